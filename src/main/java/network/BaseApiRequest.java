package network;

import ad.loader.util.AdLogger;
import app.ads.util.UniqueIdUtils;
import app.util.io.StreamUtils;
import app.net.RequestSigner;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import org.json.JSONObject;

public abstract class BaseApiRequest<T extends BaseResponse> {
    public final String endpoint;
    public String secret;
    public String token;

    public BaseApiRequest(String str) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 215));
        }
        this.endpoint = str;
        System.currentTimeMillis();
    }

    public final HttpRequest addCommonHeaders(HttpRequest httpRequest) {
        if (httpRequest == null) {
            return null;
        }
        String deviceInfo = getDeviceInfo();
        httpRequest.b(Base64DecryptUtils.decrypt(new byte[]{}, 162), deviceInfo);
        return httpRequest;
    }

    public final Result<T> executeWithDefaultClient(Context context, String str, String str2, JSONObject extras) {
        return executeWithClient(new HttpUrlConnectionExecutor(), context, str, str2);
    }

    public final Result<T> handleResponse(HttpResponse httpResponse) {
        String readBody = readBody(httpResponse);
        if (TextUtils.isEmpty(readBody)) {
            AdLogger.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 217));
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.NULL_RESPONSE);
        }
        T parseResponse = parseResponse(readBody);
        if (parseResponse == null) {
            AdLogger.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 54));
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.INVALID_RESPONSE);
        } else if (!parseResponse.isOk()) {
            AdLogger.warn(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 195) + parseResponse.getMessage());
            return Result.partial(parseResponse, com.miui.zeus.mimo.sdk.server.http.Error.SERVER);
        } else if (parseResponse.isValid()) {
            return Result.success(parseResponse);
        } else {
            AdLogger.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 121));
            return Result.partial(parseResponse, com.miui.zeus.mimo.sdk.server.http.Error.NO_CONTENT);
        }
    }

    public final String readBody(HttpResponse httpResponse) {
        if (httpResponse == null || httpResponse.getStream() == null) {
            return null;
        }
        byte[] readBytes = StreamUtils.readBytes(httpResponse.getStream());
        if (readBytes == null) {
            return null;
        }
        String str = new String(readBytes);
        AdLogger.info(getLogTag(), String.format(Base64DecryptUtils.decrypt(new byte[]{}, 194), str));
        return str;
    }

    public final void signRequest(HttpRequest httpRequest) {
        if (httpRequest == null) {
            AdLogger.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 193));
        } else if (TextUtils.isEmpty(this.token) || TextUtils.isEmpty(this.secret)) {
            AdLogger.warn(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 224));
        } else {
            String str = this.token;
            httpRequest.b(Base64DecryptUtils.decrypt(new byte[]{}, 219), str);
            String buildSignature = RequestSigner.buildSignature(httpRequest.c(), httpRequest.e(), httpRequest.f(), this.secret);
            httpRequest.b(HexDecryptUtils.decrypt(new byte[]{}, 178), buildSignature);
        }
    }

    public final Result<T> execute(Context context, String str, String str2) {
        return executeWithDefaultClient(context, str, str2, null);
    }

    public final Result<T> executeWithClient(HttpExecutor httpExecutor, Context context, String str, String str2) {
        try {
            this.token = str;
            this.secret = str2;
            HttpRequest buildRequest = buildRequest();
            HttpRequest addCommonHeaders = addCommonHeaders(buildRequest);
            signRequest(addCommonHeaders);
            AdLogger.info(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 80) + addCommonHeaders.toString());
            long currentTimeMillis = System.currentTimeMillis();
            HttpResponse execute = httpExecutor.execute(addCommonHeaders);
            onResponseReceived(execute, currentTimeMillis);
            return handleResponse(execute);
        } catch (Exception e) {
            AdLogger.error(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 124), e);
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.EXCEPTION);
        }
    }

    public abstract HttpRequest buildRequest();

    public abstract String getApiName();

    public final String getDeviceInfo() {
        return UniqueIdUtils.generateId();
    }

    public final String getLogTag() {
        return getApiName() + HexDecryptUtils.decrypt(new byte[]{}, 158) + Base64DecryptUtils.decrypt(new byte[]{}, 110);
    }

    // Hook called with the response and the time the request was sent; does nothing by default.
    public void onResponseReceived(HttpResponse httpResponse, long j) {
    }

    public abstract T parseResponse(String str);
}
