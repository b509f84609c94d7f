/*
 * Shows a long toast with fixed text, using the manager's context; duration 1 is
 * Toast.LENGTH_LONG.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 悬浮球Toast任务
 */
public class FloatToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatToastTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).a) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, so this task has to run on such a thread,
        // for example the main thread.
        Toast.makeText(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 20), 1).show();
    }
}
