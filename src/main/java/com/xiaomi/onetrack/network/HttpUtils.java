/*
 * Sends HTTP requests for the library: a raw byte upload, parameterised requests whose query can
 * carry a hash signature, and a probe that checks whether a URL answers without a server error.
 * sendWithParams, fetch and fetchWithParams each hand a decoded method token to request. request
 * calls buildQuery, which calls signParams when signing is asked for. Each call opens its own
 * HttpURLConnection with the shared timeouts and closes its streams and connection in a finally
 * block. Failures are logged, not rethrown: the string methods return null, and isUrlReachable
 * returns false.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.util.HashUtil;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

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

/**
 * http请求处理
 */
public class HttpUtils {
    /**
     * Timeouts in milliseconds, shared by every connection here: 10 s to connect and 15 s for each
     * read.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * Caps the redirect hops that isUrlReachable follows; the loop below lets the original request
     * plus three hops run before it gives up.
     */
    private static final int MAX_REDIRECTS = 3;

    /**
     * Decoded once, when the class loads, and used as the log tag by every method.
     */
    private static String TAG = HexDecryptUtils.decrypt(new byte[]{}, 253);

    private static final String PRIVATE_CONST_FIRST = Base64DecryptUtils.decrypt(new byte[]{}, 85);
    private static final String PRIVATE_CONST_SECOND = HexDecryptUtils.decrypt(new byte[]{}, 63);
    private static final String PRIVATE_CONST_THIRD = Base64DecryptUtils.decrypt(new byte[]{}, 229);
    private static final String PRIVATE_CONST_FOURTH = HexDecryptUtils.decrypt(new byte[]{}, 171);
    private static final String PRIVATE_CONST_FIFTH = Base64DecryptUtils.decrypt(new byte[]{}, 244);
    private static final String PRIVATE_CONST_SIXTH = HexDecryptUtils.decrypt(new byte[]{}, 192);

    /**
     * Public decoded constants, resolved once at class load so that callers can use the same
     * strings.
     */
    public static final String PUBLIC_CONST_FIRST = HexDecryptUtils.decrypt(new byte[]{}, 156);
    public static final String PUBLIC_CONST_SECOND = Base64DecryptUtils.decrypt(new byte[]{}, 60);
    public static final String PUBLIC_CONST_THIRD = Base64DecryptUtils.decrypt(new byte[]{}, 247);
    public static final String PUBLIC_CONST_FOURTH = HexDecryptUtils.decrypt(new byte[]{}, 175);
    public static final String PUBLIC_CONST_FIFTH = Base64DecryptUtils.decrypt(new byte[]{}, 221);

    /**
     * All members are static, so the private constructor blocks instantiation.
     */
    private HttpUtils() {
        // do nothing
    }

