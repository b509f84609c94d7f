/*
 * Runs one typed API call through a fixed pipeline; a subclass supplies the request, the API name
 * and the body parser. executeWithClient stores the token and secret in fields, builds the
 * request, adds a device id header, and signs it using those fields. It then sends the request
 * through an HttpExecutor, calls the onResponseReceived hook, and passes the response to
 * handleResponse. handleResponse reads and parses the body and maps the outcome to a Result
 * carrying a parsed value, an Error, or both. Any exception along the way becomes an EXCEPTION
 * failure instead of propagating.
 */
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
    /**
     * Set once in the constructor, which rejects a null or empty value with
     * IllegalArgumentException.
     */
    public final String endpoint;
    /**
     * Overwritten on every executeWithClient call and read by signRequest, so one instance holds
     * only the credentials of its latest execution.
     */
    public String secret;
    public String token;

    public BaseApiRequest(String endpoint) {
        if (TextUtils.isEmpty(endpoint)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 215));
        }
        this.endpoint = endpoint;
        System.currentTimeMillis();
    }

    /**
     * Returns null for a null request. Otherwise it puts the id from getDeviceInfo on the same
     * request object and returns that object so the call can be chained.
     */
    public final HttpRequest addCommonHeaders(HttpRequest httpRequest) {
        if (httpRequest == null) {
            return null;
        }
        String deviceInfo = getDeviceInfo();
        httpRequest.b(Base64DecryptUtils.decrypt(new byte[]{}, 162), deviceInfo);
        return httpRequest;
    }

    public final Result<T> executeWithDefaultClient(Context context, String token, String secret, JSONObject extras) {
        return executeWithClient(new HttpUrlConnectionExecutor(), context, token, secret);
    }

    /**
     * Checks in order: an empty body gives NULL_RESPONSE and a null parse gives INVALID_RESPONSE.
     * A code other than 0 returns the response with SERVER, and a code of 0 that fails isValid
     * returns it with NO_CONTENT. Only a code of 0 that passes isValid is a success.
     */
    public final Result<T> handleResponse(HttpResponse httpResponse) {
        String body = readBody(httpResponse);
        if (TextUtils.isEmpty(body)) {
            AdLogger.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 217));
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.NULL_RESPONSE);
        }
        T response = parseResponse(body);
        if (response == null) {
            AdLogger.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 54));
            return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.INVALID_RESPONSE);
        } else if (!response.isOk()) {
            AdLogger.warn(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 195) + response.getMessage());
            return Result.partial(response, com.miui.zeus.mimo.sdk.server.http.Error.SERVER);
        } else if (response.isValid()) {
            return Result.success(response);
        } else {
            AdLogger.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 121));
            return Result.partial(response, com.miui.zeus.mimo.sdk.server.http.Error.NO_CONTENT);
        }
    }

    /**
     * Returns null when there is no response, no stream, or no bytes read. Otherwise it decodes
     * the bytes with the platform default charset and logs the whole body.
     */
    public final String readBody(HttpResponse httpResponse) {
        if (httpResponse == null || httpResponse.getStream() == null) {
            return null;
        }
        byte[] readBytes = StreamUtils.readBytes(httpResponse.getStream());
        if (readBytes == null) {
            return null;
        }
        String body = new String(readBytes);
        AdLogger.info(getLogTag(), String.format(Base64DecryptUtils.decrypt(new byte[]{}, 194), body));
        return body;
    }

    /**
     * When either the token or the secret is empty, nothing is added and the request goes out
     * unsigned with only a warning. Otherwise the token header is added first, then a signature
     * that RequestSigner computes from three request parts and the secret.
     */
    public final void signRequest(HttpRequest httpRequest) {
        if (httpRequest == null) {
            AdLogger.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 193));
        } else if (TextUtils.isEmpty(this.token) || TextUtils.isEmpty(this.secret)) {
            AdLogger.warn(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 224));
        } else {
            httpRequest.b(Base64DecryptUtils.decrypt(new byte[]{}, 219), this.token);
            String signature = RequestSigner.buildSignature(httpRequest.c(), httpRequest.e(), httpRequest.f(), this.secret);
            httpRequest.b(HexDecryptUtils.decrypt(new byte[]{}, 178), signature);
        }
    }

    /**
     * Delegates with null extras, so the call runs on a new HttpUrlConnectionExecutor.
     */
    public final Result<T> execute(Context context, String token, String secret) {
        return executeWithDefaultClient(context, token, secret, null);
    }

    public final Result<T> executeWithClient(HttpExecutor httpExecutor, Context context, String token, String secret) {
        try {
            this.token = token;
            this.secret = secret;
            // buildRequest is called once per execution. The object it returns is the one
            // decorated, signed, logged and sent.
            HttpRequest request = addCommonHeaders(buildRequest());
            signRequest(request);
            AdLogger.info(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 80) + request.toString());
            // Send time is taken just before the network call and handed to onResponseReceived
            // with the response.
            long sentAtMillis = System.currentTimeMillis();
            HttpResponse response = httpExecutor.execute(request);
            onResponseReceived(response, sentAtMillis);
            // A null response from the executor flows into handleResponse and ends as
            // NULL_RESPONSE.
            return handleResponse(response);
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

    /**
     * Built from the subclass's API name plus two fixed suffixes, so getApiName runs for every log
     * line.
     */
    public final String getLogTag() {
        return getApiName() + HexDecryptUtils.decrypt(new byte[]{}, 158) + Base64DecryptUtils.decrypt(new byte[]{}, 110);
    }

    // Hook called with the response and the time the request was sent; does nothing by default.
    public void onResponseReceived(HttpResponse httpResponse, long sentAtMillis) {
    }

    /**
     * Receives the raw body string. Returning null marks the body invalid, and a thrown exception
     * is caught by executeWithClient and reported as EXCEPTION.
     */
    public abstract T parseResponse(String str);
}
