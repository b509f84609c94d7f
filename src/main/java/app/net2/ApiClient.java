/*
 * Synchronous HTTP helpers built on the shared HttpClientManager. postJson and postForm wrap a
 * string in a RequestBody of the matching media type and pass it to request, which logs the URL
 * and body and then posts synchronously. The get overloads return a default Response (code 500)
 * when the fetch throws. postFormAsync runs postForm on the TaskExecutor's cached pool and
 * delivers the result to the callback on the main thread.
 */
package app.net2;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.task2.TaskExecutor;
import app.util.MainThread;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

public class ApiClient {

    public ApiClient() {
        new RequestOptions();
        init();
    }

    public final void init() {
        HttpClientManager.getInstance();
    }

    public final Response request(String url, RequestBody body) {
        String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 138);
        decrypt = decrypt + url + HexDecryptUtils.decrypt(new byte[]{}, 254) + body.toString();
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 190), decrypt);
        return HttpClientManager.getInstance().postSync(url, body);
    }

    /**同步get*/
    public Response get(String url, Map<String, String> params){
        try {
            return HttpClientManager.getInstance().getWithParams(url, params);
        } catch (Exception e) {
            return new Response();
        }
    }

    /**同步get*/
    public Response get(String url){
        try {
            // Behaves like the two-argument form with params set to null, including the fallback
            // to a default Response.
            return HttpClientManager.getInstance().getWithParams(url, null);
        } catch (Exception e) {
            return new Response();
        }
    }

    /**异步POST表单*/
    public void postFormAsync(String url, String formData, Callback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 调用同步方法
                final Response response = postForm(url, formData);

                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed: the request still runs and its result is
                        // discarded.
                        if (callback != null) {
                            callback.onResult(response);
                        }
                    }
                });
            }
        });
    }

    // 同步POST方法，支持不同格式的参数
    public Response postJson(String url, String json) {
        MediaType jsonType = MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 49));
        // The json string is sent as is, with no validation; request then logs it before posting.
        RequestBody body = RequestBody.create(json, jsonType);
        return request(url, body);
    }

    public Response postForm(String url, String formData) {
        MediaType formType = MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 34));
        RequestBody body = RequestBody.create(formData, formType);
        return request(url, body);
    }



    public interface Callback {
        // 回调结果的抽象方法
        void onResult(Response response);
    }


}
