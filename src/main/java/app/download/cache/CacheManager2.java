/*
 * Coordinates downloads with a URL-to-path index: callers ask for a URL's cached path or request a
 * download, and registered CacheListeners hear whether each download ended up stored.
 * requestDownload tracks in-flight URLs in its own pendingUrls list and passes the index's
 * download path to the DownloadTask. The task calls back into the listener field installed by the
 * constructor, which updates the index and sends the result to every listener. When useMsaCache is
 * set, MsaDiskLruCacheProxyService is consulted for lookups, and its entry is removed after a
 * completed download.
 */
package app.download.cache;

import app.ads.util.LogUtils;
import app.ads.util.SdkContext;
import app.ads.util.ThreadUtils;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class CacheManager2 {

    public DownloadTask downloader;
    public OrderManager index;
    public List<String> pendingUrls;
    /**
     * Copy-on-write set, so the notification loops iterate over a snapshot and never see
     * concurrent modification; duplicate listeners are ignored.
     */
    public CopyOnWriteArraySet<CacheListener> listeners;

    /**
     * Installed on the downloader in the constructor; both callbacks clear the pending entry
     * before notifying, so a listener can request the same URL again at once.
     */
    public DownloadStateListener listener = new DownloadStateListener() {
        @Override
        public void onDownloadComplete(String url, boolean useMsaCache) {
            if (useMsaCache) {
                removeCacheEntry(url);
            }
            pendingUrls.remove(url);
            // Success is reported only if the index accepts the new state; a false return turns a
            // finished download into a failure notice.
            boolean stored = index.updateState(url, true);
            if (stored) {
                notifySuccess(url);
            } else {
                notifyFailure(url);
            }
        }

        @Override
        public void onDownloadFailed(String url, int code) {
            pendingUrls.remove(url);
            index.updateState(url, false);
            notifyFailure(url);
        }
    };

    /**
     * 移除缓存项
     */
    public final void removeCacheEntry(final String url) {
        // The removal runs on a shared background executor so the download callback is not held
        // up, and any Throwable is caught and logged so it cannot escape the task.
        ThreadUtils.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MsaDiskLruCacheProxyService service = new MsaDiskLruCacheProxyService(SdkContext.getApplication());
                    int remove = service.a(index.toCacheKey(url));
                    // Logging branches on whether a returned 0 or another value; nothing else
                    // depends on the result.
                    if (remove == 0) {
                        LogUtils.info(
                                HexDecryptUtils.decrypt(new byte[]{}, 204),
                                Base64DecryptUtils.decrypt(new byte[]{}, 65));
                    } else {
                        LogUtils.info(
                                Base64DecryptUtils.decrypt(new byte[]{}, 86),
                                Base64DecryptUtils.decrypt(new byte[]{}, 54)
                                        + remove);
                    }
                } catch (Throwable t) {
                    LogUtils.info(
                            HexDecryptUtils.decrypt(new byte[]{}, 72),
                            Base64DecryptUtils.decrypt(new byte[]{}, 176)
                                    + t.getMessage());
                }
            }
        });
    }

    public CacheManager2(OrderManager index, DownloadTask downloader) {
        this.index = index;
        this.downloader = downloader;
        pendingUrls = new ArrayList<>();
        listeners = new CopyOnWriteArraySet<>();
        // Registering last means callbacks arrive only once the index, the list and the listener
        // set are in place.
        this.downloader.setListener(listener);
    }

    public synchronized void addListener(CacheListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(CacheListener listener) {
        listeners.remove(listener);
    }

    public void request(String url, boolean useMsaCache) {
        // Shorthand for a download that is allowed on any network.
        requestDownload(url, useMsaCache, false);
    }

    public void requestDownload(String url, boolean useMsaCache, boolean wifiOnly) {
        if (TextUtils.isEmpty(url)) return;
        // Empty URLs and URLs already requested here return without starting anything.
        if (pendingUrls.contains(url)) {
            return;
        }
        pendingUrls.add(url);
        LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 101), new Object[]{
        });
        downloader.start(url, index.getDownloadPath(url), useMsaCache, wifiOnly);
    }

    public String getCachedPath(String url, boolean useMsaCache) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = index.getCachedPathByUrl(url);
        // A hit in the index is returned directly, without consulting MsaDiskLruCacheProxyService
        // even when useMsaCache is set.
        if (path != null) {
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 188));
            return path;
        }

        if (useMsaCache) {
            try {
                MsaDiskLruCacheProxyService service = new MsaDiskLruCacheProxyService(SdkContext.getApplication());
                int ret = service.b(index.toCacheKey(url));
                // When b returns 0, the URL is recorded in the index as stored: getDownloadPath is
                // called first, with its result unused, and then updateState(url, true).
                if (ret == 0) {
                    LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 241));
                    index.getDownloadPath(url);
                    index.updateState(url, true);
                } else {
                    LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 110) + ret);
                }

            } catch (Throwable t) {
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 203),
                        HexDecryptUtils.decrypt(new byte[]{}, 9) + t.getMessage());
            }
        }

        // The index is queried again so that a state recorded just above is picked up; the result
        // can still be null, for example when useMsaCache is false or b returned non-zero.
        return index.getCachedPathByUrl(url);
    }

    /**
     * Synchronized on the same monitor as addListener and removeListener, so listeners are called
     * one notification at a time; null entries are skipped.
     */
    public final synchronized void notifySuccess(String url) {
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 5);
        LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 240), tag + url);
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            CacheListener listener = (CacheListener) iterator.next();
            if (listener != null) {
                listener.onSuccess(url);
            }
        }
    }

    public final synchronized void notifyFailure(String url) {
        LogUtils.debugObjects(HexDecryptUtils.decrypt(new byte[]{}, 53), new Object[]{
        });
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            CacheListener listener = (CacheListener) iterator.next();
            if (listener != null) {
                listener.onFailure(url);
            }
        }
    }

    public interface CacheListener {
        void onSuccess(String str);

        void onFailure(String str);
    }
}
