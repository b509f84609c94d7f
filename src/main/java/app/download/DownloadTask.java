/*
 * Drives one APK download through the system DownloadManager and reports its progress to an
 * InstallListener. startDownload either reports a file already on disk for that URL, or enqueues a
 * request whose file name is the MD5 of the URL. It then registers a ProgressObserver, which
 * queries the row for the enqueued id on each content change and turns its status into start,
 * progress, pause, failure or finished callbacks. The downloading flag, downloadId and filePath
 * are shared between the task and its observer. installApk works only after a successful
 * completion has set filePath.
 */
package app.download;

import app.ads.util.LogUtils;
import app.ads.util.Md5Utils;
import app.ads.util.StorageUtils;
import app.reflect.DeviceInfo;
import app.util.io.FileChecker;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 下载任务类
 */
public class DownloadTask implements Downloadable {
    public Context context;
    public DownloadManager downloadManager;
    public InstallListener listener;
    public long downloadId;
    public boolean downloading;
    public String filePath;
    /**
     * This holds the last DownloadManager status seen by the observer and is overwritten at the
     * end of each status check.
     */
    public int status = 1;

    public Handler mainHandler;

    public DownloadTask(Context context) {
        // The application context is kept so that a task held in the registry map does not retain
        // the caller's context.
        this.context = context.getApplicationContext();
        // The service is first looked up by name, and if that yields null the typed
        // getSystemService lookup is used.
        this.downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 93));
        if (this.downloadManager == null) {
            this.downloadManager = context.getApplicationContext().getSystemService(DownloadManager.class);
        }
        this.downloading = false;
        // 初始化主线程Handler
        this.mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    }

    /**
     * 设置监听器
     * <p>
     * 监听器包括进度监听、成功监听及失败监听
     */
    public void setListener(InstallListener listener) {
        this.listener = listener;
    }

    /**
     * 下载暂停时回调
     */
    public final void notifyPaused() {
        if (listener != null) {
            listener.onDownloadPaused(this);
        }
    }

    public final void notifyProgress(int progress) {
        if (listener != null) {
            listener.onProgress(this, progress);
        }
    }

    /**
     * Fails with code -100 when there is no external storage directory or when the URL is null or
     * empty. The name is used only as the notification title.
     */
    public void startDownload(String downloadUrl, String name) {
        // 检测是否存在外部存储路径
        String externalDir = StorageUtils.getExternalDir(context);
        if (externalDir == null || TextUtils.isEmpty(downloadUrl)) {
            if (listener != null) {
                listener.onDownloadFailed(this, -100);
            }
            return;
        }

        // A file already present for this URL is reported as finished, and nothing is enqueued.
        if (tryReuseFile(downloadUrl)) {
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // An empty name falls back to the current time in milliseconds, so the title is never
        // blank.
        request.setTitle(TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // 文件名由URL生成
        String fileName = Md5Utils.md5(downloadUrl) + Base64DecryptUtils.decrypt(new byte[]{}, 151);
        request.setDestinationInExternalFilesDir(context, HexDecryptUtils.decrypt(new byte[]{}, 151), fileName);
        // The returned id is the only link between this request and the observer's query.
        downloadId = downloadManager.enqueue(request);
        // 注册进度观察者
        ProgressObserver observer = new ProgressObserver(downloadId, Md5Utils.md5(downloadUrl) + Base64DecryptUtils.decrypt(new byte[]{}, 18));
        // With notifyForDescendants true, any change under this URI triggers a query by id. The
        // observer stays registered until the download reaches the successful or failed state.
        context.getContentResolver().registerContentObserver(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 62)), true, observer);
    }

    public final void notifyFailure() {
        LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 135));
        if (listener != null) {
            listener.onDownloadFailed(this, -100);
        }
    }

    /**
     * Builds the expected path from the external directory and the MD5-based name and returns true
     * only if that file exists. The path is given to the listener only, and filePath is left
     * unchanged.
     */
    public final boolean tryReuseFile(String downloadUrl) {
        // 尝试复用已存在的文件
        String fileName = Md5Utils.md5(downloadUrl) + Base64DecryptUtils.decrypt(new byte[]{}, 92);
        String externalDir = StorageUtils.getExternalDir(context);
        if (externalDir != null) {
            String existingPath = externalDir + HexDecryptUtils.decrypt(new byte[]{}, 45) + fileName;
            if (FileChecker.exists(existingPath)) {
                notifyCompleted(existingPath);
                return true;
            }
        }
        return false;
    }

    public final void notifyCompleted(String path) {
        if (listener != null) {
            listener.onDownloadFinished(this, path);
        }
    }

    /**
     * filePath is assigned only in the observer's success branch, so before that nothing is
     * installed.
     */
    public void installApk() {
        // 启动安装
        if (FileChecker.exists(filePath)) {
            DeviceInfo.installApk(context, filePath);
        }
    }

    public final void notifyDownloadStart() {
        if (listener != null) {
            listener.onDownloadStart(this);
        }
    }

    /**
     * 进度监听器内部类
     */
    public class ProgressObserver extends ContentObserver {
        /**
         * This is reset to 0 once the download succeeds or fails.
         */
        public long taskId;
        public String destPath;

        public ProgressObserver(long taskId, String destPath) {
            // Passing mainHandler makes onChange, and every listener callback it triggers, run on
            // the main thread.
            super(mainHandler);
            this.taskId = taskId;
            this.destPath = destPath;
        }

        @Override
        public void onChange(boolean selfChange, android.net.Uri uri) {
            super.onChange(selfChange, uri);
            checkDownloadStatus();
        }

        /**
         * 检查下载状态
         */
        public final void checkDownloadStatus() {
            android.database.Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(taskId);
                cursor = downloadManager.query(query);
                // If the query returns no row, for example for a removed download, nothing is
                // reported and the status is left as it was.
                if (cursor != null && cursor.moveToFirst()) {
                    long downloadedBytes = cursor.getLong(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 4)));
                    long totalBytes = cursor.getLong(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 159)));
                    int downloadStatus = cursor.getInt(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 101)));
                    LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 139), downloadStatus);
                    switch (downloadStatus) {
                        // The observer is unregistered even when the external directory is
                        // missing, and in that case no completion is reported.
                        case DownloadManager.STATUS_SUCCESSFUL:
                            downloading = false;
                            taskId = 0;
                            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 143));
                            // 构建目标文件路径
                            String externalDir = StorageUtils.getExternalDir(context);
                            if (externalDir != null) {
                                filePath = externalDir + Base64DecryptUtils.decrypt(new byte[]{}, 228) + destPath;
                                notifyCompleted(filePath);
                            }
                            // 取消注册观察者
                            context.getContentResolver().unregisterContentObserver(this);
                            break;
                        // The first running report only marks the download as started, so progress
                        // starts on the second change notification.
                        case DownloadManager.STATUS_RUNNING:
                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 236));
                            // 首次进入运行状态时只通知一次，之后上报进度
                            if (!downloading) {
                                downloading = true;
                                notifyDownloadStart();
                                break;
                            }
                            // 计算进度
                            LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 187), downloadedBytes, Base64DecryptUtils.decrypt(new byte[]{}, 45), totalBytes);
                            // Progress is skipped while the total size is not yet known. For
                            // example, 3,500,000 of 7,000,000 bytes gives 350,000,000 / 7,000,000
                            // = 50. Multiplying as a long avoids int overflow for large files.
                            if (totalBytes > 0) {
                                int progress = (int) ((downloadedBytes * 100) / totalBytes);
                                notifyProgress(progress);
                            }
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            // This can fire on every change while the download stays paused, so
                            // listeners may receive repeated pause callbacks.
                            notifyPaused();
                            break;
                        case DownloadManager.STATUS_FAILED:
                            downloading = false;
                            notifyFailure();
                            taskId = 0;
                            // 取消注册观察者
                            context.getContentResolver().unregisterContentObserver(this);
                            break;
                        default:
                            break;
                    }
                    if (downloadStatus != status) {
                        status = downloadStatus;
                    }
                }
            } catch (Exception e) {
                // Errors from the query or from the column lookups are only logged, and the
                // listener gets no failure callback.
                LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 188), e);
            } finally {
                // The cursor is closed on every path, including after an exception, and a failure
                // while closing is logged instead of thrown.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 144), e);
                    }
                }
            }
        }
    }
}
