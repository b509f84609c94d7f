package app.net2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.LogUtils;

import iiIiII.i11i1;
import iiIiII.i1ii11I1;
import iiIiII.iI11iII_2;
import iiIiII.iI1i1iI;
import iiIiII.iIIi1i1i_2;
import iiIiII.ii1Ii11I;
import iiIiII.ii1ii1iI;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * httpClient 管理器
 */
public class HttpClientManager {
    public static HttpClientManager instance;
    public static ReentrantLock lock = new ReentrantLock();

    public static String logTag = "HttpClientManager";

    public static String getLogTag() {
        return logTag;
    }

    public static int errorCode = -1;//请求失败默认返回码

    public RequestOptions config;
    public iI1i1iI client;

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

    public HttpClientManager() {
        try {
            this.config = new RequestOptions();

            iI1i1iI.iIi111Ii_2 httpBuilder = new iI1i1iI.iIi111Ii_2();
            httpBuilder.i11III1I(config.connectTimeout, TimeUnit.SECONDS);//超时失败
            httpBuilder.i11i1II(config.readTimeout, TimeUnit.SECONDS);//读取超时
            httpBuilder.iiIiII(config.writeTimeout, TimeUnit.SECONDS);//写入超时
            //忽略系统proxy
            httpBuilder.iI1IiIiI(Proxy.NO_PROXY);
            this.client = httpBuilder.iIi111Ii();
        } catch (Exception ignore) {
        }
    }

    /**
     * Get 同步请求，不带参数
     */
    public Response get(String url) {
        return getWithParams(url, null);
    }

