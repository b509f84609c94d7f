/*
 * Builds one process-wide cache manager that pairs a size-capped disk cache with a download task
 * built from the context. init must run before getInstance, which returns null until then.
 */
package app.download.cache;

import app.ads.util.StorageUtils;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class CacheManager extends CacheManager2 {

    public static volatile CacheManager instance;

    public CacheManager(OrderManager orderManager, DownloadTask task) {
        super(orderManager, task);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                // The second null check inside the class lock keeps concurrent init calls from
                // opening a second disk cache over the same directory.
                if (instance == null) {
                    String rootPath = StorageUtils.getFilesSubDir(context,Base64DecryptUtils.decrypt(new byte[]{} , 191));
                    // 200 MB
                    OrderManager orderManager =  DiskCache.open(rootPath, 209715200L);
                    DownloadTask downloadTask = new AdSessionManager(context);
                    instance = new CacheManager(orderManager,downloadTask);
                }
            }
        }
    }

    public static CacheManager getInstance() {
        return instance;
    }
}
