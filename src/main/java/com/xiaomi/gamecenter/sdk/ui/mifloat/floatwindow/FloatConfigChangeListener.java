/*
 * Keeps the float window in step with screen changes. On a configuration change it always updates
 * the orientation. If the float is showing, it also cancels pending handler messages, posts 1002,
 * stops animations, posts 1009 or 1010 depending on the edge the view sits at, and refreshes the
 * view. An open dialog is refreshed as well. The height and width callbacks recompute the
 * manager's shared screenSize from the screen utilities.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatScreenUtils;

/**
 * 悬浮球屏幕设置监听器
 */
public class FloatConfigChangeListener implements ConfigChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Context context;

    public FloatConfigChangeListener(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // When the patch proxy reports that it has handled the call, the method returns before
        // doing its own work.
        if (PatchProxy.a(new Object[]{configuration}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).a) {
            return;
        }
        MiFloatManager.updateOrientation(manager, context);
        if (MiFloatManager.isFloatShowing(manager)) {
            // Pending 1000 and 1012 are dropped and 1002 is posted at once. The later removals
            // target only 1003 and 1001, so they do not cancel this new 1002.
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1002);
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            MiFloatManager.mFloatView.stopAnimations();
            // At most one edge message is sent. A view at neither edge gets neither 1009 nor 1010,
            // but it is still refreshed.
            if (MiFloatManager.mFloatView.isAtLeft()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isAtRight()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(1010);
            }
            MiFloatManager.refreshFloatView(manager);
        }
        if (MiFloatManager.isDialogShowing(manager)) {
            MiFloatManager.refreshDialog(manager);
        }
    }

    @Override
    public void onHeightChanged(int h) {
        // The height h is only logged. screenSize.height comes from the screen utilities instead.
        if (PatchProxy.a(new Object[]{new Integer(h)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 12));
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 17) + h);
        int width = MiFloatScreenUtils.getScreenWidth(context);
        int height = MiFloatScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 66) + width + Base64DecryptUtils.decrypt(new byte[]{}, 136) + height);
        MiFloatScreenUtils.isFullScreen(context);
        MiFloatScreenUtils.hasNotch(context);
        // Example: a screen height of 2340 with a navigation bar of 130 gives a screenSize.height
        // of 2210 while the bar is visible, and 2340 once it is hidden.
        int i = MiFloatScreenUtils.getNavigationBarHeight(context);
        if (!MiFloatScreenUtils.isNavigationBarHidden(context)) {
            this.manager.screenSize.height = height - i;
        } else {
            this.manager.screenSize.height = height;
        }
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 196) + this.manager.screenSize);
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 18));
    }

    @Override
    public void onWidthChanged(int h) {
        // As in onHeightChanged, the parameter h is only logged, and the width comes from the
        // content view or the screen.
        if (PatchProxy.a(new Object[]{new Integer(h)}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 169));
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 56) + h);
        int width = MiFloatScreenUtils.getScreenWidth(context);
        int height = MiFloatScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 31) + width + HexDecryptUtils.decrypt(new byte[]{}, 6) + height);
        boolean n = MiFloatScreenUtils.isFullScreen(context);
        boolean h2 = MiFloatScreenUtils.hasNotch(context);
        MiFloatScreenUtils.updateStatusBarHeight(context);
        if (n || h2) {
            MiFloatScreenUtils.getNavigationBarHeight(context);
        }
        MiFloatScreenUtils.updateScreenInfo(context);
        // This starts at 0, so a missing content view takes the same fallback as an unmeasured
        // one. For example, on a 1080-wide screen a measured width of 0 gives 1080, while 1000
        // gives 1000.
        int measuredWidth = 0;
        if (MiFloatManager.getContentView(manager) != null) {
            Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 250) + MiFloatManager.getContentView(manager).getMeasuredHeight());
            Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 11) + MiFloatManager.getContentView(manager).getMeasuredWidth());
            measuredWidth = MiFloatManager.getContentView(manager).getMeasuredWidth();
        }
        // 未测量出宽度时退回屏幕宽度
        this.manager.screenSize.width = measuredWidth > 0 ? measuredWidth : width;
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 93) + this.manager.screenSize);
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 201));
    }
}
