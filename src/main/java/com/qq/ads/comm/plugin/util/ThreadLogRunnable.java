/*
 * Logs the name of the thread it runs on, then calls NetworkInfoProvider.refresh with the running
 * flag set around the call.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * 记录当前线程名，然后在标记位开启期间调用 {@link NetworkInfoProvider#refresh()}。
 */
public final class ThreadLogRunnable implements Runnable {

    @Override
    public void run() {
        Logger2.log(Base64DecryptUtils.decrypt(new byte[] {}, 152), new Object[] {Thread.currentThread().getName()});
        NetworkInfoProvider.setRunning(true);
        NetworkInfoProvider.refresh();
        // The flag is cleared only once refresh has returned.
        NetworkInfoProvider.setRunning(false);
    }
}
