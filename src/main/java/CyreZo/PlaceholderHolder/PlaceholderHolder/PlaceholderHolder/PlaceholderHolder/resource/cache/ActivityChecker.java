/*
 * Callback pair receiving either a per-URL result flag or a failure code.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.resource.cache;

/**
 * 下载结果监听器。
 */
public interface ActivityChecker {
    public void onResult(String url, boolean bitmap);
    public void onDownloadFailed(String url, int errno);
}
