/*
 * Builds one shared OkHttp client and sends GET and POST requests with it, either blocking
 * (results returned as an app Response) or enqueued (results delivered to an ApiClient.Callback).
 * Each public helper builds an OkHttp Request, runs it through the single client and copies the
 * status code, status message and body into a fresh Response. Query strings and form bodies are
 * both produced by buildUrl. The string, byte and form POST helpers choose a media type and then
 * hand off to postSync, postSyncForBytes or postAsyncWithBody.
 */
package app.net2;

import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.LogUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * httpClient 管理器
 */
public class HttpClientManager {
    /**
     * Lazily created singleton; lock guards its creation in getInstance.
     */
    public static HttpClientManager instance;
    public static ReentrantLock lock = new ReentrantLock();

    public static String logTag = "HttpClientManager";

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Failure callbacks set this as the Response code, so callers can tell a network failure apart
     * from any HTTP status.
     */
    public static int errorCode = -1;//请求失败默认返回码

    public RequestOptions config;
    public OkHttpClient client;

    /**
     * The second null check under the lock stops two threads that both saw null from each creating
     * an instance; later calls return without locking.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * Copies the timeouts from a new RequestOptions into the builder. Any exception during setup
     * is caught here, so the request methods rely on client having been assigned.
     */
    public HttpClientManager() {
        try {
            this.config = new RequestOptions();

            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            // All three timeouts are read from RequestOptions and counted in seconds.
            httpBuilder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);//超时失败
            httpBuilder.readTimeout(config.readTimeout, TimeUnit.SECONDS);//读取超时
            httpBuilder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);//写入超时
            //忽略系统proxy
            httpBuilder.proxy(Proxy.NO_PROXY);
            this.client = httpBuilder.build();
        } catch (Exception ignore) {
        }
    }

    /**
     * Get 同步请求，不带参数
     */
    public Response get(String url) {
        // With null params, buildUrl returns the url unchanged.
        return getWithParams(url, null);
    }

    /**
     * Get 同步请求，带参数
     */
    public Response getWithParams(String url, Map<String, String> params) {
        // Blocking GET. It must not run on a thread that cannot block, because execute() waits for
        // the full response.
        Request.Builder mbuilder = new Request.Builder();
        String requestUrl = buildUrl(url, params);
        mbuilder.url(requestUrl).get();

        Request request = mbuilder.build();
        Response response = new Response();

        try {
            Call execute = this.client.newCall(request);
            okhttp3.Response executeNow = execute.execute();
            response.setCode(executeNow.code());
            response.setStatusText(executeNow.message());
            // The body is read fully into a string. If any step throws, the trace is printed and
            // the Response is returned holding only what was set before the failure.
            response.setContent(executeNow.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Get 异步请求，带参数
     */
    public void getAsyncWithParams(String url, Map<String, String> params, final ApiClient.Callback callback, String cancelTag) {
        try {
            Request.Builder mbuilder = new Request.Builder();
            String requestUrl = buildUrl(url, params);
            mbuilder.url(requestUrl);
            // Attaches cancelTag to the request as its tag, so the call can later be identified by
            // it.
            mbuilder.tag(cancelTag); //设置取消标签
            mbuilder.get();
            Request request = mbuilder.build();
            final Response response = new Response();

            Call execute = this.client.newCall(request);
            // enqueue returns at once; OkHttp calls onResponse or onFailure later on its own
            // worker thread, not the caller's.
            execute.enqueue(new Callback() {
                @Override
                public void onResponse(Call httpCall, okhttp3.Response httpResponse) throws IOException {
                    LogUtils.info(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 2) + httpResponse.toString());
                    // With a null callback the response is only logged and its body is never read.
                    if (null != callback) {
                        response.setCode(httpResponse.code());
                        response.setStatusText(httpResponse.message());
                        response.setContent(httpResponse.body().string());
                        callback.onResult(response);
                    }
                }

                @Override
                public void onFailure(Call httpCall, IOException e) {
                    LogUtils.info(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 96) + e.toString());
                    if (null != callback) {
                        // On transport failure no body is set; the code becomes errorCode and the
                        // exception message becomes the status text.
                        response.setCode(errorCode);
                        response.setStatusText(e.getMessage());
                        callback.onResult(response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * post 异步请求, 参数为字符串形式
     */
    public void postStringAsync(String url, String content, final ApiClient.Callback callback, String cancelTag) {
        // The media type string is decrypted at run time. The text content is then posted through
        // postAsyncWithBody.
        MediaType mediaType = MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 231));
        RequestBody body = RequestBody.create(content, mediaType);
        postAsyncWithBody(url, body, callback, cancelTag);
    }

    /**
     * post 同步请求, 参数为字符串形式
     */
    public Response postStringSync(String url, String content) {
        MediaType mediaType = MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 206));
        RequestBody body = RequestBody.create(content, mediaType);
        return postSync(url, body);
    }

    /**
     * post 同步请求, 参数为二进制字节数组形式
     */
    public Response postBytesSync(String url, byte[] data) {
        // Same as postStringSync, except the body is raw bytes with its own decrypted media type.
        MediaType mediaType = MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 27));
        RequestBody body = RequestBody.create(data, mediaType);
        return postSync(url, body);
    }

    /**
     * post 同步请求, 参数为二进制字节数组形式, 返回字节数组
     */
    public Response postBytesSyncForBytes(String url, byte[] data) {
        // Posts raw bytes through postSyncForBytes, so the reply is kept as bytes in the Response
        // body rather than as string content.
        MediaType mediaType = MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 165));
        RequestBody body = RequestBody.create(data, mediaType);
        return postSyncForBytes(url, body);
    }

    /**
     * post 异步请求, 参数为表单
     */
    public void postAsync(String url, Map<String, String> params, ApiClient.Callback callback, String cancelTag) {
        // Reuses the query builder with an empty base url, then drops one leading separator so the
        // body is just the encoded key=value pairs. With null params, form is "" and an empty form
        // body is sent.
        String form = buildUrl("", params);
        if (form.startsWith("?") || form.startsWith("&")) {
            form = form.substring(1);
        }
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        postAsyncWithBody(url, RequestBody.create(form, mediaType), callback, cancelTag);
    }

    /**
     * post 异步请求
     */
    public final void postAsyncWithBody(String url, RequestBody body, ApiClient.Callback callback, String cancelTag) {
        // Shared async POST path. Exceptions thrown while building or enqueuing are swallowed, so
        // in that case the callback is never invoked.
        LogUtils.info(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 57) + url + HexDecryptUtils.decrypt(new byte[]{}, 0) + body.toString());
        try {
            Request.Builder builder = new Request.Builder();
            //设置请求地址先
            builder.url(url);
            //post方式提交的数据
            builder.post(body);

            builder.tag(cancelTag); //设置取消标签

            final Request request = builder.build();
            final Response response = new Response();

            Call execute = this.client.newCall(request);
            execute.enqueue(new Callback() {
                @Override
                public void onResponse(Call httpCall, okhttp3.Response httpResponse) throws IOException {
                    // Mirrors the GET async handler: copies code, message and body string into the
                    // Response and passes it to the callback.
                    LogUtils.info(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 76) + httpResponse.toString());
                    if (null != callback) {
                        response.setCode(httpResponse.code());
                        response.setStatusText(httpResponse.message());
                        response.setContent(httpResponse.body().string());
                        callback.onResult(response);
                    }
                }

                @Override
                public void onFailure(Call httpCall, IOException e) {
                    LogUtils.info(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 198) + e.toString());
                    if (null != callback) {
                        response.setCode(errorCode);
                        response.setStatusText(e.getMessage());
                        callback.onResult(response);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    //提交postSync
    public Response postSync(String url, RequestBody body) {
        // Blocking POST whose reply is read as a string. Exceptions are logged at debug level and
        // the partly filled Response is still returned.
        LogUtils.info(logTag, HexDecryptUtils.decrypt(new byte[]{}, 233) + url + Base64DecryptUtils.decrypt(new byte[]{}, 115) + body.toString());
        Request.Builder mbuilder = new Request.Builder();
        mbuilder.url(url).post(body);


        Request request = mbuilder.build();
        Response response = new Response();

        try {
            Call execute = this.client.newCall(request);
            okhttp3.Response executeNow = execute.execute();
            response.setCode(executeNow.code());
            response.setStatusText(executeNow.message());
            response.setContent(executeNow.body().string());
        } catch (Exception e) {
            LogUtils.debug(logTag, e.getMessage());
        }
        return response;
    }

    //同步 post 请求，返回字节数组
    public Response postSyncForBytes(String url, RequestBody body) {
        LogUtils.info(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 45) + url + Base64DecryptUtils.decrypt(new byte[]{}, 132) + body.toString());
        Request.Builder mbuilder = new Request.Builder();
        mbuilder.url(url).post(body);


        Request request = mbuilder.build();
        Response response = new Response();

        try {
            Call execute = this.client.newCall(request);
            okhttp3.Response executeNow = execute.execute();
            response.setCode(executeNow.code());
            response.setStatusText(executeNow.message());
            // Stores the raw body bytes with setBody instead of setContent, so binary replies are
            // not decoded as text.
            response.setBody(executeNow.body().bytes());
        } catch (Exception e) {
            LogUtils.debug(logTag, e.getMessage());
        }
        return response;
    }
    //拼接请求参数
    public final String buildUrl(String url, Map<String, String> params) {
        // A null map returns url untouched. An empty map also returns url unchanged, because the
        // loop never runs.
        if (params == null) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only the first entry can take this branch, and only when url does not already
            // contain the decrypted marker. Otherwise every entry, the first included, gets the
            // joining separator from the second branch.
            if (isFirst && !url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 139))) {
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 238));
                // Keys and values are Uri.encode-escaped one by one; the separators between them
                // are appended unescaped.
                builder.append(Uri.encode(entry.getKey()));
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 9));
                builder.append(Uri.encode(entry.getValue()));
                isFirst = false;
                continue;
            }
            builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 54));
            builder.append(Uri.encode(entry.getKey()));
            builder.append(HexDecryptUtils.decrypt(new byte[]{}, 61));
            builder.append(Uri.encode(entry.getValue()));
        }
        return builder.toString();
    }

}
