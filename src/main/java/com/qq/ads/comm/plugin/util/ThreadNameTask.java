/*
 * Logs the current thread name, then runs BackgroundTasks' pending work with the running flag set
 * to true around it.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class ThreadNameTask implements Runnable {
    @Override
    public void run() {
        ErrorLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 196), Thread.currentThread().getName());
        BackgroundTasks.setRunning(true);
        BackgroundTasks.runPending();
        BackgroundTasks.setRunning(false);
    }
}
