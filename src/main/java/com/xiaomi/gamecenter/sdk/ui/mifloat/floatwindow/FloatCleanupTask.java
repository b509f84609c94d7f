/*
 * Tears down the float menu. It detaches the mask and menu views and clears the manager's menu
 * reference and added flag. It then refreshes the float view when asked to, and restores it when
 * the manager reports that a restore is needed. An exception is caught and logged, so a failure in
 * one step skips the steps after it and does not reach the caller of run().
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

/**
 * 悬浮球清理任务
 */
public class FloatCleanupTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    /**
     * When true, the float view is refreshed once the menu is gone.
     */
    public final boolean keepState;

    public FloatCleanupTask(MiFloatManager manager, boolean keepState) {
        this.manager = manager;
        this.keepState = keepState;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            FloatViewUtils.removeView(MiFloatManager.getMaskView(manager));
            FloatViewUtils.removeView(MiFloatManager.getMenuView(manager));
            
            // The reference is cleared only after removal, because the removal above reads the
            // menu through getMenuView.
            MiFloatManager.setMenuView(manager, null);
            MiFloatManager.setMenuAdded(manager, false);
            
            if (keepState) {
                MiFloatManager.refreshFloatView(manager);
            }
            if (MiFloatManager.needRestoreFloat(manager)) {
                MiFloatManager.mFloatView.restore();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 171) + Logger.getStackTraceString(e));
        }
    }
}
