/*
 * Runs a float view through a disable animation. When the animation starts, the view is flagged as
 * animating, put in DISABLE status, and made neither enabled nor clickable. When it ends, the view
 * is enabled again, returned to NORMAL, its float listener is told through onDisableEnd, and its
 * background is cleared to transparent. Both callbacks return early when the PatchProxy result
 * reports isSupported.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Color;
import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class DisableAnimationListener implements Animation.AnimationListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public DisableAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 12));
        // FloatClickListener checks this animating flag, so clicks on the view are dropped until
        // onAnimationEnd clears it.
        MiFloatView.setAnimating(floatView, true);
        this.floatView.status = MiFloatView.STATUS.DISABLE;
        this.floatView.setEnabled(false);
        this.floatView.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 210));
        this.floatView.setEnabled(true);
        MiFloatView.setAnimating(this.floatView, false);
        this.floatView.status = MiFloatView.STATUS.NORMAL;
        // The float listener is used here without a null check, so one must be set on the view
        // before a disable animation ends.
        MiFloatView.getFloatListener(this.floatView).onDisableEnd();
        this.floatView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
