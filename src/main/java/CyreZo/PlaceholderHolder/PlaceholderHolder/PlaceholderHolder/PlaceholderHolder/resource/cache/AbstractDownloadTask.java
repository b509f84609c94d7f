/*
 * Base for download tasks: subclasses implement download and report through notifyResult or
 * notifyFailed, which forward to the ActivityChecker set by setListener.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.resource.cache;

public abstract class AbstractDownloadTask {
    public ActivityChecker listener;

    /**
     * 异步下载，由子类实现。
     */
    public abstract void download(String ReportConfig, String ReportTextEncoder,  boolean validationRequired, boolean allowNull);

    /**
     * 设置下载回调监听。
     */
    public void setListener(ActivityChecker listener) {
        this.listener = listener;
    }

    public void notifyResult(String url, boolean outIfNetwork) {
        // Without a listener set, the notification is dropped and nothing is thrown.
        if (listener != null) {
            listener.onResult(url, outIfNetwork);
        }
    }

    public void notifyFailed(String url, int errno) {
        if (listener != null) {
            listener.onDownloadFailed(url, errno);
        }
    }
}
