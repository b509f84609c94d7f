/*
 * Holds the process-wide engine built from a disk cache and an AnalyticsManager downloader; init
 * must run before getInstance, which otherwise returns null.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.resource.cache;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.util.AdManager;

/**
 * 整个Engine的静态init和获取实例工作。
 */
public class PlaceholderHolder extends ViewFinder {
    /**
     * Volatile so the double-checked init publishes the fully built instance to other threads.
     */
    public static volatile PlaceholderHolder enabled;

    public PlaceholderHolder(ActivityLifecycleDelegate ActivityLifecycleDelegate,
                               AbstractDownloadTask task) {
        super(ActivityLifecycleDelegate, task);
    }

    public static PlaceholderHolder getInstance() {
        return enabled;
    }

    /**
     * 创建单例实例（双重检查加锁）。
     */
    public static void init(Context context) {
        if (enabled == null) {
            synchronized (PlaceholderHolder.class) {
                if (enabled == null) {
                    String cacheDirectory = AdManager.getDiskCacheDir(context, Base64DecryptUtils.decrypt(new byte[]{}, 26));
                    // The cache is capped at 200 MB (200 × 1024 × 1024 = 209,715,200 bytes); if
                    // AdItem.create fails, null is passed on as the delegate.
                    AdItem localCache = AdItem.create(cacheDirectory, 200L * 1024 * 1024);
                    AnalyticsManager downloader = new AnalyticsManager(context);
                    enabled = new PlaceholderHolder(localCache, downloader);
                }
            }
        }
    }
}
