/*
 * Provides static helpers that make HTTP calls through HttpURLConnection. postBytes sends a raw
 * byte body with several extra headers. get and postForm both go through request, which uses
 * buildQuery to turn a parameter map into a URL-encoded string and, when asked, uses sign to add
 * one more pair holding a signature. isUrlValid probes a URL and follows redirects by hand. The
 * only state is constant strings resolved when the class loads. Each request sets its own 10 s
 * connect and 15 s read timeouts and closes what it opened in a finally block.
 */
package com.xiaomi.onetrack.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.f.AppInfo;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpHelper {
    private static final int MAX_REDIRECTS = 3;
    /**
     * Log tag passed to every Logger call in this class; like the other constants it is resolved
     * once, at class load, by a decrypt helper.
     */
    private static String TAG = HexDecryptUtils.decrypt(new byte[]{}, 195);
    private static final String FORM_CONTENT_TYPE = Base64DecryptUtils.decrypt(new byte[]{}, 200);
    private static final String PROTOCOL_HTTPS = HexDecryptUtils.decrypt(new byte[]{}, 212);
    private static final String LOG_EMPTY_URL = HexDecryptUtils.decrypt(new byte[]{}, 162);
    private static final String PARAM_SEPARATOR = Base64DecryptUtils.decrypt(new byte[]{}, 223);
    private static final String HEADER_ACCEPT = HexDecryptUtils.decrypt(new byte[]{}, 228);
    private static final String HEADER_TIMESTAMP = Base64DecryptUtils.decrypt(new byte[]{}, 67);
    /**
     * Connect timeout in milliseconds (10 s); the methods below pass the same value as a literal
     * rather than reading this field.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    /**
     * Read timeout in milliseconds (15 s), also repeated as a literal at each call site.
     */
    public static final int READ_TIMEOUT = 15000;
    public static final String LOG_TAG_ERROR = HexDecryptUtils.decrypt(new byte[]{}, 195);
    public static final String CHARSET_UTF8 = Base64DecryptUtils.decrypt(new byte[]{}, 87);
    public static final String METHOD_GET = HexDecryptUtils.decrypt(new byte[]{}, 226);
    public static final String METHOD_POST = HexDecryptUtils.decrypt(new byte[]{}, 38);
    public static final String EXTRA_VALUE = Base64DecryptUtils.decrypt(new byte[]{}, 190);

    private HttpHelper() {
    }

    /**
     * Writes body unchanged and returns the response decoded as a string, or null after logging
     * any IOException; body must be non-null, because its length is read in the log line before
     * the try block, so a null body throws NullPointerException to the caller.
     */
    public static String postBytes(String url, byte[] body) throws IOException {
        Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 216) + url
                + Base64DecryptUtils.decrypt(new byte[]{}, 163) + body.length);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;

        String result;
        try {
            URL target = new URL(url);
            connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 102));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 252));
            String[] endpoints = ConfigManager.getInstance().getEndpoints();
            // Needs at least two entries from ConfigManager; a shorter array throws
            // ArrayIndexOutOfBoundsException, which is not an IOException, so it escapes the catch
            // and reaches the caller after finally runs.
            String endpoint = endpoints[1];
            connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 125), endpoint);
            // Sends the current epoch time in milliseconds, so each request carries the moment it
            // was built.
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 67), Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 52), NetworkUtils.getNetworkState(AppInfo.getContext()).toString());
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 196), AppInfo.getAppId());
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 1));
            Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 125) + endpoint);
            outputStream = connection.getOutputStream();
            outputStream.write(body, 0, body.length);
            outputStream.flush();
            // The status is read before the body; for an error status
            // HttpURLConnection.getInputStream throws IOException, so such responses end in the
            // catch block and return null.
            int responseCode = connection.getResponseCode();
            inputStream = connection.getInputStream();
            byte[] responseBytes = IOUtils.readBytes(inputStream);
            Logger.debug(TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 208), url, responseCode));
            result = new String(responseBytes, HexDecryptUtils.decrypt(new byte[]{}, 189));
        } catch (IOException e) {
            Logger.error(TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 221), url, e.getMessage()));
            result = null;
            return result;
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(connection);
        }

        return result;
    }

    public static String postForm(String url, Map<String, String> params) throws IOException {
        // Defaults to signed, so the sign result is added as one more parameter.
        return postForm(url, params, true);
    }

    public static String postForm(String url, Map<String, String> params, boolean signed) throws IOException {
        // Delegates to request; signed only controls whether buildQuery adds the signature pair.
        return request(Base64DecryptUtils.decrypt(new byte[]{}, 97), url, params, signed);
    }

    /**
     * Returns true for an empty URL, for any final status outside the 3xx and 5xx classes (e.g.
     * 200 or 404), after too many redirects, and for a ProtocolException whose message contains a
     * set fragment; it returns false for 5xx and for other failures.
     */
    public static boolean isUrlValid(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 162));
            return true;
        }
        HttpURLConnection connection = null;
        int redirects = 0;
        int responseCode = 0;
        String currentUrl = url;

        try {
            while (true) {
                // Checked before each hop: on an endless 301 chain the first URL and three
                // redirect targets are requested (redirects reaches 1, 2, 3), and the next pass
                // returns true without a fifth request.
                if (redirects >= 3) {
                    Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 97));
                    return true;
                }
                // After a 3xx response, follow the redirect target of the previous connection
                if (responseCode / 100 == 3) {
                    ++redirects;
                    // Reads the redirect target from the previous response; if that header is
                    // missing, the exception from building the URL lands in the generic catch and
                    // the method returns false.
                    currentUrl = connection.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 32));
                    Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 47) + currentUrl);
                }

                URL target = new URL(currentUrl);
                connection = (HttpURLConnection) target.openConnection();
                // Turns off automatic redirects so that 3xx codes reach this loop and can be
                // counted against the limit.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 170));
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                responseCode = connection.getResponseCode();
                Logger.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 135) + currentUrl + Base64DecryptUtils.decrypt(new byte[]{}, 172) + responseCode);
                // A 503 falls through to the next check and returns false; a 302 passes both
                // checks and loops to follow the target.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // Only a message containing the decrypted fragment counts as reachable; any other
            // protocol error, or one with no message, gives false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(HexDecryptUtils.decrypt(new byte[]{}, 222))) {
                Logger.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 73));
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 115) + e.getMessage());
            return false;
        } finally {
            try {
                // Closes the connection held when the method exits, and swallows any exception
                // from closing so it cannot replace the return value.
                IOUtils.closeQuietly(connection);
            } catch (Exception ignored) {
            }
        }
    }

    public static String get(String url) throws IOException {
        // With null params no query is built, so the URL is requested exactly as given.
        return get(url, (Map<String, String>) null, false);
    }

    public static String get(String url, Map<String, String> params) throws IOException {
        // Defaults to signed, as in postForm.
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean signed) throws IOException {
        return request(HexDecryptUtils.decrypt(new byte[]{}, 108), url, params, signed);
    }

    /**
     * Shared path for get and postForm; every exception is logged and turned into a null result,
     * so callers never see one despite their throws clause.
     */
    private static String request(String method, String url, Map<String, String> params, boolean signed) {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;

        String result;
        try {
            String query = null;
            // With null params query stays null, so nothing is added to the URL and no body is
            // written.
            if (params != null) {
                query = buildQuery(params, signed);
            }

            String requestUrl = url;
            // For one method name the encoded query is appended to the URL after a separator
            // string.
            if (HexDecryptUtils.decrypt(new byte[]{}, 171).equals(method) && query != null) {
                requestUrl = url + HexDecryptUtils.decrypt(new byte[]{}, 204) + query;
            }

            URL target = new URL(requestUrl);
            connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (HexDecryptUtils.decrypt(new byte[]{}, 214).equals(method)) {
                connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 185));
            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 145).equals(method)) {
                // For the other method name the query becomes the request body; when query is null
                // this branch sets no method, and the connection keeps HttpURLConnection's default
                // of GET.
                if (query != null) {
                    connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 41));
                    connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 225));
                    connection.setDoOutput(true);
                    byte[] bodyBytes = query.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 19));
                    outputStream = connection.getOutputStream();
                    outputStream.write(bodyBytes, 0, bodyBytes.length);
                    outputStream.flush();
                }
            }

            // As in postBytes, an error status makes getInputStream throw, so request returns null
            // for it.
            int responseCode = connection.getResponseCode();
            inputStream = connection.getInputStream();
            byte[] responseBytes = IOUtils.readBytes(inputStream);
            Logger.debug(TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 214), url, responseCode));
            result = new String(responseBytes, HexDecryptUtils.decrypt(new byte[]{}, 139));
        } catch (Exception e) {
            Logger.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 234), e);
            result = null;
            return result;
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(connection);
        }

        return result;
    }

    /**
     * Builds encoded key/value pairs in the map's iteration order and skips null or empty keys;
     * for example, entries a→1, ""→x and b→null give two pairs, with the empty key dropped and b's
     * null value replaced by a fixed default string.
     */
    private static String buildQuery(Map<String, String> params, boolean signed) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (!TextUtils.isEmpty(entry.getKey())) {
                    // Adds a separator only between pairs, so the result never starts with one.
                    if (builder.length() > 0) {
                        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 8));
                    }

                    builder.append(URLEncoder.encode(entry.getKey(), HexDecryptUtils.decrypt(new byte[]{}, 24)));
                    builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 74));
                    builder.append(URLEncoder.encode(entry.getValue() == null ? Base64DecryptUtils.decrypt(new byte[]{}, 103) : entry.getValue(), Base64DecryptUtils.decrypt(new byte[]{}, 226)));
                }
            }

            if (signed) {
                // The signature is computed from the raw, unencoded map, not from the encoded
                // string built above, and is then appended as a final encoded pair.
                String signature = sign(params);
                if (builder.length() > 0) {
                    builder.append(HexDecryptUtils.decrypt(new byte[]{}, 57));
                }

                builder.append(URLEncoder.encode(HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 87)));
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 227));
                builder.append(URLEncoder.encode(signature, Base64DecryptUtils.decrypt(new byte[]{}, 87)));
            }
        } catch (UnsupportedEncodingException e) {
            // The error is logged and whatever was built so far is returned, so the query may be
            // partial.
            Logger.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 84));
        }

        return builder.toString();
    }

    /**
     * Sorts keys in natural String order and joins each key with its value, with no separators,
     * skipping null or empty keys; a null value adds the text "null". A fixed suffix goes last,
     * and DigestUtils.hashHex hashes the whole string. For example, {b:2, a:1} hashes "a1b2" plus
     * the suffix, while null params hash the suffix alone.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            // Concatenate key/value pairs in sorted key order
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            Iterator<String> iterator = keys.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!TextUtils.isEmpty(key)) {
                    builder.append(key);
                    builder.append(params.get(key));
                }
            }
        }

        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 121));
        return DigestUtils.hashHex(builder.toString());
    }
}
