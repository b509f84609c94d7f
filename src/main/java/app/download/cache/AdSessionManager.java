/*
 * Downloads URLs to files on a fixed pool of four worker threads and reports each outcome through
 * the notifyComplete and notifyFailed methods inherited from DownloadTask. start drops URLs
 * already in flight, Wi-Fi-only requests made without Wi-Fi, and empty save paths. It then records
 * the URL in pendingUrls and hands a DownloadRunnable to the pool. The runnable fetches the URL,
 * streams the body to the save path, and removes the URL from pendingUrls on every exit so it can
 * be requested again.
 */
package app.download.cache;

import network.HttpResponse;
import network.HttpUrlConnectionExecutor;
import app.ads.util.LogUtils;
import app.ads.util.TimeUtils;
import app.net.NetworkUtils;
import app.util.io.StreamUtils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdSessionManager extends DownloadTask {
    /**
     * URLs accepted by start and not yet finished; added on the calling thread and removed on the
     * worker threads.
     */
    public Set<String> pendingUrls;
    /**
     * Timeout passed to each request: three times TimeUtils.MINUTE_MILLIS.
     */
    public static final int DEFAULT_TIMEOUT = TimeUtils.MINUTE_MILLIS * 3;
    //线程池
    public ExecutorService executor = null;
    public Context context;

    {
        // The instance initializer runs before the constructor body, so the pool and the set exist
        // before start can be called.
        executor = Executors.newFixedThreadPool(4);
        pendingUrls = new HashSet<>();
    }

    public AdSessionManager(Context context) {
        // Keeping the application context rather than the given one stops a long-lived manager
        // from holding on to a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
    }

    //开始执行下载任务
    @Override
    public void start(String url, String savePath, final boolean useMsaCache, final boolean wifiOnly) {
        // A second start for a URL still in flight is dropped without any callback.
        if (pendingUrls.contains(url)) {
            return;
        }

        // Wi-Fi-only requests on another network, and requests with a null or empty path, are also
        // dropped silently and are never recorded as pending.
        if (wifiOnly && !NetworkUtils.isWifiConnected(context)) {
            return;
        }

        if (TextUtils.isEmpty(savePath)) {
            return;
        }

        // The URL is marked pending before the task is queued, so a repeat call made while the
        // task waits in the pool queue is still rejected.
        pendingUrls.add(url);
        executor.execute(new DownloadRunnable(url, savePath, useMsaCache));
    }

    /**
     * Carries one request's URL, target path and cache flag from start to a pool thread;
     * useMsaCache is only passed on to notifyComplete.
     */
    public class DownloadRunnable implements Runnable {
        public String url;
        public String path;
        public boolean useMsaCache;

        public DownloadRunnable(String url, String path, boolean useMsaCache) {
            this.url = url;
            this.path = path;
            this.useMsaCache = useMsaCache;
        }

        @Override
        public void run() {
            HttpResponse response = new HttpUrlConnectionExecutor().doRequest(HttpRequest.a(url), DEFAULT_TIMEOUT);

            if (response != null && response.isSuccess()) {
                InputStream is = null;
                FileOutputStream os = null;
                is = response.getStream();
                if (is != null) {
                    try {
                        // From API 26, Files.copy writes the stream to the path and overwrites an
                        // existing file; older releases copy by hand.
                        if (Build.VERSION.SDK_INT >= 26) {
                            Files.copy(is, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            /**
                             * 向更低版本适配
                             */
                            byte[] buffer = new byte[8 * 1024];
                            int read;
                            os = new FileOutputStream(path);
                            // Reads at most 1024 bytes per pass into the buffer; read returns -1
                            // at end of stream, which ends the loop.
                            while ((read = is.read(buffer, 0, 1024)) != -1) {
                                os.write(buffer, 0, read);
                            }
                        }

                    } catch (Exception e) {
                        LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 74),
                                Base64DecryptUtils.decrypt(new byte[]{}, 1) + e.getMessage()
                                        + HexDecryptUtils.decrypt(new byte[]{}, 2) + url);
                        // A failed copy reports code -1 and returns, so notifyComplete below is
                        // skipped; the finally block still runs first and clears the pending
                        // entry.
                        notifyFailed(url, -1);
                        return;
                    } finally {
                        // Closing both streams here covers both the success path and the exception
                        // path; os stays null on the API 26 branch.
                        StreamUtils.closeQuietly(os);
                        StreamUtils.closeQuietly(is);
                        if (pendingUrls != null && !pendingUrls.isEmpty()) {
                            pendingUrls.remove(url);
                        }

                    }
                } else {
                    // A successful response with no stream clears the pending entry and then still
                    // falls through to notifyComplete.
                    pendingUrls.remove(url);
                }
                notifyComplete(url, useMsaCache);
            } else {
                // A null response or a non-success status is logged, with the body included only
                // when it is non-empty, and then reported as failure code -1.
                if (response == null) {
                    LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 220),
                            HexDecryptUtils.decrypt(new byte[]{}, 211));
                } else {
                    String message;
                    String title;
                    if (TextUtils.isEmpty(response.getContent())) {
                        message = HexDecryptUtils.decrypt(new byte[]{}, 228) + response.getStatusCode()
                                + Base64DecryptUtils.decrypt(new byte[]{}, 100) + url;
                        title = Base64DecryptUtils.decrypt(new byte[]{}, 188);
                    } else {
                        message = Base64DecryptUtils.decrypt(new byte[]{}, 54) + response.getStatusCode()
                                + HexDecryptUtils.decrypt(new byte[]{}, 107)
                                + response.getContent() + HexDecryptUtils.decrypt(new byte[]{}, 124)
                                + url;
                        title = Base64DecryptUtils.decrypt(new byte[]{}, 122);
                    }
                    LogUtils.error(title, message);
                }
                pendingUrls.remove(url);
                notifyFailed(url, -1);
            }
        }
    }

}
