/*
 * Wraps one shared HTTP client, built with the timeouts and host held by an AbstractDownloadTask,
 * and turns each response into an ActivityChecker holding its code, message and body as text or
 * bytes. Callers get the instance through getInstance, which builds it once under a lock. get and
 * enqueue send requests whose query string is built by buildUrl, while postString, postBytes,
 * putBytes, post and postCallback send a body. The blocking methods always return an
 * ActivityChecker, whose fields stay unset when execution throws; enqueue hands the result to a
 * listener from the client's callback instead.
 */
package app.sdk.device.info.http;

import android.net.Uri;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.sdk.device.info.log.Logger4;

import httpclient.ResponseCallback;
import httpclient.HttpCall;
import httpclient.HttpResponse;
import httpclient.AdSlotConfig;
import httpclient.ExtendedCallback;
import httpclient.ContextCallback;
import httpclient.ApiClient;

/**
 * Lazily created singleton that wraps the HTTP client and turns its responses into result objects.
 */
public class CDKeyDialog {

    /**
     * The single instance. getInstance checks it once without the lock and again while holding it,
     * so only one thread runs the constructor.
     */
    public static CDKeyDialog sdkDebug = null;
    public static String debugOn;
    /**
     * Created in the static initializer, so it exists before any call to getInstance.
     */
    public static ReentrantLock enabled;
    /**
     * Set by the static initializer to -1. enqueue reports this code on transport failure, so
     * listeners can tell it apart from an HTTP status.
     */
    public static int workHandler;
    public ApiClient appContext;
    public AbstractDownloadTask mainHandler;

    public static CDKeyDialog getInstance() {
        if (null == sdkDebug) {
            enabled.lock();
            if (null == sdkDebug) {
                sdkDebug = new CDKeyDialog();
            }
            enabled.unlock();
        }
        return sdkDebug;
    }

    public static String getTag() {
        return debugOn;
    }

    static {
        workHandler = -1;
        debugOn = "HttpClientManager";
        enabled = new ReentrantLock();
    }

    /**
     * Any exception while building is swallowed, leaving appContext null. Later requests then
     * throw inside their own try blocks and return an ActivityChecker with no fields set.
     */
    public CDKeyDialog() {
        try {
            mainHandler = new AbstractDownloadTask();
            ApiClient.ClientBuilder task = new ApiClient.ClientBuilder();
            task.connectTimeout(mainHandler.connectTimeout, TimeUnit.SECONDS);
            task.readTimeout(mainHandler.readTimeout, TimeUnit.SECONDS);
            // The host comes from the task's baseUrl, alongside the two timeouts in seconds.
            task.setHost(mainHandler.baseUrl, TimeUnit.SECONDS);
            task.setProxy(Proxy.NO_PROXY);
            appContext = task.build();
        } catch (Exception ignored) {

        }
    }

    public ActivityChecker get(String url) {
        return get(url, null);
    }

