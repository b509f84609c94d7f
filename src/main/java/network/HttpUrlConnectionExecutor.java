/*
 * Sends an HttpRequest over HttpURLConnection and wraps the result in an HttpResponse. A static
 * initializer installs a process-wide default SSLSocketFactory, which affects later
 * HttpsURLConnection instances that do not set their own factory. execute calls doRequest with a
 * three-second timeout. doRequest opens the connection through openConnection, which copies
 * headers, sets the method and timeouts, writes a URL-encoded form body for POST through
 * writeBody, and connects. doRequest follows at most one 301 or 302 redirect, returns a
 * stream-less response for any status but 200, unwraps gzip bodies, and turns any exception into
 * null.
 */
package network;

import app.ads.util.LogUtils;
import app.ads.util.TimeUtils;
import app.util.io.StreamUtils;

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

public class HttpUrlConnectionExecutor implements HttpExecutor {
    // Used as both the connect and the read timeout of each connection.
    public static final int RETRY_LIMIT;

    static {
        RETRY_LIMIT = TimeUtils.SECOND_MILLIS * 3;
        // If getting or initialising the SSL context throws, the error is only printed, no factory
        // is installed, and the platform default stays in place.
        try {
            // Default factory that sets the enabled protocols on every SSL socket it creates.
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate;

                {
                    SSLContext sslContext = SSLContext.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 18));
                    // Null arguments select the installed default key managers, trust managers and
                    // SecureRandom.
                    sslContext.init(null, null, null);
                    this.delegate = sslContext.getSocketFactory();
                }

                // Null and non-SSL sockets are returned unchanged; only SSLSocket instances have
                // their enabled protocol list replaced.
                public final Socket applyProtocols(Socket socket) {
                    if (socket != null && (socket instanceof SSLSocket)) {
                        ((SSLSocket) socket).setEnabledProtocols(new String[]{});
                    }
                    return socket;
                }

