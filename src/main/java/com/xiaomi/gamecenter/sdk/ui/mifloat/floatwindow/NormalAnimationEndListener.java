/*
 * Puts the float view into NORMAL status when its animation begins and writes an info log when it
 * ends. It leaves the enabled, clickable and animating state alone. Only the end callback is
 * guarded by the PatchProxy check.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class NormalAnimationEndListener implements Animation.AnimationListener {

    public final MiFloatView floatView;
    public static ChangeQuickRedirect changeQuickRedirect;

    public NormalAnimationEndListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Setting the status at start means FloatClickListener already sees NORMAL while the
        // animation is still running, so clicks are passed through during it.
        this.floatView.status = MiFloatView.STATUS.NORMAL;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1306, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // The end callback only logs; the status was already settled at start.
        Logger.i(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 231));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
