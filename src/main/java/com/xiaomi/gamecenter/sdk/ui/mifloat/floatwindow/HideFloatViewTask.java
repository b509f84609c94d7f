/*
 * Runnable that detaches the shared static float view from its parent, writes a debug log line and
 * sets the given manager's showing flag to false. ShowFloatViewTask does the reverse: it re-adds
 * the view and sets the flag to true.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

/**
 * 隐藏浮窗显示任务类
 */
public class HideFloatViewTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public HideFloatViewTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).a) {
            return;
        }
        FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);


        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 9));

        // The flag is cleared only after the view has been detached, the mirror of
        // ShowFloatViewTask, which sets it only after adding the view.
        MiFloatManager.setFloatViewShowing(manager, false);
    }
}