    /**
     * Blocks the calling thread until the response arrives. A null map sends the URL unchanged.
     */
    public ActivityChecker get(String url, Map<String, String> parameters) {
        AdSlotConfig.Builder builder = new AdSlotConfig.Builder();
        builder.url(buildUrl(url, parameters));
        builder.get();
        AdSlotConfig request = builder.build();
        ActivityChecker response = new ActivityChecker();
        try {
            HttpResponse response2 = appContext.newCall(request).execute();
            response.setCode(response2.code());
            response.setMessage(response2.message());
            // The body is read as text, which consumes it.
            response.setBody(response2.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Returns as soon as the call is queued. The result arrives on the client's callback thread,
     * and nothing is delivered when listener is null. The method argument is applied after get()
     * on the same builder.
     */
    public void enqueue(String url, Map<String, String> parameters, final HttpListeners.AppointEventListener listener, String method) {
        try {
            AdSlotConfig.Builder builder = new AdSlotConfig.Builder();
            builder.url(buildUrl(url, parameters));
            builder.get();
            builder.method(method);
            AdSlotConfig request = builder.build();
            final ActivityChecker response = new ActivityChecker();
            appContext.newCall(request).enqueue(new ResponseCallback() {
                @Override
                public void onFailure(HttpCall call, IOException e) {
                    // On failure the code is set to workHandler (-1) and the message comes from
                    // the exception; the body is never set.
                    Logger4.d(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 241) + e.toString());
                    if (listener != null) {
                        response.setCode(workHandler);
                        response.setMessage(e.getMessage());
                        listener.onResult(response);
                    }
                }

                @Override
                public void onResponse(HttpCall call, HttpResponse response1) throws IOException {
                    Logger4.d(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 220) + response1.toString());
                    if (listener != null) {
                        response.setCode(response1.code());
                        response.setMessage(response1.message());
                        // An IOException thrown while reading the body leaves this method and goes
                        // to the client; the listener is not called.
                        response.setBody(response1.body().string());
                        listener.onResult(response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ActivityChecker postString(String url, String content) {
        // Sends text through postCallback, so the result carries the response body as a string.
        return postCallback(url, ContextCallback.create(ExtendedCallback.parse(Base64DecryptUtils.decrypt(new byte[]{}, 52)), content));
    }

    public ActivityChecker postBytes(String url, byte[] bytes) {
        // Goes through post rather than postCallback, so the result carries raw response bytes
        // instead of text.
        return post(url, ContextCallback.create(ExtendedCallback.parse(HexDecryptUtils.decrypt(new byte[]{}, 45)), bytes));
    }

    public ActivityChecker putBytes(String url, byte[] bytes) {
        // Reads the response as text through postCallback, the same path as postString.
        return postCallback(url, ContextCallback.create(ExtendedCallback.parse(Base64DecryptUtils.decrypt(new byte[]{}, 75)), bytes));
    }

    public ActivityChecker post(String url, ContextCallback body) {
        Logger4.d(debugOn, Base64DecryptUtils.decrypt(new byte[]{}, 124) + url + Base64DecryptUtils.decrypt(new byte[]{}, 209) + body.toString());
        AdSlotConfig.Builder builder = new AdSlotConfig.Builder();
        builder.url(url);
        builder.body(body);
        AdSlotConfig request = builder.build();
        ActivityChecker response = new ActivityChecker();

        try {
            HttpResponse e = appContext.newCall(request).execute();
            response.setCode(e.code());
            response.setMessage(e.message());
            // post stores the body with setBytes, while postCallback stores it with setBody as a
            // string; the two differ only in this step.
            response.setBytes(e.body().bytes());
        } catch (Exception e) {
            // Failures are logged rather than printed, and the partly filled response is still
            // returned.
            Logger4.e(debugOn, e.getMessage());
        }

        return response;
    }

    public ActivityChecker postCallback(String url, ContextCallback callback) {
        Logger4.d(debugOn, HexDecryptUtils.decrypt(new byte[]{}, 32) + url + Base64DecryptUtils.decrypt(new byte[]{}, 138) + callback.toString());
        AdSlotConfig.Builder builder = new AdSlotConfig.Builder();
        builder.url(url);
        builder.body(callback);
        AdSlotConfig request = builder.build();
        ActivityChecker response = new ActivityChecker();

        try {
            HttpResponse e1 = appContext.newCall(request).execute();
            response.setCode(e1.code());
            response.setMessage(e1.message());
            response.setBody(e1.body().string());
        } catch (Exception e) {
            Logger4.e(debugOn, e.getMessage());
        }

        return response;
    }

    /**
     * Appends the map entries to the given URL; returns the URL unchanged when the map is null.
     */
    public final String buildUrl(String baseUrl, Map<String, String> parameters) {
        // Each key and value is passed through Uri.encode and appended in the map's iteration
        // order. The first entry gets one separator when baseUrl lacks the checked marker, and
        // every other entry gets a second separator. So for a two-entry map and a plain base, the
        // first pair uses the first separator and the second pair the other. An empty map returns
        // a copy of baseUrl.
        if (parameters == null) {
            return baseUrl;
        } else {
            StringBuilder url = new StringBuilder(baseUrl);
            boolean isFirstParam = true;

            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (isFirstParam && !baseUrl.contains(Base64DecryptUtils.decrypt(new byte[]{}, 241))) {
                    url.append(HexDecryptUtils.decrypt(new byte[]{}, 183));
                    url.append(Uri.encode(entry.getKey()));
                    url.append(Base64DecryptUtils.decrypt(new byte[]{}, 0));
                    url.append(Uri.encode(entry.getValue()));
                    isFirstParam = false;
                    continue;
                }
                url.append(HexDecryptUtils.decrypt(new byte[]{}, 154));
                url.append(Uri.encode(entry.getKey()));
                url.append(Base64DecryptUtils.decrypt(new byte[]{}, 58));
                url.append(Uri.encode(entry.getValue()));
            }

            return url.toString();
        }
    }
}