    /**
     * Get 同步请求，带参数
     */
    public Response getWithParams(String url, Map<String, String> params) {
        ii1Ii11I.iIi111Ii_2 mbuilder = new ii1Ii11I.iIi111Ii_2();
        String requestUrl = buildUrl(url, params);
        mbuilder.iIIiIiII(requestUrl).iI1IiIiI();

        ii1Ii11I request = mbuilder.i1I1I111();
        Response response = new Response();

        try {
            iI11iII_2 execute = this.client.IiiiI1(request);
            ii1ii1iI executeNow = execute.execute();
            response.setRetryDelay(executeNow.ii11II11());
            response.setStatusText(executeNow.i1i1II());
            response.setUrl(executeNow.iiIiII().string());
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
            ii1Ii11I.iIi111Ii_2 mbuilder = new ii1Ii11I.iIi111Ii_2();
            String requestUrl = buildUrl(url, params);
            mbuilder.iIIiIiII(requestUrl);
            mbuilder.iiI1111I(cancelTag); //设置取消标签
            mbuilder.iI1IiIiI();
            ii1Ii11I request = mbuilder.i1I1I111();
            final Response response = new Response();

            iI11iII_2 execute = this.client.IiiiI1(request);
            execute.iIi111Ii(new iIIi1i1i_2() {
                @Override
                public void I11(iI11iII_2 httpCall, ii1ii1iI httpResponse) throws IOException {
                    LogUtils.info(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 2) + httpResponse.toString());
                    if (null != callback) {
                        response.setRetryDelay(httpResponse.ii11II11());
                        response.setStatusText(httpResponse.i1i1II());
                        response.setUrl(httpResponse.iiIiII().string());
                        callback.onResult(response);
                    }
                }

                @Override
                public void iIi111Ii(iI11iII_2 httpCall, IOException e) {
                    LogUtils.info(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 96) + e.toString());
                    if (null != callback) {
                        response.setRetryDelay(errorCode);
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
    public void postStringAsync(String url, String content, final ApiClient.Callback callback, String Tag) {
        i11i1 mediaType = i11i1.i11III1I(Base64DecryptUtils.decrypt(new byte[]{}, 231));
        i1ii11I1 body = i1ii11I1.i11III1I(mediaType, content);
        postAsyncWithBody(url, body, callback, Tag);
    }

    /**
     * post 同步请求, 参数为字符串形式
     */
    public Response postStringSync(String url, String content) {
        i11i1 mediaType = i11i1.i11III1I(HexDecryptUtils.decrypt(new byte[]{}, 206));
        i1ii11I1 body = i1ii11I1.i11III1I(mediaType, content);
        return postSync(url, body);
    }

    /**
     * post 同步请求, 参数为二进制字节数组形式
     */
    public Response postBytesSync(String url, byte[] data) {
        i11i1 mediaType = i11i1.i11III1I(HexDecryptUtils.decrypt(new byte[]{}, 27));
        i1ii11I1 body = i1ii11I1.I1111(mediaType, data);
        return postSync(url, body);
    }

    /**
     * post 同步请求, 参数为二进制字节数组形式, 返回字节数组
     */
    public Response postBytesSyncForBytes(String url, byte[] data) {
        i11i1 mediaType = i11i1.i11III1I(HexDecryptUtils.decrypt(new byte[]{}, 165));
        i1ii11I1 body = i1ii11I1.I1111(mediaType, data);
        return postSyncForBytes(url, body);
    }

    /**
     * post 异步请求, 参数为表单
     */
    public void postAsync(String url, Map<String, String> params, ApiClient.Callback callback, String cancelTag) {
        String form = buildUrl("", params);
        if (form.startsWith("?") || form.startsWith("&")) {
            form = form.substring(1);
        }
        i11i1 mediaType = i11i1.i11III1I("application/x-www-form-urlencoded");
        postAsyncWithBody(url, i1ii11I1.i11III1I(mediaType, form), callback, cancelTag);
    }

    /**
     * post 异步请求
     */
    public final void postAsyncWithBody(String url, i1ii11I1 body, ApiClient.Callback callback, String cancelTag) {
        LogUtils.info(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 57) + url + HexDecryptUtils.decrypt(new byte[]{}, 0) + body.toString());
        try {
            ii1Ii11I.iIi111Ii_2 builder = new ii1Ii11I.iIi111Ii_2();
            //设置请求地址先
            builder.iIIiIiII(url);
            //post方式提交的数据
            builder.IiiI1ii(body);

            builder.iiI1111I(cancelTag); //设置取消标签

            final ii1Ii11I request = builder.i1I1I111();
            final Response response = new Response();

            iI11iII_2 execute = this.client.IiiiI1(request);
            execute.iIi111Ii(new iIIi1i1i_2() {
                @Override
                public void I11(iI11iII_2 httpCall, ii1ii1iI httpResponse) throws IOException {
                    LogUtils.info(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 76) + httpResponse.toString());
                    if (null != callback) {
                        response.setRetryDelay(httpResponse.ii11II11());
                        response.setStatusText(httpResponse.i1i1II());
                        response.setUrl(httpResponse.iiIiII().string());
                        callback.onResult(response);
                    }
                }

                @Override
                public void iIi111Ii(iI11iII_2 httpCall, IOException e) {
                    LogUtils.info(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 198) + e.toString());
                    if (null != callback) {
                        response.setRetryDelay(errorCode);
                        response.setStatusText(e.getMessage());
                        callback.onResult(response);
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    //提交postSync
    public Response postSync(String url, i1ii11I1 body) {
        LogUtils.info(logTag, HexDecryptUtils.decrypt(new byte[]{}, 233) + url + Base64DecryptUtils.decrypt(new byte[]{}, 115) + body.toString());
        ii1Ii11I.iIi111Ii_2 mbuilder = new ii1Ii11I.iIi111Ii_2();
        mbuilder.iIIiIiII(url).IiiI1ii(body);


        ii1Ii11I request = mbuilder.i1I1I111();
        Response response = new Response();

        try {
            iI11iII_2 execute = this.client.IiiiI1(request);
            ii1ii1iI executeNow = execute.execute();
            response.setRetryDelay(executeNow.ii11II11());
            response.setStatusText(executeNow.i1i1II());
            response.setUrl(executeNow.iiIiII().string());
        } catch (Exception e) {
            LogUtils.debug(logTag, e.getMessage());
        }
        return response;
    }

    //同步 post 请求，返回字节数组
    public Response postSyncForBytes(String url, i1ii11I1 body) {
        LogUtils.info(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 45) + url + Base64DecryptUtils.decrypt(new byte[]{}, 132) + body.toString());
        ii1Ii11I.iIi111Ii_2 mbuilder = new ii1Ii11I.iIi111Ii_2();
        mbuilder.iIIiIiII(url).IiiI1ii(body);


        ii1Ii11I request = mbuilder.i1I1I111();
        Response response = new Response();

        try {
            iI11iII_2 execute = this.client.IiiiI1(request);
            ii1ii1iI executeNow = execute.execute();
            response.setRetryDelay(executeNow.ii11II11());
            response.setStatusText(executeNow.i1i1II());
            response.setBody(executeNow.iiIiII().bytes());
        } catch (Exception e) {
            LogUtils.debug(logTag, e.getMessage());
        }
        return response;
    }
    //拼接请求参数
    public final String buildUrl(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isFirst && !url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 139))) {
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 238));
                builder.append(entry.getKey());
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 9));
                builder.append(entry.getValue());
                isFirst = false;
            }
            builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 54));
            builder.append(entry.getKey());
            builder.append(HexDecryptUtils.decrypt(new byte[]{}, 61));
            builder.append(entry.getValue());
        }
        return builder.toString();
    }

}
