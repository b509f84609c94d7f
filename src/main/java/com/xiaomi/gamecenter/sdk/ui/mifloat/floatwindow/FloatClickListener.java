/*
 * Passes a click on the float view to its float listener's onFloatClick, but only when the view is
 * not animating, its status is not NOTHING_CAN_DO, and a listener is set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public FloatClickListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The log runs before the guard below, so it also records clicks that are then dropped,
        // and it may print a null listener.
        Logger.d(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 191) + MiFloatView.getFloatListener(floatView));
        // If any one of the three conditions holds, the click is ignored without feedback.
        if (MiFloatView.isAnimating(floatView) || this.floatView.status == MiFloatView.STATUS.NOTHING_CAN_DO || MiFloatView.getFloatListener(this.floatView) == null) {
            return;
        }
        MiFloatView.getFloatListener(floatView).onFloatClick();
    }
}