    /**
     * 发送二进制数据请求
     * @param reqUrl 目标URL
     * @param data 要上传的二进制数据
     * @return 响应内容字符串，失败返回null
     */
    public static String sendBytes(String reqUrl, byte[] data) throws IOException {
        // data must be non-null, because its length is read for logging before the try block; a
        // null array throws NullPointerException instead of returning null.
        Logger2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 233) + reqUrl + Base64DecryptUtils.decrypt(new byte[]{}, 42) + data.length);
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        String result = null;
        try {
            URL url = new URL(reqUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 152));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 130));
            // Takes the second element of the ConfigManager id array and sends it as a header; the
            // array must have at least two entries.
            String stringId = ConfigManager.getInstance().getIds()[1];
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 157), stringId);
            // The client clock at send time, in epoch milliseconds as decimal text.
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 221), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 53), NetworkUtils.getNetType(ContextHolder.getContext()).toString());
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 230), ContextHolder.getUserAgent());
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 154));

            Logger2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 172) + stringId);

            // Opening the output stream starts the request, so every header has to be set above
            // this point.
            os = conn.getOutputStream();
            os.write(data, 0, data.length);
            os.flush();
            // The status code is read only for logging. For status 400 and above,
            // HttpURLConnection makes getInputStream throw IOException, which lands in the catch
            // below and leaves result null.
            int respCode = conn.getResponseCode();
            is = conn.getInputStream();
            byte[] response = IoUtils.readBytes(is);

            Logger2.debug(TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 154), reqUrl, respCode));
            // The body is decoded with a charset named by a decoded string; an unknown name throws
            // UnsupportedEncodingException, an IOException, so it is caught too.
            result = new String(response, Base64DecryptUtils.decrypt(new byte[]{}, 255));
        } catch (IOException e) {
            // Any I/O failure is swallowed here, so the declared IOException is never thrown from
            // the body and the caller sees null.
            Logger2.error(TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 92), reqUrl, e.getMessage()));
        } finally {
            // Closed in reverse order of opening; closeQuietly and disconnect run even when the
            // streams were never opened and are still null.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
            IoUtils.disconnect(conn);
        }

        return result;
    }

    /**
     * 发起带参数的请求，默认对参数签名
     * @param reqUrl 目标URL
     * @param params 请求参数
     * @return 响应内容字符串
     */
    public static String sendWithParams(String reqUrl, Map<String, String> params) throws IOException {
        // Signing is on by default; it appends a signature pair built by signParams.
        return sendWithParams(reqUrl, params, true);
    }

    /**
     * 发起带参数的请求
     * @param reqUrl 目标URL
     * @param params 请求参数
     * @param sign 是否对参数进行签名
     * @return 响应内容字符串
     */
    public static String sendWithParams(String reqUrl, Map<String, String> params, boolean sign) throws IOException {
        // The decoded method token steers request into either the URL-query branch or the body
        // branch.
        return request(HexDecryptUtils.decrypt(new byte[]{}, 71), reqUrl, params, sign);
    }

    /**
     * 判断URL是否可访问（手动跟随重定向）
     * @param reqUrl 目标URL
     * @return true表示URL可达，false表示服务端错误或请求失败
     */
    public static boolean isUrlReachable(String reqUrl) {
        // An empty or null URL counts as reachable, so callers do not treat a missing address as a
        // failure.
        if (TextUtils.isEmpty(reqUrl)) {
            Logger2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 52));
            return true;
        }
        HttpURLConnection conn = null;
        int code = 0;
        int redirects = 0;
        // Never changes, so falling out of the loop, which means every allowed hop was still a
        // 3xx, reports the URL as reachable.
        boolean reachable = true;
        String loc = reqUrl;
        try {
            // code starts at 0, so the first pass requests reqUrl itself. Each later pass runs
            // only after a 3xx. Trace: 301, 302, 302, 302 makes four requests, redirects reaches
            // 3, and the loop ends.
            while (redirects < MAX_REDIRECTS) {
                // 如果上次是3xx，则取上次响应头中的跳转地址继续探测
                if ((code / 100) == 3) {
                    // Read from the connection of the previous pass. If the header is missing, new
                    // URL fails and the generic catch returns false.
                    redirects++;
                    loc = conn.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 86));
                    Logger2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 220) + loc);
                }

                // 发起请求，不自动跟随重定向
                URL url = new URL(loc);
                conn = (HttpURLConnection) url.openConnection();
                // Redirects are followed by hand so that every hop's status code can be checked
                // and the hop count kept.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 161));
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                code = conn.getResponseCode();

                Logger2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 88) +
                        loc + HexDecryptUtils.decrypt(new byte[]{}, 161) + code);

                // Only 5xx means unreachable; 2xx and 4xx both return true, because the server
                // answered.
                if (code / 100 == 5) {
                    return false;
                } else if (code / 100 != 3) {
                    return true;
                }
            }
            Logger2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 5));
            return reachable;
        } catch (ProtocolException pe) {
            // A ProtocolException whose message holds the decoded token is still read as
            // reachable; any other protocol failure gives false.
            if (!TextUtils.isEmpty(pe.getMessage()) && pe.getMessage().contains(HexDecryptUtils.decrypt(new byte[]{}, 152))) {
                Logger2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 208));
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 150) + e.getMessage());
            return false;
        } finally {
            try {
                // Disconnects only the connection from the last pass, and any error while doing so
                // is ignored so that the result already chosen is returned.
                IoUtils.disconnect(conn);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 发起不带参数的请求
     * @param reqUrl 目标URL
     * @return 响应内容字符串
     */
    public static String fetch(String reqUrl) throws IOException {
        // No parameters and no signing: request skips buildQuery and sends the URL as given.
        return fetchWithParams(reqUrl, null, false);
    }

    /**
     * 发起带参数的请求，默认对参数签名
     * @param reqUrl 目标URL
     * @param params 请求参数
     * @return 响应内容字符串
     */
    public static String fetchWithParams(String reqUrl, Map<String, String> params) throws IOException {
        return fetchWithParams(reqUrl, params, true);
    }

    /**
     * 发起带参数的请求，可选是否签名
     * @param reqUrl 目标URL
     * @param params 请求参数
     * @param sign 是否对参数进行签名
     * @return 响应内容字符串
     */
    public static String fetchWithParams(String reqUrl, Map<String, String> params, boolean sign) throws IOException {
        return request(HexDecryptUtils.decrypt(new byte[]{}, 179), reqUrl, params, sign);
    }

    /**
     * HTTP请求核心方法
     * @param method 请求方式
     * @param reqUrl 目标URL
     * @param params 请求参数
     * @param sign 是否对参数进行签名
     * @return 响应内容字符串，失败返回null
     */
    private static String request(String method, String reqUrl, Map<String, String> params, boolean sign) {
        HttpURLConnection conn = null;
        String result = null;
        String realUrl = reqUrl;
        byte[] postParams = null;
        String query = null;
        OutputStream output = null;
        InputStream is = null;
        try {
            // With a null map no query is built, so neither the URL branch nor the body branch
            // below fires.
            query = params == null ? null : buildQuery(params, sign);
            // For this method token the query goes on the URL after a decoded separator; for every
            // other token the URL stays as passed in.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 106).equals(method) && query != null) {
                realUrl = reqUrl + HexDecryptUtils.decrypt(new byte[]{}, 230) + query;
            } else {
                realUrl = reqUrl;
            }
            URL url = new URL(realUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // When no token matches, the connection keeps HttpURLConnection's default method and
            // sends no body.
            if (HexDecryptUtils.decrypt(new byte[]{}, 160).equals(method)) {
                conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 247));
            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 139).equals(method) && query != null) {
                conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 23));
                conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 180));
                conn.setDoOutput(true);
                postParams = query.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 16));
                output = conn.getOutputStream();
                output.write(postParams, 0, postParams.length);
                output.flush();
            }
            // Status 400 and above make getInputStream throw, which leads to the catch and a null
            // result.
            int code = conn.getResponseCode();
            is = conn.getInputStream();
            byte[] response = IoUtils.readBytes(is);

            Logger2.debug(TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 6), reqUrl, code));
            result = new String(response, HexDecryptUtils.decrypt(new byte[]{}, 25));
        } catch (Exception e) {
            // Catches every exception, so nothing reaches callers despite their declared
            // IOException; a failure shows only as null.
            Logger2.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 9), e);
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(output);
            IoUtils.disconnect(conn);
        }
        return result;
    }

    /**
     * 构造URL编码后的查询字符串
     * @param params 请求参数
     * @param sign 是否对参数进行签名
     * @return 构造好的查询字符串
     */
    private static String buildQuery(Map<String, String> params, boolean sign) {

        StringBuilder result = new StringBuilder();

        // Pairs come out in the map's own iteration order, while the signature below sorts the
        // keys; the query order therefore does not have to match the signed order.
        Iterator<Map.Entry<String, String>> ent = params.entrySet().iterator();
        Map.Entry<String, String> tmp;
        try {
            while (ent.hasNext()) {
                tmp = ent.next();
                // Entries with an empty or null key are dropped here, and signParams drops them as
                // well, so both sides skip the same keys.
                if (TextUtils.isEmpty(tmp.getKey())) {
                    continue;
                }

                // 参数之间添加分隔符
                if (result.length() > 0) {
                    // The separator goes only between pairs, never before the first one, so the
                    // query has no leading separator.
                    result.append(HexDecryptUtils.decrypt(new byte[]{}, 195));
                }
                // 对参数进行拼接
                result.append(URLEncoder.encode(tmp.getKey(), HexDecryptUtils.decrypt(new byte[]{}, 245))).append(Base64DecryptUtils.decrypt(new byte[]{}, 123)).append(URLEncoder.encode(tmp.getValue() == null ? Base64DecryptUtils.decrypt(new byte[]{}, 42) : tmp.getValue(), HexDecryptUtils.decrypt(new byte[]{}, 227)));
            }

            // The signature is computed over the whole map, not over the encoded text. A null
            // value gives the text "null" in the signature input, but the query carries the
            // decoded substitute.
            if (sign) {
                // 获取签名
                String signData = signParams(params);
                // If every key was empty, the signature pair stands alone, with no leading
                // separator.
                if (result.length() > 0) {
                    result.append(Base64DecryptUtils.decrypt(new byte[]{}, 238));
                }
                result.append(URLEncoder.encode(HexDecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 185)));
                result.append(HexDecryptUtils.decrypt(new byte[]{}, 6));
                result.append(URLEncoder.encode(signData, HexDecryptUtils.decrypt(new byte[]{}, 147)));
            }
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure, whatever pairs were appended so far are still returned.
            Logger2.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 242));
        }

        return result.toString();
    }

    /**
     * 签名逻辑：对参数按Key排序后拼接成字符串，追加固定内容后做哈希得到签名
     * @param paramsMap 参数
     * @return 签名数据
     */
    public static String signParams(Map<String, String> paramsMap) {
        StringBuilder params = new StringBuilder();
        if (paramsMap != null) {
            // Keys are copied and sorted in natural String order, so the signature does not depend
            // on the map's iteration order. Example: {b=2, a=1} gives "a1b2" before the suffix.
            List<String> keys = new ArrayList<>(paramsMap.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Key and value are joined with no delimiter, so {ab=c} and {a=bc} both give
                // "abc".
                params.append(key).append(paramsMap.get(key));
            }
        }
        // A decoded suffix is always appended before hashing, so a null or empty map hashes just
        // that suffix.
        return HashUtil.hash(params.append(HexDecryptUtils.decrypt(new byte[]{}, 39)).toString());
    }


}
