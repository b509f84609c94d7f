/*
 * Keeps one DownloadTask per ad object in a process-wide registry reached through a lazily created
 * singleton. startDownload looks up the task for an ad, or creates one, and starts the transfer
 * unless that task is already flagged as downloading. The caller's listener is wrapped in
 * LoggingListener, which logs each callback and forwards the download callbacks to the wrapped
 * listener. The map is keyed by the ad object, so the ad type's equals and hashCode decide when an
 * existing task is reused.
 */
package app.download;

import app.ads.util.LogUtils;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理器
 * <p>
 * 管理所有下载任务
 */
public class DownloadRegistry<T extends BaseAdInfo> {
    /**
     * The volatile write lets other threads see a fully constructed instance once the reference is
     * non-null, which the unlocked first check in getInstance relies on.
     */
    public static volatile DownloadRegistry sInstance;
    public Map<T, DownloadTask> tasks = new HashMap<>();

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both passed the outer check from creating two registries.
     */
    public static DownloadRegistry getInstance() {
        if (sInstance == null) {
            synchronized (DownloadRegistry.class) {
                if (sInstance == null) {
                    sInstance = new DownloadRegistry();
                }
            }
        }
        return sInstance;
    }

    /**
     * 日志包装类
     * <p>
     * 用于查看监听器回调的执行状态
     */
    public static class LoggingListener implements InstallListener {
        /**
         * This is never null, because startDownload builds the wrapper only for a non-null
         * listener.
         */
        public InstallListener delegate;

        public LoggingListener(InstallListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onProgress(DownloadTask task, int progress) {
            LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 74), new Object[]{});
            delegate.onProgress(task, progress);
        }

        @Override
        public void onDownloadPaused(DownloadTask task) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 130));
            delegate.onDownloadPaused(task);
        }

        @Override
        public void onDownloadFailed(DownloadTask task, int errorCode) {
            LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 209), new Object[]{});
            delegate.onDownloadFailed(task, errorCode);
        }

        @Override
        public void onDownloadStart(DownloadTask task) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 83));
            delegate.onDownloadStart(task);
        }

        /**
         * The cancel and install callbacks below are only logged and are not passed on to the
         * delegate.
         */
        @Override
        public void onDownloadCancelled() {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 122));
        }

        @Override
        public void onInstallStart() {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 172));
        }

        @Override
        public void onInstallSuccess() {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 24));
        }

        @Override
        public void onDownloadFinished(DownloadTask task, String filePath) {
            LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 147), new Object[]{});
            delegate.onDownloadFinished(task, filePath);
        }

        @Override
        public void onInstallFailed(int code) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 223) + code);
        }
    }

    /**
     * Returns the same task for repeated calls with an equal ad, so callers can keep polling one
     * task.
     */
    public DownloadTask startDownload(Context context, T ad, InstallListener userListener) {

        InstallListener listener = null;
        if (userListener != null) {
            // A new wrapper is built on every call, but it is attached only when the task is first
            // created.
            listener = new LoggingListener(userListener);
        }

        // For an existing task, the listener passed on a later call is ignored and the first one
        // stays attached.
        DownloadTask task = tasks.get(ad);
        if (task == null) {
            task = new DownloadTask(context);
            if (listener != null) {
                task.setListener(listener);
            }
            tasks.put(ad, task);
        }
        // The downloading flag is set by the task's observer only once DownloadManager reports the
        // download as running. A second call made before that, or after a failure or success,
        // calls startDownload again.
        if (!task.downloading) {
            task.startDownload(ad.getActionUrl(), ad.getPackageName());
        }
        return task;
    }
}
