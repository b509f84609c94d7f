/*
 * Performs HTTP requests over HttpURLConnection. execute applies a default timeout, and
 * executeWithTimeout opens a connection with the request's URL, headers, method and POST form
 * body, follows at most one 301 or 302 redirect, and wraps the status, message, length and body
 * stream in a CDKeyDialog. A static initializer replaces the process-wide default SSL socket
 * factory, so every HttpsURLConnection that keeps the default gets the protocol list set in
 * enableTls. Failures are logged and returned as null instead of being thrown.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.net.http;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.log.Logger3;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.log.TimeoutConfig;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.log.io.CDKeyDialog;

public class AdItem implements HttpExecutor {
    /**
     * Default connect and read timeout in milliseconds, three times the shared TimeoutConfig
     * value.
     */
    public static final int appContext = 3 * TimeoutConfig.appContext;

    static {
        try {
            // Runs once when the class loads. If creating the context throws, the exception is
            // printed and the previous default factory stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate;

                {
                    SSLContext context = SSLContext.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 51));
                    context.init(null, null, null);
                    delegate = context.getSocketFactory();
                }


                // Each createSocket overload forwards to the delegate and passes the result
                // through enableTls, so every socket this factory returns gets the same protocol
                // list.
                @Override
                public Socket createSocket(String hp, int p) throws IOException, UnknownHostException {
                    return enableTls(delegate.createSocket(hp, p));
                }

                @Override
                public Socket createSocket(String hp, int p, InetAddress ip, int rp) throws IOException, UnknownHostException {
                    return enableTls(delegate.createSocket(hp, p, ip, rp));
                }

                @Override
                public Socket createSocket(InetAddress ip, int p) throws IOException {
                    return enableTls(delegate.createSocket(ip, p));
                }

                @Override
                public Socket createSocket(InetAddress ip, int p, InetAddress rip, int rp) throws IOException {
                    return enableTls(delegate.createSocket(ip, p, rip, rp));
                }

                // Layered variant that wraps an already connected socket s; ac tells the delegate
                // whether closing the SSL socket also closes s.
                @Override
                public Socket createSocket(Socket s, String hp, int p, boolean ac) throws IOException {
                    return enableTls(delegate.createSocket(s, hp, p, ac));
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                // Null and non-SSL sockets pass through unchanged, and only SSLSocket instances
                // have their protocols overridden.
                public final Socket enableTls(Socket socket) {
                    if (socket != null && (socket instanceof SSLSocket)) {
                        ((SSLSocket) socket).setEnabledProtocols(new String[]{});
                    }
                    return socket;
                }

            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is written while the connection is being set up, because output must be sent before
     * the response is read.
     */
    public final HttpURLConnection openConnection(String url, HttpRequest request, int timeout) throws Exception {
        URL uri = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
        List<AbstractDownloadTask> headers = request.b();
        // A null header list means no custom headers are added.
        if (null != headers) {
            for (AbstractDownloadTask header : headers) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // Only GET maps to the first method name, and every other method, including POST, gets the
        // second.
        connection.setRequestMethod(request.d() == HttpRequest.Method.GET ? Base64DecryptUtils.decrypt(new byte[]{}, 84) : HexDecryptUtils.decrypt(new byte[]{}, 223));
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        // Only POST writes a body; for any other method no output stream is opened.
        if (request.d() == HttpRequest.Method.POST) {
            writeBody(connection, request);
        }
        connection.connect();
        return connection;
    }

    /**
     * Appends each kept pair as its URL-encoded key, a separator, its URL-encoded value and a
     * trailing delimiter. Pairs that are null or have an empty key or value are skipped. Any
     * exception, including a failed write, is swallowed, so the request continues with a partial
     * body or none.
     */
    public final void writeBody(HttpURLConnection connection, HttpRequest request) {
        OutputStreamWriter writer = null;
        try {
            connection.setDoOutput(true);
            List<AbstractDownloadTask> body = request.f();
            // A null or empty list still sets doOutput but writes nothing.
            if (null != body && 0 < body.size()) {
                StringBuilder builder = new StringBuilder();
                int len = null == body ? 0 : body.size();
                for (int i = 0; i < len; i++) {
                    AbstractDownloadTask pair = body.get(i);
                    if (null != pair && !TextUtils.isEmpty(pair.getKey()) && !TextUtils.isEmpty(pair.getValue())) {
                        builder.append(URLEncoder.encode(pair.getKey(), HexDecryptUtils.decrypt(new byte[]{}, 54))).
                                append(Base64DecryptUtils.decrypt(new byte[]{}, 203)).
                                append(URLEncoder.encode(pair.getValue(), Base64DecryptUtils.decrypt(new byte[]{}, 155))).
                                append(HexDecryptUtils.decrypt(new byte[]{}, 45));
                    }
                }
                // Removes one trailing character, the delimiter left after the last kept pair. The
                // length check keeps this from failing when every pair was skipped.
                if (builder.length() > 0)
                    builder.deleteCharAt(builder.length() - 1);
                writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(builder.toString());
                writer.flush();
            }
        } catch (Exception e1) {
            /*ignore*/
        } finally {
            // Runs on both success and failure, so a writer that was opened is released even when
            // the write throws.
            CDKeyDialog.close(writer);
        }
    }

    @Override
    public CDKeyDialog execute(HttpRequest request) {
        // Uses the class-wide default timeout of three times TimeoutConfig.appContext.
        return executeWithTimeout(request, appContext);
    }

    /**
     * Returns null when any step throws, such as a malformed URL or a connect or read failure, so
     * callers must check for null as well as the status code.
     */
    public CDKeyDialog executeWithTimeout(HttpRequest request, int timeout) {
        try {
            HttpURLConnection connection = openConnection(request.a(), request, timeout);
            int code = connection.getResponseCode();
            String message = connection.getResponseMessage();
            //处理301, 302
            if (code == 301 || code == 302) {
                // Only one redirect is followed: a second 301 or 302 from newUrl is returned as a
                // non-200 result. The same headers, method and body are sent again to the new
                // location.
                String newUrl = connection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 174));
                connection.disconnect();
                Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 252) + code + HexDecryptUtils.decrypt(new byte[]{}, 70) + message + Base64DecryptUtils.decrypt(new byte[]{}, 190) + newUrl + HexDecryptUtils.decrypt(new byte[]{}, 197));
                // If the header is absent, newUrl is null, new URL throws, and the method ends by
                // returning null.
                connection = openConnection(newUrl, request, timeout);
                code = connection.getResponseCode();
                message = connection.getResponseMessage();
            }
            Logger3.log(TextUtils.isEmpty(message) ? Base64DecryptUtils.decrypt(new byte[]{}, 116) : HexDecryptUtils.decrypt(new byte[]{}, 49), TextUtils.isEmpty(message) ? HexDecryptUtils.decrypt(new byte[]{}, 91) + code : Base64DecryptUtils.decrypt(new byte[]{}, 104) + code + HexDecryptUtils.decrypt(new byte[]{}, 180) + message);
            // Only a 200 response exposes a body. Any other code, including a 3xx left after the
            // single redirect, gets a length of 0 and a null stream.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                //如果 Content-Encoding 字段非空，且包含指定的编码，进行解压
                if (!TextUtils.isEmpty(connection.getContentEncoding())) {
                    String contentEncoding = connection.getContentEncoding().toLowerCase(Locale.getDefault());
                    if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 85)) >= 0) {
                        inputStream = new GZIPInputStream(connection.getInputStream());
                    }
                }
                // getContentLength returns -1 when the server sends no length, and for a gzipped
                // body it gives the compressed size. The caller must close the returned stream.
                return new CDKeyDialog(code, message, connection.getContentLength(), inputStream);
            } else {
                return new CDKeyDialog(code, message, 0L, null);
            }
        } catch (Exception e) {
            // After logging, control falls through to the null return below.
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 223), e);
        }
        return null;
    }

}
