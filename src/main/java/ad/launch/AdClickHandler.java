package ad.launch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ad.analytics.report.AdMonitorReporter;
import ad.cache.AdCache;
import ad.install.PopupManager;
import app.ads.util.LogUtils;
import app.ads.util.Md5Utils;
import app.ads.util.SdkContext;
import app.ads.util.StorageUtils;
import app.ads.util.ThreadPools;
import app.ads.util.ThreadUtils;
import app.download.DownloadRegistry;
import app.download.DownloadTask;
import app.download.InstallListener;
import app.download.InstallReceiver;
import app.intent.UriLauncherFactory;
import app.reflect.DeviceInfo;
import app.util.io.FileChecker;

/**
 * Handles ad clicks: opens deep links or landing pages, starts app downloads,
 * watches package installation and reports the matching ad events.
 * 
 * @param <T> Type parameter extending BaseAdInfo
 */
public class AdClickHandler<T extends BaseAdInfo> {
    /**
     * Context used for accessing system services and resources.
     */
    public Context context;

    /**
     * Receiver registered before a URL is opened for an app download ad.
     */
    public InstallReceiver deepLinkReceiver;

    /**
     * Which installed apps were already opened from their install popup.
     */
    public ShownRecord shownRecord;

    /**
     * Receiver for monitoring package installation events.
     */
    public PackageInstallReceiver installReceiver;

    /**
     * Throttle time for click events in milliseconds.
     */
    private static final int CLICK_THROTTLE_TIME_MS = 1000;
    
    /**
     * Current ad information being processed.
     */
    public T adInfo;

    /**
     * Monitor for reporting ad events and metrics.
     */
    public AdMonitorReporter<T> eventReporter;

    /**
     * Task handler for download operations.
     */
    public DownloadTask downloadTask;

    /**
     * Download listener that also forwards to an external listener if set.
     */
    public InstallListener downloadListener = new DownloadListener2(null);
    public long lastClickTime;

    /**
     * Creates a new AdClickHandler instance.
     * 
     * @param context Android context
     * @param monitor Ad monitor for reporting events
     */
    public AdClickHandler(Context context, AdMonitorReporter<T> monitor) {
        this.context = context.getApplicationContext();
        this.eventReporter = monitor;
        this.shownRecord = new ShownRecord(SdkContext.getContext());
    }

