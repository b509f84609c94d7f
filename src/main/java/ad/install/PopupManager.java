/*
 * Queues post-install activation popups and shows them one at a time on the main thread. Callers
 * can stash ad info per package with cacheInfo. enqueue builds an AdInstallInfo keyed by id, and a
 * 300 ms debounced main-looper message moves the batch into PopupStore, which persists the queue
 * sorted by created time. runQueue drains that stored queue on a worker thread: it drops entries
 * that expired or whose app is not installed, waits out the gap since the last show and for a
 * focused activity, then posts showPopup. The running flag keeps to one drain loop, paused holds
 * the loop while a dialog is up, and pending makes it re-read the head after a new batch is saved.
 */
package ad.install;

import ad.install.popup.PopupPresenter;
import ad.launch.ShownRecord;
import app.ads.util.LogUtils;
import app.ads.util.SdkContext;
import app.ads.util.ThreadPools;
import app.ads.util.ThreadUtils;
import app.analytics.AnalyticsTracker;
import app.intent.UriLauncherFactory;
import app.reflect.DeviceInfo;
import ads.sdk.wrapper.AdManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PopupManager - 弹窗管理器
 * 
 * 功能描述：
 * 1. 负责管理应用安装完成后的激活提示弹窗
 * 2. 处理弹窗状态管理
 * 3. 管理弹窗队列与展示间隔
 * 4. 支持单例与回调式队列执行
 * 
 * 工作流程：
 * 1. 收集待展示信息：cacheInfo(info) 暂存广告信息
 * 2. 加入队列：enqueue(adInfo, timestamp)
 * 3. 启动队列：startQueue() 进行调度与展示
 * 4. 展示后持久化展示时间并恢复 paused 标记
 */
public class PopupManager {

    /**
     * 拉起记录
     */
    private ShownRecord policy;
    
    /**
     * 广告信息缓存：包名到广告信息
     */
    private final Map<String, BaseAdInfo> infosByPackage = new HashMap<>();
    
    /**
     * 弹窗队列：弹窗ID到安装信息的映射
     */
    private final Map<Long, AdInstallInfo> popupsById = new HashMap<>();
    
    /**
     * 当前对话框实例
     */
    private PopupPresenter dialog;
    
    

    /**
     * 是否正在处理队列
     */
    private boolean running;
    
    /**
     * 是否暂停队列
     */
    private boolean paused;
    /**
     * 是否有新的弹窗信息写入，需要重新选取队首
     */
    private boolean pending;
    
    /**
     * 事件处理器
     */
    private final PopupHandler handler = new PopupHandler(Looper.getMainLooper(), this);

    /**
     * Main-looper handler that holds the manager only weakly, so a collected manager simply
     * ignores message 1001, which otherwise triggers flushToStore.
     */
    private static class PopupHandler extends Handler {
        private WeakReference<PopupManager> manager;

        PopupHandler(Looper looper, PopupManager db) {
            super(looper);
            manager = new WeakReference<>(db);
        }

        @Override
        public void handleMessage(Message msg) {
            if (manager == null) {
                return;
            }

            PopupManager db = manager.get();
            if (db == null) {
                return;
            }

            if (msg.what == 1001) {
                db.flushToStore();
            }
        }
    }

    /**
     * 获取单例实例
     */
    public static PopupManager getInstance() {
        // The holder class is initialized once on first call, so every caller gets the same
        // instance, with its ShownRecord built from the SDK context.
        return SingletonHolder.get();
    }
    
    private static class SingletonHolder {

        private static final PopupManager INSTANCE = new PopupManager();

        static PopupManager get() {
            return INSTANCE;
        }
    }

    private PopupManager() {
        // The ShownRecord is consulted in reportPopup to decide whether the deep link still needs
        // launching.
        policy = new ShownRecord(SdkContext.getContext());
    }

    /**
     * Hooks for runQueue: onPrepare runs first on the worker thread even when another drain
     * already owns the loop; onDone runs either right away in that case or after this call's drain
     * finds the store empty.
     */
    public interface Callback {
        void onPrepare();
        void onDone();
    }

