/*
 * Tracks URL downloads handed to an AbstractDownloadTask and passes each outcome on to registered
 * listeners. download records a URL in pendingUrls, skipping empty or already pending ones, and
 * asks the task to fetch it under a hash taken from the ActivityLifecycleDelegate. The constructor
 * registers sdkDebug with the task, so task callbacks clear the URL from pendingUrls, store its
 * state in the delegate and notify listeners. getCachePath resolves a local file path from the
 * delegate and can first consult the disk cache proxy service.
 */
package CyreZo.app.core.base.lib.resource.download;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import CyreZo.app.core.base.lib.util.AppContextHolder;
import CyreZo.app.core.base.lib.util.Logger3;
import CyreZo.app.core.base.lib.util.ThreadPool;

public class ViewFinder {

    public interface Listener {

        void onSuccess(String url);

        void onDeleted(String url);
    }

    /**
     * Listeners for the dispatch methods; the copy-on-write set drops duplicate registrations, and
     * dispatch iterates a snapshot, so adding or removing a listener mid-dispatch does not disturb
     * the loop.
     */
    public CopyOnWriteArraySet<Listener> workHandler;

    public ActivityLifecycleDelegate appContext;

    public AbstractDownloadTask cache;

    /**
     * Registered with cache in the constructor; both callbacks remove the URL from pendingUrls,
     * which lets a later download call request the same URL again.
     */
    public ActivityChecker sdkDebug = new ActivityChecker() {
        @Override
        public void onDownloadComplete(String url, boolean wasCancelled) {
            // A cancelled completion first starts a background cache lookup through loadAsync,
            // then continues with the normal state update below.
            if (wasCancelled) {
                loadAsync(ViewFinder.this, url);
            }

            getPendingUrls(ViewFinder.this).remove(url);
            // The boolean returned by updateState chooses the event: true leads to onDeleted,
            // false to onSuccess.
            boolean deleted = getStore(ViewFinder.this).updateState(url, true);
            if (deleted) {
                notifyDeleted(ViewFinder.this, url);
            } else {
                notifySuccess(ViewFinder.this, url);
            }
        }

        @Override
        public void onDownloadFailed(String url, int errorType) {
            // A failure records state false and then also reaches listeners through onSuccess, the
            // same event as a completed download.
            getPendingUrls(ViewFinder.this).remove(url);
            getStore(ViewFinder.this).updateState(url, false);
            notifySuccess(ViewFinder.this, url);
        }
    };

    /**
     * 正在下载的url
     */
    public List<String> pendingUrls;

    /**
     * The collections are created before register, so any callback arriving from the task finds
     * them non-null.
     */
    public ViewFinder(ActivityLifecycleDelegate appContext, AbstractDownloadTask cache) {
        this.appContext = appContext;
        this.cache = cache;
        this.pendingUrls = new ArrayList<>();
        this.workHandler = new CopyOnWriteArraySet<>();
        this.cache.register(sdkDebug);
    }

    /**
     * Static accessors that let the anonymous callback reach the outer instance's fields and
     * methods.
     */
    public static ActivityLifecycleDelegate getStore(ViewFinder finder) {
        return finder.appContext;
    }

    public static void notifyDeleted(ViewFinder finder, String url) {
        finder.dispatchDeleted(url);
    }

    public static void loadAsync(ViewFinder finder, String url) {
        finder.loadToCache(url);
    }

    public static void notifySuccess(ViewFinder finder, String url) {
        finder.dispatchSuccess(url);
    }

    public static List<String> getPendingUrls(ViewFinder finder) {
        return finder.pendingUrls;
    }

    public void download(String url, boolean silenceDownload, boolean force) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Deduplicates while a request is in flight: calling download with the same URL twice
        // before a callback arrives sends one request to cache.
        if (pendingUrls.contains(url)) {
            return;
        }
        pendingUrls.add(url);
        Logger3.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 205), new Object[]{});
        cache.download(url, appContext.getHash(url), silenceDownload, force);
    }

    /**
     * Runs on the shared ThreadPool executor; the lookup result is only logged, and any Throwable
     * is caught and logged, so nothing propagates to the caller or the pool thread.
     */
    public final void loadToCache(final String url) {
        ThreadPool.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MsaDiskLruCacheProxyService cacheService = new MsaDiskLruCacheProxyService(AppContextHolder.getContext());
                    int check = cacheService.a(getStore(ViewFinder.this).getKey(url));
                    if (check == 0) {
                        Logger3.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 123));
                        return;
                    }
                    Logger3.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 158) + check);
                } catch (Throwable e) {
                    Logger3.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 156) + e.getMessage());
                }
            }
        });
    }

    public synchronized void removeListener(Listener listener) {
        workHandler.remove(listener);
    }

    /**
     * Synchronized together with addListener and removeListener, so dispatches and listener
     * changes on this instance do not interleave.
     */
    public final synchronized void dispatchDeleted(String url) {
        Logger3.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 163), new Object[]{});
        for (Listener listener : workHandler) {
            if (listener != null) {
                listener.onDeleted(url);
            }
        }
    }

    public final synchronized void dispatchSuccess(String url) {
        Logger3.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 143) + url);
        for (Listener listener : workHandler) {
            if (listener != null) {
                listener.onSuccess(url);
            }
        }
    }

    public synchronized void addListener(Listener listener) {
        workHandler.add(listener);
    }

    /**
     * Returns null for an empty URL; otherwise a path already known to the delegate wins.
     */
    public String getCachePath(String url, boolean inCache) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = appContext.getPath(url);
        if (path != null) {
            Logger3.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 107));
            return path;
        }
        if (inCache) {
            try {
                MsaDiskLruCacheProxyService cacheService = new MsaDiskLruCacheProxyService(AppContextHolder.getContext());
                int check = cacheService.b(appContext.getKey(url));
                // A result of 0 makes the delegate compute the hash, mark the URL's state true and
                // return its path from there.
                if (check == 0) {
                    Logger3.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 87));
                    appContext.getHash(url);
                    appContext.updateState(url, true);
                    return appContext.getPath(url);
                } else {
                    Logger3.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 137) + check);
                }
            } catch (Throwable e) {
                Logger3.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 196) + e.getMessage());
            }
        }
        // Reached when inCache is false or the lookup did not return 0; the delegate path is
        // returned as is and may be null.
        return appContext.getPath(url);
    }

    /**
     * Same as download with force fixed to false.
     */
    public void startDownload(String url, boolean silence) {
        download(url, silence, false);
    }
}