                // Each of the five createSocket overloads delegates to the context's factory and
                // then runs applyProtocols on the new socket, so no overload returns an unadjusted
                // socket.
                @Override
                public Socket createSocket(String str, int i) throws IOException, UnknownHostException {
                    Socket socket = this.delegate.createSocket(str, i);
                    this.applyProtocols(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(String str, int i, InetAddress inetAddress, int i2) throws IOException, UnknownHostException {
                    Socket socket = this.delegate.createSocket(str, i, inetAddress, i2);
                    this.applyProtocols(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
                    Socket socket = this.delegate.createSocket(inetAddress, i);
                    this.applyProtocols(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
                    Socket socket = this.delegate.createSocket(inetAddress, i, inetAddress2, i2);
                    this.applyProtocols(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
                    // The socket that is adjusted and returned is the one layered over the given
                    // socket, not the given socket itself.
                    Socket created = this.delegate.createSocket(socket, str, i, z);
                    this.applyProtocols(created);
                    return created;
                }

                // Cipher suite queries pass straight through to the delegate.
                @Override
                public String[] getDefaultCipherSuites() {
                    return this.delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return this.delegate.getSupportedCipherSuites();
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public HttpResponse execute(HttpRequest httpRequest) {
        return doRequest(httpRequest, RETRY_LIMIT);
    }

    /**
     * The int argument serves as both the connect and the read timeout, for the first connection
     * and for any redirect.
     */
    public HttpResponse doRequest(HttpRequest httpRequest, int i) {
        try {
            HttpURLConnection connection = openConnection(httpRequest.a(), httpRequest, i);
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            // Follow a single redirect.
            if (responseCode == 301 || responseCode == 302) {
                // The target is read from a response header before disconnecting. A missing header
                // makes the URL constructor throw, which lands in the catch and returns null.
                String headerField = connection.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                connection.disconnect();
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 130) + responseCode + Base64DecryptUtils.decrypt(new byte[]{}, 94) + responseMessage + Base64DecryptUtils.decrypt(new byte[]{}, 241) + headerField + Base64DecryptUtils.decrypt(new byte[]{}, 251));
                // The same request is replayed on the new URL with its headers and, for POST, its
                // body. A second 301 or 302 is not followed and falls into the non-200 branch.
                connection = openConnection(headerField, httpRequest, i);
                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
            }
            if (TextUtils.isEmpty(responseMessage)) {
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 227) + responseCode);
            } else {
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 121) + responseCode + HexDecryptUtils.decrypt(new byte[]{}, 186) + responseMessage);
            }
            // Any status other than 200, including other 2xx codes, yields zero length and no
            // stream, which BaseApiRequest.readBody treats as an empty body.
            if (responseCode != 200) {
                return new HttpResponse(responseCode, responseMessage, 0, null);
            }
            InputStream inputStream = connection.getInputStream();
            // The content encoding is lowercased with the default locale and searched for a fixed
            // marker. When the marker is found, the stream is replaced by a GZIPInputStream over a
            // fresh getInputStream call.
            if (!TextUtils.isEmpty(connection.getContentEncoding())) {
                String lowerCase = connection.getContentEncoding().toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(lowerCase) && lowerCase.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 158)) >= 0) {
                    inputStream = new GZIPInputStream(connection.getInputStream());
                }
            }
            // The connection is not disconnected here, because the caller reads the returned
            // stream afterwards.
            return new HttpResponse(responseCode, responseMessage, connection.getContentLength(), inputStream);
        } catch (Exception e) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 252), e);
            return null;
        }
    }

    /**
     * Writes the parameters as URL-encoded name and value joined by fixed separators. Entries that
     * are null or have an empty name or value are skipped; for pairs (a,1), (b,"") and (c,3), only
     * a and c are written.
     */
    public final void writeBody(HttpURLConnection httpURLConnection, HttpRequest httpRequest) {
        OutputStreamWriter writer = null;
        try {
            // Output is enabled before the parameter check, so a POST with no parameters has
            // output enabled but sends no body.
            httpURLConnection.setDoOutput(true);
            List<HeaderPair> params = httpRequest.f();
            if (params == null || params.size() <= 0) {
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                HeaderPair headerPair = params.get(i);
                if (!(headerPair == null || TextUtils.isEmpty(headerPair.getName()) || TextUtils.isEmpty(headerPair.getValue()))) {
                    stringBuilder.append(URLEncoder.encode(headerPair.getName(), HexDecryptUtils.decrypt(new byte[]{}, 124)));
                    stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 28));
                    stringBuilder.append(URLEncoder.encode(headerPair.getValue(), Base64DecryptUtils.decrypt(new byte[]{}, 240)));
                    stringBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 28));
                }
            }
            // Drop the trailing separator.
            if (stringBuilder.length() > 0) {
                stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            // openConnection calls this before connect. getOutputStream opens the connection
            // itself when needed, so the body is written ahead of the response.
            writer = new OutputStreamWriter(httpURLConnection.getOutputStream());
            try {
                writer.write(stringBuilder.toString());
                writer.flush();
            } catch (Exception e) {
                // Write failures are ignored.
            }
        } catch (Exception e2) {
            // Failures while preparing the body are ignored.
        } finally {
            // The writer is closed quietly on every path where it was created, and closeQuietly is
            // also reached on the early return for no parameters.
            StreamUtils.closeQuietly(writer);
        }
    }

    public final HttpURLConnection openConnection(String str, HttpRequest httpRequest, int i) throws Exception {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
        // Headers are copied as given, and a null list means none. The URL string is the request's
        // own on the first call and the redirect target on the second.
        List<HeaderPair> headers = httpRequest.b();
        if (headers != null) {
            for (HeaderPair headerPair : headers) {
                httpURLConnection.setRequestProperty(headerPair.getName(), headerPair.getValue());
            }
        }
        // GET gets the first method string and every other method the second, yet only POST gets a
        // body below.
        httpURLConnection.setRequestMethod(httpRequest.d() == HttpRequest.Method.GET ? Base64DecryptUtils.decrypt(new byte[]{}, 71) : Base64DecryptUtils.decrypt(new byte[]{}, 202));
        httpURLConnection.setConnectTimeout(i);
        httpURLConnection.setReadTimeout(i);
        if (httpRequest.d() == HttpRequest.Method.POST) {
            writeBody(httpURLConnection, httpRequest);
        }
        // When writeBody has already connected through getOutputStream, this call has no further
        // effect.
        httpURLConnection.connect();
        return httpURLConnection;
    }
}
