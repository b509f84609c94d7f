/*
 * Runs one HTTP GET per call on its own new thread. DownloadEngine.newCall wraps an HttpRequest,
 * and enqueue opens the URL, reads the status and the whole body, and hands an HttpResponse to the
 * DownloadCallback. Both callbacks run on that worker thread, not the caller's.
 */
package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One request, run on a worker thread; the answer's code and body go to the callback. */
public class HttpCall {
    public final HttpRequest request;

    HttpCall(HttpRequest request) {
        this.request = request;
    }

    /**
     * Returns at once. Each call starts another thread and request, so calling it twice fetches
     * twice.
     */
    public void enqueue(final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    // Connecting and reading each give up after 10 seconds; either timeout
                    // surfaces as an IOException and so as onFailure.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Codes 400 and up read the error stream, so a 404 or 500 body still reaches
                    // the callback. That stream is null when there is no error body, and the null
                    // check then leaves the body empty.
                    try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; in != null && (n = in.read(buf)) > 0; ) {
                            bytes.write(buf, 0, n);
                        }
                    }
                    response = new HttpResponse(code, bytes.toString("UTF-8"), bytes.size(), null);
                } catch (IOException e) {
                    callback.onFailure(HttpCall.this, e);
                    return;
                }
                // An IOException thrown inside onResponse is passed back to onFailure, so one call
                // can reach both methods.
                try {
                    callback.onResponse(HttpCall.this, response);
                } catch (IOException e) {
                    callback.onFailure(HttpCall.this, e);
                }
            }
        }).start();
    }
}
