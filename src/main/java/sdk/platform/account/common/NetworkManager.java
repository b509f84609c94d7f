/*
 * Sends JSON POST requests to the account server and reports the parsed answer. verifyRealName
 * builds the body, and post does the work on a new thread, ending in one onResult call with the
 * answer's code, its msg and the HTTP status. serverUrl is read on every request, so a changed
 * property applies to the next call.
 */
package sdk.platform.account.common;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The account server's requests. The server is named by the setting {@code account.server}
 * (a system property; by default a server on this machine).
 */
public class NetworkManager {
    private static final NetworkManager instance = new NetworkManager();

    public static NetworkManager getInstance() {
        return instance;
    }

    public static String serverUrl() {
        return System.getProperty("account.server", "http://127.0.0.1:8090");
    }

    public void verifyRealName(String account, String password, String realName, DownloadCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // A null argument leaves its key out of the body, since JSONObject.put with a null
            // value removes the key.
            body.put("account", account).put("password", password).put("realName", realName);
        } catch (Exception ignored) {
        }
        post("/verify", body, callback);
    }

    /** Posts the body on a worker thread; the answer's {@code code} and {@code msg} go to the callback. */
    public void post(final String path, final JSONObject body, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both stay -1 for a step that was never reached. status stays -1 when no response
                // came back, and code stays -1 when the answer has no integer code.
                int status = -1;
                int code = -1;
                String message;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl() + path).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    status = conn.getResponseCode();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Statuses of 400 and up are read from the error stream, so the server's JSON
                    // for a rejected request is still parsed.
                    try (InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            bytes.write(buf, 0, n);
                        }
                    }
                    // The body must be one JSON object; anything else throws, and the status
                    // already read is kept.
                    JSONObject answer = new JSONObject(bytes.toString("UTF-8"));
                    code = answer.optInt("code", -1);
                    message = answer.optString("msg");
                } catch (Exception e) {
                    // Any exception ends here, and message becomes its text, or "null" when it has
                    // none.
                    message = String.valueOf(e.getMessage());
                }
                // Runs on the worker thread, once per post, whether or not the request succeeded.
                callback.onResult(code, message, status);
            }
        }).start();
    }

    /**
     * code and message come from the server's JSON, and status is the HTTP status code.
     */
    public interface DownloadCallback {
        void onResult(int code, String message, int status);
    }
}
