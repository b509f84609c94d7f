/*
 * Sets the float view to RIGHT_HIDE when its animation starts. When the animation ends, it swaps
 * the icon to a named drawable, but only if the icon is visible, and then logs. The end callback
 * returns early when PatchProxy reports isSupported; the start callback is never checked.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class RightHideAnimationListener implements Animation.AnimationListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public RightHideAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The status is set at start, so it is already RIGHT_HIDE during the animation and stays
        // so if the animation is cancelled.
        this.floatView.status = MiFloatView.STATUS.RIGHT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // A hidden or gone icon keeps its previous image; this listener does not update it later
        // when the icon becomes visible.
        if (MiFloatView.getIconView(floatView).getVisibility() == View.VISIBLE) {
            int resId = ResourceUtils.getDrawableId(this.floatView.getContext(), HexDecryptUtils.decrypt(new byte[]{}, 44));
            MiFloatView.getIconView(floatView).setImageResource(resId);
        }
        Logger.d(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 64));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
