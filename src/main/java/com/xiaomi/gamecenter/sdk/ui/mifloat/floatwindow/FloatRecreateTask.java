/*
 * Rebuilds and shows the float through the MiFloatManager singleton, using the context held by the
 * given manager. createFloat always runs before showFloat. Any Throwable, including an Error, is
 * caught and logged, so a failed rebuild does not propagate out of run().
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 悬浮球重建任务
 */
public class FloatRecreateTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatRecreateTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            MiFloatManager.getInstance().createFloat(MiFloatManager.getContext(manager));
            MiFloatManager.getInstance().showFloat();
        } catch (Throwable t) {
            Logger.e(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 89) + Logger.getStackTraceString(t));
        }
    }
}