    /**
     * Keeps the latest ad info per package, so a later call for the same package overwrites the
     * earlier one; null info or an empty package name is ignored, and entries leave only through
     * removeInfo.
     */
    public void cacheInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }

        String packageName = adInfo.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        infosByPackage.put(packageName, adInfo);
    }
    
    /**
     * Returns the cached info and forgets it, or null when nothing was cached for that package.
     */
    public BaseAdInfo removeInfo(String packageName) {
        return infosByPackage.remove(packageName);
    }

    /**
     * Ads without popup activation are ignored; entries with the same id overwrite each other in
     * the map, so two enqueues of one ad before the flush leave a single entry.
     */
    public void enqueue(BaseAdInfo adInfo, long timestamp) {
        if (adInfo == null) {
            return;
        }

        if (!adInfo.isPopupActivate()) {
            return;
        }

        AdInstallInfo modelInfo = AdInstallInfo.fromAdInfo(adInfo, timestamp);

        popupsById.put(modelInfo.getId(), modelInfo);

        // Removing any queued 1001 before re-posting debounces the flush, e.g. calls at 0, 100 and
        // 250 ms produce one flushToStore at about 550 ms.
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 300);
    }

    /**
     * The batch is written inside onPrepare, so the store write happens on the worker thread
     * before runQueue checks running, and a drain is then started if none is looping.
     */
    private void flushToStore() {
        runQueue(new Callback() {
            @Override
            public void onPrepare() {
                List<AdInstallInfo> infoList = new ArrayList<>();
                for (Map.Entry<Long, AdInstallInfo> entry : popupsById.entrySet()) {
                    AdInstallInfo info = entry.getValue();
                    if (info == null) {
                        continue;
                    }

                    infoList.add(info);
                }

                // Setting pending makes a drain that is waiting for a focused activity drop its
                // current head and peek again, because the saved batch may change which entry
                // comes first.
                popupsById.clear();
                pending = !infoList.isEmpty();
                // isReplace true replaces stored entries that share an id instead of adding
                // duplicates.
                PopupStore.save(infoList, true);
            }

            @Override
            public void onDone() {
            }
        });
    }

    public void startQueue() {
        runQueue(null);
    }

    /**
     * Only one call loops at a time, guarded by running; later calls just run their callback
     * around that check and return.
     */
    public void runQueue(Callback callback) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPrepare();
                }

                if (running) {
                    if (callback != null) {
                        callback.onDone();
                    }

                    return;
                }

                running = true;
                // The loop ends when the stored count reaches zero, through removals of shown or
                // expired entries or through commitPrefs.
                while (!PopupStore.isEmpty()) {
                    // While a dialog is up the loop polls every 300 ms until onDismissed clears
                    // paused.
                    if (paused) {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 101), e.getMessage());
                        }

                        continue;
                    }

                    final AdInstallInfo modelInfo = PopupStore.peekFirst();
                    // A non-zero count with no readable head means the stored list is missing,
                    // unparsable or all null, so the store is wiped instead of looping on it.
                    if (modelInfo == null) {
                        PopupStore.commitPrefs();
                        continue;
                    }

                    long currentTimeMillis = System.currentTimeMillis();
                    // Entries whose cache window already ran out, or whose app is no longer
                    // installed, are removed from the store.
                    if (!isReady(modelInfo, currentTimeMillis)) {
                        PopupStore.remove(modelInfo);
                        continue;
                    }

                    // 是否到弹窗的展示时间间隔
                    long interval = modelInfo.getPopExposedIntervalTime();
                    // lastShowTime can lie in the future because onShown stores now plus the
                    // exposed time; diff is then negative and the wait exceeds interval. Example:
                    // interval 10000 and last show 4000 ms ago give diff 4000, so the loop sleeps
                    // 6000 ms if the entry is still ready 10000 ms from now.
                    long diff = currentTimeMillis - PopupStore.getLastShowTime();
                    if (diff < interval) {
                        // 到未来时间下，是否在过期时间内
                        long nextTimeMillis = currentTimeMillis + interval;
                        if (isReady(modelInfo, nextTimeMillis)) {
                            try {
                                Thread.sleep(interval - diff);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // 到未来时间下，已过期，删除
                            PopupStore.remove(modelInfo);
                            continue;
                        }
                    }

                    // Waits in 300 ms steps until there is a focused current activity that canShow
                    // accepts, or until pending signals a new batch.
                    while (true) {
                        if (pending) {
                            break;
                        }

                        Activity activity = AdManager.getDefault().getActivity();
                        if (activity == null || !activity.hasWindowFocus() || !canShow(modelInfo)) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 64), e.getMessage());
                            }

                            continue;
                        }

                        break;
                    }

                    // A batch arrived during the wait, so the head is read again rather than
                    // showing a choice that may be stale.
                    if (pending) {
                        pending = false;
                        continue;
                    }

                    // Readiness is checked again because the waits above can outlast the cache
                    // window or an uninstall.
                    if (!isReady(modelInfo, System.currentTimeMillis())) {
                        PopupStore.remove(modelInfo);
                        continue;
                    }

                    // paused is set before posting so the next iteration holds until the dialog
                    // closes; the entry stays stored until onShown removes it.
                    paused = true;
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showPopup(modelInfo, ActivatePopupStyleType.typeOf(modelInfo.getPopStyle()),
                                    System.currentTimeMillis());
                        }
                    });
                }

                running = false;
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    /**
     * An entry is ready at timestamp when its install cache window has not yet run out and its
     * package is installed.
     */
    private boolean isReady(AdInstallInfo modelInfo, long timestamp) {
        if (isIntervalElapsed(modelInfo, timestamp)) {
            return false;
        }

        boolean appInstalled = DeviceInfo.isAppInstalled(SdkContext.getApplication(),
                modelInfo.getPackageName());
        if (!appInstalled) {
            return false;
        }

        return true;
    }

    /**
     * True once timestamp reaches createdTime plus installCacheTime, e.g. an entry created at 1000
     * with a cache time of 5000 counts as elapsed from 6000 on.
     */
    private boolean isIntervalElapsed(AdInstallInfo modelInfo, long timestamp) {
        return (timestamp - modelInfo.getCreatedTime()) >= modelInfo.getInstallCacheTime();
    }

    /**
     * Runs on the main thread: reports an exposure event whose label depends on whether the
     * download-start activity is on top, replaces any open dialog with one created by the style
     * type, and ties the dialog callbacks to store updates and the paused flag.
     */
    private void showPopup(final AdInstallInfo modelInfo, ActivatePopupStyleType type, final long exposeTime) {
        AnalyticsTracker.reportSimpleEvent(modelInfo.getUpId(), Base64DecryptUtils.decrypt(new byte[]{}, 64),
                isTopActivity(modelInfo) ? HexDecryptUtils.decrypt(new byte[]{}, 125) : Base64DecryptUtils.decrypt(new byte[]{}, 49),
                exposeTime, "");
        
        // 显示激活提示对话框
        dismissDialog();

        dialog = type.create();
        dialog.show(modelInfo, new PopupPresenter.PopupActionListener() {

            @Override
            public void onCancelClicked(View view) {
                // 处理对话框关闭事件
                dismissDialog();
            }

            @Override
            public void onOpenClicked(View view) {
                // 处理对话框确认事件
                AnalyticsTracker.reportSimpleEvent(modelInfo.getUpId(), HexDecryptUtils.decrypt(new byte[]{}, 225),
                        Base64DecryptUtils.decrypt(new byte[]{}, 240), exposeTime, "");

                dismissDialog();
                // After the dialog closes, the app is launched by deep link unless the ShownRecord
                // reports it was already shown.
                reportPopup(modelInfo);
            }

            @Override
            public void onShown() {
                AnalyticsTracker.reportSimpleEvent(modelInfo.getUpId(), HexDecryptUtils.decrypt(new byte[]{}, 31),
                        type == ActivatePopupStyleType.POPUP_A ? Base64DecryptUtils.decrypt(new byte[]{}, 197)
                                : HexDecryptUtils.decrypt(new byte[]{}, 190),
                        exposeTime, "");

                // Store writes go to the worker pool: the shown entry is removed and the last show
                // time is pushed ahead by the exposed time, which lengthens the gap before the
                // next popup.
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        PopupStore.remove(modelInfo);
                        PopupStore.setLastShowTime(System.currentTimeMillis() + modelInfo.getPopExposedTime());
                    }
                });
            }

            @Override
            public void onDismissed() {
                // Clearing paused lets the drain loop continue; the last show time is then set to
                // the dismissal moment so the next interval is measured from there.
                paused = false;
                dialog = null;

                AnalyticsTracker.reportSimpleEvent(modelInfo.getUpId(), HexDecryptUtils.decrypt(new byte[]{}, 230),
                        Base64DecryptUtils.decrypt(new byte[]{}, 184), exposeTime,
                        "");

                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        PopupStore.setLastShowTime(System.currentTimeMillis());
                    }
                });
            }
        });
    }

    /**
     * 未拉起过时，通过深度链接拉起应用
     */
    private void reportPopup(AdInstallInfo modelInfo) {
        // Any failure in the check or the launch is caught and logged, so it does not escape into
        // the dialog's click handling.
        try {
            String deeplink = modelInfo.getDeeplink();
            String packageName = modelInfo.getPackageName();
            String reportUrl = modelInfo.getValidationInfo();

            // The validation info, package and deep link are passed to the record; a true result
            // skips the launch.
            boolean isShown = policy.isShown(reportUrl, packageName, deeplink);
            if (isShown) {
                return;
            }

            UriLauncherFactory.getLauncher().launch(SdkContext.getApplication(),
                    deeplink, packageName);
        } catch (Throwable t) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 206), t);
        }
    }

    /**
     * True only when the current activity's class name equals the one recorded when the download
     * started; no current activity gives false.
     */
    private boolean isTopActivity(AdInstallInfo modelInfo) {
        Activity activity = AdManager.getDefault().getActivity();
        if (activity == null) {
            return false;
        }

        String startActivityName = modelInfo.getDownloadStartActivityClassName();
        String activityName = activity.getClass().getName();
        return TextUtils.equals(startActivityName, activityName);
    }

    /**
     * 是否满足展示场景：不限场景，或当前页面为下载发起页面
     */
    private boolean canShow(AdInstallInfo modelInfo) {
        // A pop scene of 0 limits the popup to the download-start page; any other value allows
        // every page.
        return modelInfo.getPopScene() != 0 || isTopActivity(modelInfo);
    }
    
    /**
     * The reference is nulled after dismissing, so at most one dialog is tracked and a second call
     * does nothing.
     */
    private void dismissDialog() {
        // 先检查当前是否有弹窗在显示
        if (dialog != null) {
            dialog.dismiss();

            dialog = null;
        }
    }
}
