/*
 * Adapts an LRU store to the order-manager interface. getDownloadPath opens an editor under the
 * URL's hashed key and parks it in pending, and updateState later commits or aborts that editor
 * and flushes the store. getCachedPathByUrl reads only committed entries. If the store fails to
 * open, both path lookups return null.
 */
package app.download.cache;

import app.ads.util.LogUtils;
import app.ads.util.Md5Utils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCache implements OrderManager {

    public LruStore lruCache;
    public ConcurrentHashMap<String, LruStore.Editor> pending = new ConcurrentHashMap<>();

    public static DiskCache open(String dir, long cacheSize) {
        DiskCache diskCache = new DiskCache();
        try {
            diskCache.lruCache = LruStore.open(new File(dir),1,1,cacheSize);
        } catch (Exception e) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{} , 212), HexDecryptUtils.decrypt(new byte[]{} , 81), e);
        }
        return diskCache;
    }


    @Override
    public boolean updateState(String key, boolean success) {
        // Because the editor is removed here, a repeated updateState for the same key finds
        // nothing and returns true without touching the store.
        LruStore.Editor editor = pending.get(key);
        pending.remove(key);
        if (editor != null) {
            try {
                if (success) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                if (lruCache == null) return false;
                lruCache.flush();
            } catch (Exception e) {
                LogUtils.error(HexDecryptUtils.decrypt(new byte[]{} , 207), HexDecryptUtils.decrypt(new byte[]{} , 92), e);
                return false;
            }
        }
        return true;
    }


    @Override
    public String getDownloadPath(String key) {
        try {
            if (lruCache == null) return null;
            LruStore.Editor editor = lruCache.edit(keyOf(key));
            // putIfAbsent allows one pending download per key. While the first editor is still
            // parked, a second caller gets null, so two writers are never handed the same file
            // path.
            if (editor != null && null == pending.putIfAbsent(key, editor)) {
                return editor.getPath(0);
            }
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{} , 6), Base64DecryptUtils.decrypt(new byte[]{} , 166), e);
        }
        return null;
    }

    @Override
    public String getCachedPathByUrl(String key) {
        String cachedPath = null;
        try {
            if (lruCache == null) return null;
            // Lookups hash the URL the same way getDownloadPath does, so a path committed through
            // updateState is found here.
            LruStore.Snapshot snapshot = lruCache.get(keyOf(key));
            if (snapshot != null) {
                cachedPath = snapshot.getFilePath(0);
                snapshot.close();
                lruCache.flush();
            }
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{} , 94), Base64DecryptUtils.decrypt(new byte[]{} , 167), e);
        }
        return cachedPath;
    }

    public final String keyOf(String url) {
        return Md5Utils.md5(url);
    }

    @Override
    public String toCacheKey(String url) {
        return keyOf(url) + HexDecryptUtils.decrypt(new byte[]{} , 77);
    }
}
