/*
 * Handles one download broadcast action: onReceive reads the package name on the receiving thread
 * and then hands the rest to AppExecutors.executor, which reads the state, progress and error-code
 * extras and dispatches by state to every DownloadListener in listeners. For start, pause,
 * progress and cancel events it also records a DownloadState in DownloadManager2's states map,
 * creating an entry or updating the existing one in place; a failed download removes the entry,
 * and an install success removes the package from installedPackages. Listeners are added and
 * removed through DownloadManager2, and the copy-on-write list lets that happen while a loop below
 * is walking it.
 */
package app.download.receiver;

import app.download.core.DownloadManager2;
import app.download.core.DownloadState;
import app.landing.AppExecutors;
import app.landing.Logger2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载广播接收器类
 * 接收下载事件的广播，处理各种下载状态（开始、完成、失败等）
 * 
 * 功能：
 * - 接收各种下载事件的广播
 * - 触发监听器的回调方法
 * - 更新下载管理器中的下载状态
 */
public class DownloadReceiver extends BroadcastReceiver {


    /**
     * 下载监听器列表，使用CopyOnWriteArrayList实现线程安全
     * 用于存储所有注册的下载监听器
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 当收到广播时调用此方法
     * 解析Intent中的下载事件数据，并调用相应的监听器方法
     * 
     * @param context 上下文对象
     * @param intent 广播的Intent，包含下载事件数据
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 检查Intent和Action是否有效
        if (null == intent || TextUtils.isEmpty(intent.getAction()))
            return;
        String action = intent.getAction();
        // 检查是否是下载事件广播
        if (!HexDecryptUtils.decrypt(new byte[]{}, 171).equals(action))
            return;
        // Null when the extra is absent, and that null is then passed to listeners and used as the
        // map key.
        String pkg = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 29));

        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 7) + pkg);
        // 在子线程中异步处理下载事件，避免阻塞UI线程
        AppExecutors.executor.execute(new Runnable() {
            // The runnable captures the intent, so the extras are read on the executor thread
            // after onReceive has already returned.
            @Override
            public void run() {
                // 解析广播中的数据
                int downloadState = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 19), Integer.MIN_VALUE);
                // Each extra falls back to Integer.MIN_VALUE when absent; a missing state matches
                // no case below, so the event is dropped, while a missing progress is stored as
                // that value.
                final int progress = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 147), Integer.MIN_VALUE);
                int errorCode = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 218), Integer.MIN_VALUE);
                Logger2.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 33), new Object[]{});
                // Event codes map to stored status codes as 1 to 1, pause to 2, running to 3 and
                // -8 to 5; the finished, install and install-failure cases leave states untouched.
                switch (downloadState) {
                    case 1:
                        // 下载开始
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 41) + pkg);
                        // Listeners are called before the map is updated, so a listener reading
                        // states inside its callback still sees the previous entry.
                        for (DownloadListener listener : listeners) {
                            listener.onDownloadStarted(pkg);
                        }
                        // Updating the existing object in place means anyone holding that
                        // DownloadState sees the new values; a restart resets progress to 0 and
                        // leaves active unchanged.
                        DownloadState start = DownloadManager2.getInstance().states.get(pkg);
                        if(start == null) {
                            DownloadManager2.getInstance().states.put(pkg, new DownloadState(1, 0));
                        }else{
                            start.status = 1;
                            start.progress = 0;
                        }
                        break;
                    // Only error codes -3 and -2 are handled here; any other code with state 5
                    // notifies no listener and changes nothing.
                    case 5:
                        // 下载进度更新
                        if (errorCode == -3) {
                            // 下载暂停
                            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 68) + pkg);
                            for (DownloadListener listener : listeners) {
                                listener.onDownloadPaused(pkg);
                            }
                            DownloadState pause = DownloadManager2.getInstance().states.get(pkg);
                            if(pause == null){
                                // The first pause seen for a package creates its entry with status
                                // 2 and the reported progress.
                                DownloadManager2.getInstance().states.put(pkg, new DownloadState(2, progress));
                            }else{
                                pause.status = 2;
                                pause.progress = progress;
                            }
                        } else if (errorCode == -2) {
                            // 下载中
                            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 47) + pkg + HexDecryptUtils.decrypt(new byte[]{}, 4) + progress);
                            for (DownloadListener listener : listeners) {
                                listener.onDownloadProgressUpdated(pkg, progress);
                            }
                            // Example: state 5, error -2 and progress 40 call
                            // onDownloadProgressUpdated(pkg, 40) on each listener and leave the
                            // entry at status 3, progress 40.
                            DownloadState running = DownloadManager2.getInstance().states.get(pkg);
                            if(running == null){
                                DownloadManager2.getInstance().states.put(pkg, new DownloadState(3, progress));
                            }else{
                                running.status = 3;
                                running.progress = progress;
                            }
                        }
                        break;
                    // A finished download keeps whatever status and progress the last start or
                    // progress event stored.
                    case 2:
                        // 下载完成
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 2) + pkg);
                        for (DownloadListener listener : listeners) {
                            listener.onDownloadFinished(pkg);
                        }
                        break;

                    // Install start only notifies listeners; nothing is recorded.
                    case 3:
                        // 安装开始
                        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 107) + pkg);
                        for (DownloadListener listener : listeners) {
                            listener.onInstallStart(pkg);
                        }
                        break;
                    case 4:
                        // 安装成功
                        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 32) + pkg);
                        for (DownloadListener listener : listeners) {
                            listener.onInstallSuccess(pkg);
                        }
                        // installedPackages is static, so this removes the key for every caller; a
                        // package not in the map leaves it unchanged.
                        DownloadManager2.getInstance().installedPackages.remove(pkg);
                        break;
                    case -2:
                        // 下载失败
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 216) + pkg + Base64DecryptUtils.decrypt(new byte[]{}, 79) + errorCode);
                        for (DownloadListener listener : listeners) {
                            listener.onDownloadFailed(pkg, errorCode);
                        }
                        // Dropping the entry means a later start event for the same package
                        // creates a fresh DownloadState.
                        DownloadManager2.getInstance().states.remove(pkg);
                        break;
                    // An install failure leaves both maps unchanged and only passes the error code
                    // on.
                    case -3:
                        // 安装失败
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 15) + pkg + Base64DecryptUtils.decrypt(new byte[]{}, 74) + errorCode);
                        for (DownloadListener listener : listeners) {
                            listener.onInstallFailed(pkg, errorCode);
                        }
                        break;
                    case -8:
                        // 取消下载
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 247) + pkg);
                        for (DownloadListener listener : listeners) {
                            listener.onCancelDownload(pkg);
                        }
                        // A cancel keeps the entry rather than removing it, marking it with status
                        // 5 and this intent's progress.
                        DownloadState cancel = DownloadManager2.getInstance().states.get(pkg);
                        if(cancel == null){
                            DownloadManager2.getInstance().states.put(pkg, new DownloadState(5, progress));
                        }else{
                            cancel.status = 5;
                            cancel.progress = progress;
                        }
                        break;

                }
            }
        });
    }

}
