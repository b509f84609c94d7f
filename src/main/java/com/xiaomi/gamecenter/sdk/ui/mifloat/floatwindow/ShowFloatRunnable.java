/*
 * Opens the menu beside the float view. It first clears pending handler messages 1000, 1012 and
 * 1001 and sends 1000 again, then refreshes the float view's state and location. It works out
 * where a menu of the configured size fits, adds the manager's mask view and the content view at
 * that spot, marks the menu as showing, and reports the show. Any exception in these steps is
 * printed and not rethrown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

public class ShowFloatRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View contentView;

    public ShowFloatRunnable(MiFloatManager manager, MiFloatView floatView, View contentView) {
        this.manager = manager;
        this.floatView = floatView;
        this.contentView = contentView;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1000);
            int menuWidth = MenuConfig.getInstance().getMenuWidth();
            int menuHeight = MenuConfig.getInstance().getMenuHeight();
            // State and location are refreshed before the position and size are read below, so the
            // placement uses current values.
            floatView.refreshState();
            floatView.updateLocation();
            int curX = floatView.getFloatX();
            int curY = floatView.getFloatY();
            int floatWidth = floatView.getFloatWidth();
            floatView.getFloatHeight();
            int screenWidth = manager.screenSize.width;
            int screenHeight = manager.screenSize.height;
            // 菜单默认紧贴浮标右侧；浮标在右半屏时放到屏幕右边缘
            int x = floatWidth;
            // Example: a 1080-wide screen with a float 100 wide at x 600 gives 650 >= 540, so a
            // 400-wide menu goes to x = 1080 - 100 - 400 = 580. A float at x 100 gives 150 < 540,
            // and unless isAtRight holds, the menu starts at x = 100.
            if (curX + floatWidth / 2 >= screenWidth / 2 || floatView.isAtRight()) {
                x = screenWidth - floatWidth - menuWidth;
            }
            // Example: a screen 1920 high, a menu 600 high and a float at y 1500 give 1920 <=
            // 2100, so the menu top becomes 1320. A menu taller than the screen gets a negative
            // top.
            if (screenHeight <= curY + menuHeight) {
                //如果会超出屏幕底部 则调整位置
                curY = screenHeight - menuHeight;
            }
            // The same content view is reused, so it is detached first to avoid addView throwing
            // for a view that already has a parent.
            FloatViewUtils.removeFromParent(this.contentView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(menuWidth, menuHeight);
            lp.leftMargin = x;
            lp.topMargin = curY;
            Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 47) + x + HexDecryptUtils.decrypt(new byte[]{}, 219) + curY);
            // The mask is added before the content view so the menu is drawn above it.
            MiFloatManager.getContainer(manager).addView(MiFloatManager.getMaskView(manager));
            MiFloatManager.getContainer(manager).addView(this.contentView, lp);
            MiFloatManager.setMenuShowing(manager, true);
            MiFloatManager.mFloatView.refreshState();
            MiFloatDataReport.reportShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
