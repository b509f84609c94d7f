/*
 * Sets the float view to LEFT_HIDE as soon as its animation starts, so the status reflects the
 * hidden target for the whole animation. When the animation ends, it only logs. Unlike
 * onAnimationEnd, onAnimationStart runs without the PatchProxy check.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class LeftHideAnimationListener implements Animation.AnimationListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public LeftHideAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The status is set at start and never reverted, so it stays LEFT_HIDE even if the
        // animation is cancelled, until another listener changes it.
        floatView.status = MiFloatView.STATUS.LEFT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1314, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // No view state is touched at the end; only the log is written.
        Logger.d(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 228));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
