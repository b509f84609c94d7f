/*
 * Maps a URL to a cache key and download path, and records whether it was stored.
 */
package app.download.cache;

public interface OrderManager {
    boolean updateState(String cacheKey, boolean downloadSuccess);
    String getDownloadPath(String cacheKey);
    String getCachedPathByUrl(String url);
    String toCacheKey(String url);
}