    /**
     * Touches a file derived from the ad's action URL.
     * Executes asynchronously to avoid blocking the caller.
     */
    public final void sendActionReport() {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                final String path = StorageUtils.getExternalDir(context) + 
                                  HexDecryptUtils.decrypt(new byte[]{}, 140) +
                                  Md5Utils.md5(adInfo.getActionUrl()) +
                                  Base64DecryptUtils.decrypt(new byte[]{}, 154);
                FileChecker.touchFile(path);
            }
        });
    }
    
    /**
     * Clears the listener of the deep link receiver and unregisters it.
     */
    public void releaseDeepLinkReceiver() {
        try {
            if (null != deepLinkReceiver) {
                deepLinkReceiver.clearListener();
                context.unregisterReceiver(deepLinkReceiver);
                deepLinkReceiver = null;
            }
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 116), e);
        }
    }

    /**
     * Creates a copy of ad info for event reporting.
     * Uses JSON serialization to make the copy.
     * 
     * @param adInfo Source ad info to clone
     * @return Cloned ad info, or null if the source is null
     */
    public final BaseAdInfo cloneInfo(BaseAdInfo adInfo) {
        return (adInfo == null ? null : adInfo.cloneByJson());
    }

    /**
     * Launches the app by package name and reports the start and the result.
     * 
     * @param info Ad information for the app launch
     */
    public final void reportLaunchResult(T info) {
        AdEvent eventStart = AdEvent.APP_LAUNCH_START_PACKAGENAME;
        eventReporter.trackEvent(eventStart, info);

        AdEvent eventType;
        if (info.getPackageName() != null && DeviceInfo.launchApp(context, info.getPackageName())) {
            eventType = AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
        } else {
            eventType = AdEvent.APP_LAUNCH_FAIL_PACKAGENAME;
        }
        eventReporter.trackEvent(eventType, info);
    }

    /**
     * Checks whether the package used for opening URLs is installed in a high enough version.
     * 
     * @param context Android context
     * @return true if the installed version is high enough, false otherwise
     */
    public boolean isAppVersionSupported(Context context) {
        return DeviceInfo.getVersionCode(context, Base64DecryptUtils.decrypt(new byte[]{}, 6)) >= 1914670;
    }

    /**
     * Handles click events on ad elements based on the clicked area.
     * Ignores disabled areas; otherwise stores the click event type and
     * processes the click asynchronously.
     *
     * @param adInfo Ad information
     * @param interType Interaction type
     */
    public void onAdClick(T adInfo, ClickAreaType interType) {
        if (adInfo == null) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 236));
            return;
        }
        if (interType == null) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 222));
            handleClickAsync(adInfo);
            return;
        }
        ClickEventType clickEventType = ClickEventType.typeOf(interType, adInfo);
        switch (clickEventType) {
            case CLICK_DISABLE:
                if (adInfo.isAppDownloadAd()) {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 236) + interType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 77));
                } else {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 129) + interType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 130));
                }
                return;
            case CLICK_NO_AUTO_DOWNLOAD:
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 36) + interType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 167));
                break;
            case CLICK_AUTO_DOWNLOAD:
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 255) + interType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 120));
                break;
            case DEFAULT:
                if (adInfo.isAppDownloadAd()) {
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 120) + interType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 104));
                } else {
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 168) + interType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 26));
                }
                break;
            default:
                break;
        }

        adInfo.setClickEventType(clickEventType);
        handleClickAsync(adInfo);
    }

    /**
     * Checks whether a click on the given area may be handled.
     * 
     * @param adInfo Ad information
     * @param interType Interaction type
     * @return false if the ad info is missing or the area is disabled, true otherwise
     */
    public boolean canHandleClick(final T adInfo, ClickAreaType interType) {
        if (adInfo == null) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 177));
            return false;
        }
        if (interType != null) {
            if (ClickEventType.typeOf(interType, adInfo) == ClickEventType.CLICK_DISABLE) {
                if (adInfo.isAppDownloadAd()) {
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 84) + interType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 224));
                } else {
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 120) + interType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 106));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Handles the click on a background thread, ignoring clicks that come too fast.
     * 
     * @param adInfo Ad information
     */
    public void handleClickAsync(final T adInfo) {
        if (!checkClickInterval()) {
            return;
        }
        ThreadUtils.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dispatchAdInfo(AdClickHandler.this, adInfo);
            }
        });
    }
    
    /**
     * Checks if the URL starts with one of the two supported scheme prefixes.
     * 
     * @param url URL to check
     * @return true if the URL has a supported prefix, false otherwise
     */
    public final boolean isCustomScheme(final String url) {
        return (url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 75))
                || url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 91)));
    }

    /**
     * Opens the URL in a fixed target package when its prefix and the
     * installed version of that package allow it.
     * 
     * @param url URL to open
     * @return true if successfully opened, false otherwise
     */
    public final boolean openDeepLink(final String url) {
        if (TextUtils.isEmpty(url) || !isCustomScheme(url) || !isAppVersionSupported(context)) {
            return false;
        }
        
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 189));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.getApplicationContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 240), Base64DecryptUtils.decrypt(new byte[]{}, 161), e);
        }
        
        return false;
    }

    /**
     * Opens the landing page in the internal WebView.
     * Validates ad info and URL before launching.
     * 
     * @param context Android context
     * @param adInfo Ad information containing the landing page URL
     */
    public final void openLandingPage(Context context, T adInfo) {
        if (adInfo == null) {
            return;
        }
        try {
            String adInfoUrl = adInfo.getLandingPageUrl();
            if (TextUtils.isEmpty(adInfoUrl)) {
                return;
            }
            AdCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 161), adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 36));
            context.startActivity(intent);
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 25));
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 53), e);
        }
    }
    
    /**
     * Opens the landing page, either via the URI launcher or the WebView.
     * 
     * @param adInfo Ad information containing the landing page URL
     * @param isMronKey Flag that forces the URI launcher for network URLs
     */
    public final void openLanding(T adInfo, boolean isMronKey) {
        final String url = adInfo.getLandingPageUrl();

        if (!TextUtils.isEmpty(url)) {
            eventReporter.trackEvent(AdEvent.APP_H5_LAUNCH_START, adInfo);
            if (URLUtil.isNetworkUrl(url) && !isMronKey) {
                openLandingPage(context, adInfo);
            } else {
                launchDeepLink(adInfo.getLandingPageUrl(), null);
            }
        }
    }

    /**
     * Validates click timing to prevent rapid repeated clicks.
     * Updates the last click timestamp.
     * 
     * @return true if click is valid, false if too soon after previous click
     */
    public final boolean checkClickInterval() {
        long currTime = System.currentTimeMillis();
        if (currTime - lastClickTime > CLICK_THROTTLE_TIME_MS) {
            lastClickTime = currTime;
            return true;
        }
        return false;
    }

    /**
     * Registers the deep link receiver with the download listener,
     * unless it is already registered.
     * 
     * @param appPackName Package name of the app
     */
    public final void registerDeepLinkReceiver(String appPackName) {
        if (downloadListener == null || deepLinkReceiver != null) {
            return;
        }
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 109));
        deepLinkReceiver = new InstallReceiver(appPackName);
        deepLinkReceiver.setListener(downloadListener);
        context.registerReceiver(deepLinkReceiver, filter);
    }

    /**
     * Processes a click: launches an installed app, opens a URL or starts
     * a download for app download ads, and otherwise tries the deep link
     * before falling back to the landing page.
     * 
     * @param adInfo Ad information to be handled
     */
    public final void handleAdClick(T adInfo) {
        if (adInfo == null) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 239));
            return;
        }

        this.adInfo = adInfo;

        boolean isMronKey = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 214), adInfo.getJumpTargetType());

        if (adInfo.isAppDownloadAd()) {
            if (DeviceInfo.isAppInstalled(context, adInfo.getPackageName())) { 
                if (tryOpenDeepLink(adInfo)) {
                    if (!TextUtils.isEmpty(adInfo.getDeeplink())) {
                        eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                        return;
                    } else {
                        eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                        return;
                    }
                }
                
                reportLaunchResult(adInfo);
                return; 
            }

            String url;
            if (!TextUtils.isEmpty(adInfo.getFloatCardData())) {
                url = adInfo.getFloatCardData();
            } else {
                url = adInfo.getLandingPageUrl();
            }

            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 69) + url + HexDecryptUtils.decrypt(new byte[]{}, 174);
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 50), msg);

            registerInstallReceiver();

            if (TextUtils.isEmpty(url)) {
                startDownload(adInfo);
                return;
            }
            registerDeepLinkReceiver(adInfo.getPackageName());
            if (openDeepLink(url)) {
                return;
            }

        } else {
            if (!TextUtils.isEmpty(adInfo.getDeeplink()) && tryOpenDeepLink(adInfo)) {
                eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                return;
            }
        }
        openLanding(adInfo, isMronKey);
    }


    /**
     * Unregisters all receivers.
     * Handles exceptions gracefully.
     */
    public void unregisterReceivers() {
        try {
            if (deepLinkReceiver != null) {
                deepLinkReceiver.clearListener();
                context.unregisterReceiver(deepLinkReceiver);
                deepLinkReceiver = null;
            }
            if (installReceiver != null) {
                context.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 10));
        }
    }

    /**
     * Registers a receiver to monitor package installation events.
     * Only registers if not already registered.
     */
    public final void registerInstallReceiver() {
        if (installReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.setPriority(1000);
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 57));
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 131));
            filter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{}, 164));
            installReceiver = new PackageInstallReceiver();
            context.registerReceiver(installReceiver, filter);
        }
    }
    
    /**
     * Begins the download process for an app, or installs an already
     * downloaded file of the current task.
     * 
     * @param adInfo Ad information for the app download
     */
    public final void startDownload(T adInfo) {
        if (downloadTask != null && downloadTask.downloading) {
            return;
        }

        if (downloadTask != null && downloadTask.status == 8
                && FileChecker.isValidFile(downloadTask.filePath)) {
            downloadTask.installApk();
            return;
        }

        downloadTask = DownloadRegistry.getInstance().startDownload(context, adInfo, downloadListener);
    }

    /**
     * Checks the deep link against the shown record and, if that does not
     * accept it, launches it through the URI launcher.
     * 
     * @param info Base ad information containing the deep link
     * @return true if the deep link was handled, false otherwise
     */
    public final boolean tryOpenDeepLink(BaseAdInfo info) {
        try {
            String deeplink = info.getDeeplink();
            if (shownRecord.isShown(info.getValidationInfo(), info.getPackageName(), deeplink)) {
                return true;
            }

            return launchDeepLink(info.getDeeplink(), info.getPackageName());

        } catch (Throwable e) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 228), e);
        }

        return false;
    }

    /**
     * Launches a deep link URI with an optional package name.
     * Logs the attempt for debugging purposes.
     * 
     * @param uri The deep link URI to launch
     * @param packageName The package name of the target app
     * @return true if a handler processed the deep link, false otherwise
     */
    public final boolean launchDeepLink(String uri, String packageName) {
        LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 13));
        return UriLauncherFactory.getLauncher().launch(context, uri, packageName);
    }

    /**
     * Inner class to handle app download and installation events.
     * Reports the events and forwards some of them to a delegate.
     */
    public class DownloadListener2 implements InstallListener {
        /**
         * Delegate listener to which events are forwarded; may be null.
         */
        public InstallListener delegate;

        /**
         * Creates a new download listener.
         * 
         * @param delegate Listener to delegate events to, or null
         */
        public DownloadListener2(InstallListener delegate) {
            this.delegate = delegate;
        }
        
        /**
         * Called when a download starts.
         * Caches a copy of the ad info with the start time and reports the start.
         * 
         * @param task The download task
         */
        @Override
        public void onDownloadStart(DownloadTask task) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 49));
            BaseAdInfo cp = cloneInfo(getAdInfo(AdClickHandler.this));
            if (cp != null) {
                cp.setDownloadStartTime(System.currentTimeMillis());
            }
            
            PopupManager.getInstance().cacheInfo(cp);
            eventReporter.trackEvent(AdEvent.APP_START_DOWNLOAD, getAdInfo(AdClickHandler.this));
            if (delegate != null)
                delegate.onDownloadStart(task);
        }
        
        /**
         * Called periodically during download to report progress.
         * 
         * @param task The download task
         * @param progress The download progress
         */
        @Override
        public void onProgress(DownloadTask task, int progress) {
            LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 181));
            if (delegate != null)
                delegate.onProgress(task, progress);
        }
        
        /**
         * Reports a download cancel event to the monitor.
         */
        @Override
        public void onDownloadCancelled() {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 248));
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_CANCEL, getAdInfo(AdClickHandler.this));
        }
        
        /**
         * Called with installation-related status codes.
         * Reports installation failures to the monitor.
         * 
         * @param code Installation status code
         */
        @Override
        public void onInstallFailed(int code) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 221) + code);
            eventReporter.trackEvent(AdEvent.APP_INSTALL_FAIL, getAdInfo(AdClickHandler.this));
        }
        
        /**
         * Logs the event and forwards it to the delegate.
         * 
         * @param task The download task
         */
        @Override
        public void onDownloadPaused(DownloadTask task) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 26));
            if (delegate != null)
                delegate.onDownloadPaused(task);
        }
        
        /**
         * Called when a download completes successfully.
         * Reports success and initiates installation if file is valid.
         * 
         * @param task The completed download task
         * @param file The downloaded file path
         */
        @Override
        public void onDownloadFinished(DownloadTask task, String file) {
            LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 213));
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_SUCCESS, getAdInfo(AdClickHandler.this));
            if (delegate != null)
                delegate.onDownloadFinished(task, file);

            if (!FileChecker.isValidFile(file)) {
                return;
            }

            eventReporter.trackEvent(AdEvent.APP_INSTALL_START, getAdInfo(AdClickHandler.this));
            DeviceInfo.installApk(getContext(AdClickHandler.this), file);
        }
        
        /**
         * Called when a download encounters an error.
         * Reports the error to the monitor.
         * 
         * @param task The errored download task
         * @param reason Error reason code
         */
        @Override
        public void onDownloadFailed(DownloadTask task, int reason) {
            LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 160));
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_FAIL, getAdInfo(AdClickHandler.this));
            if (delegate != null) {
                delegate.onDownloadFailed(task, reason);
            }
        }
        
        /**
         * Called when the installation process starts.
         * Reports the event to the monitor.
         */
        @Override
        public void onInstallStart() {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 196));
            eventReporter.trackEvent(AdEvent.APP_INSTALL_START, getAdInfo(AdClickHandler.this));
        }
        
        /**
         * Called when installation completes successfully.
         * Logs the success event.
         */
        @Override
        public void onInstallSuccess() {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 158));
        }
    }

    /**
     * A BroadcastReceiver that listens for package events.
     * When the ad's package shows up, performs cleanup and reporting.
     */
    public class PackageInstallReceiver extends BroadcastReceiver {
        public PackageInstallReceiver() {
        }

        /**
         * Called when the receiver receives an intent broadcast.
         * Handles only the two watched actions.
         *
         * @param context The Context in which the receiver is running
         * @param intent The Intent being received
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();
            if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 213))
                    || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 111))) {
                handlePackageInstalled(intent);
            }
        }

        /**
         * Handles the package event by checking if it matches the target package.
         * If it matches, performs cleanup operations including unregistering receivers and
         * reporting installation success to analytics.
         *
         * @param intent The Intent containing package information
         */
        private void handlePackageInstalled(Intent intent) {
            if (intent.getData() == null) {
                return;
            }

            String packageName = intent.getData().getSchemeSpecificPart();
            if (!TextUtils.equals(getAdInfo(AdClickHandler.this).getPackageName(), packageName)) {
                return;
            }

            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 164));
            eventReporter.trackEvent(AdEvent.APP_INSTALL_SUCCESS, getAdInfo(AdClickHandler.this));

            // Release resources and clean up
            releaseDeepLinkReceiver();

            try {
                getContext(AdClickHandler.this).unregisterReceiver(getInstallReceiver(AdClickHandler.this));
                setInstallReceiver(AdClickHandler.this, null);
            } catch (IllegalArgumentException e) {
                // Handle case where receiver is already unregistered
                LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 111), e);
            }

            // For isAA ads, try to open the app and report the launch result
            if (getAdInfo(AdClickHandler.this).isAA()) {
                ThreadUtils.cachedExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (getEventReporter(AdClickHandler.this) == null || getAdInfo(AdClickHandler.this) == null) {
                            return;
                        }

                        if (tryDeepLink(AdClickHandler.this, getAdInfo(AdClickHandler.this))) { 
                            getEventReporter(AdClickHandler.this).trackEvent(TextUtils.isEmpty(getAdInfo(AdClickHandler.this).getDeeplink()) 
                                ? AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME : AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, getAdInfo(AdClickHandler.this));
                        } else { 
                            getEventReporter(AdClickHandler.this).trackEvent(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, getAdInfo(AdClickHandler.this));
                        }
                    }
                });
            }
            triggerReport(AdClickHandler.this);
        }
    }

    public static AdClickHandler.PackageInstallReceiver setInstallReceiver(AdClickHandler handler, AdClickHandler.PackageInstallReceiver receiver) {
        handler.installReceiver = receiver;
        return receiver;
    }

    public static AdMonitorReporter getEventReporter(AdClickHandler handler) {
        return handler.eventReporter;
    }

    public static AdClickHandler.PackageInstallReceiver getInstallReceiver(AdClickHandler handler) {
        return handler.installReceiver;
    }

    public static BaseAdInfo cloneAdInfo(AdClickHandler handler, BaseAdInfo baseAdInfo) {
        return handler.cloneInfo(baseAdInfo);
    }

    public static Context getContext(AdClickHandler handler) {
        return handler.context;
    }

    public static void dispatchAdInfo(AdClickHandler handler, BaseAdInfo info) {
        handler.handleAdClick(info);
    }

    public static <T extends BaseAdInfo> T getAdInfo(AdClickHandler<T> handler) {
        return handler.adInfo;
    }

    public static boolean tryDeepLink(AdClickHandler handler, BaseAdInfo info) {
        return handler.tryOpenDeepLink(info);
    }

    public static void triggerReport(AdClickHandler handler) {
        handler.sendActionReport();
    }
}
