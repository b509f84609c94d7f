/*
 * Builds a signed server request, sends it and turns the reply into a typed result, with
 * subclasses supplying the request, the log prefix and the parser that makes a T from the body.
 * execute stores mainHandler and workHandler in fields before applyHeaders reads them, so that
 * order matters. The request gets a config header and, when both values are present, two more
 * headers. The reply is decoded, parsed and mapped to success or a specific error. load and
 * loadWithParams both go through execute with a new HttpExecutor.
 */
package sdk.core.core.core.core.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import org.json.JSONObject;

import sdk.core.core.core.core.common.ConfigReader;
import sdk.core.core.core.core.common.Logger3;
import sdk.core.core.core.core.common.codec.PayloadDecoder;
import sdk.core.core.core.core.common.security.ArtificialAgent;

public abstract class ActivityLifecycleDelegate<T extends AnalyticsManager> {
    /**
     * mainHandler is sent as a header value and workHandler is the signing key; execute overwrites
     * both on every call, and applyHeaders reads them.
     */
    public String mainHandler;
    public final String appContext;
    public String workHandler;

    public ActivityLifecycleDelegate(String appContext) {
        // A null or empty appContext is rejected, so the final field is always non-empty.
        if (TextUtils.isEmpty(appContext)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 175));
        }
        this.appContext = appContext;
        System.currentTimeMillis();
    }

    public final HttpRequest addConfigHeader(HttpRequest httpRequest) {
        // A null request passes through as null, and applyHeaders then logs a warning instead of
        // adding headers.
        if (httpRequest == null) {
            return null;
        }
        String readConfig = readConfig();
        httpRequest.b(Base64DecryptUtils.decrypt(new byte[]{}, 27), readConfig);
        return httpRequest;
    }

    /**
     * Headers are added only when both mainHandler and workHandler are non-empty; otherwise only a
     * warning is logged and the request keeps just the config header.
     */
    public final void applyHeaders(HttpRequest httpRequest) {
        if (httpRequest == null) {
            Logger3.warn(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 188));
        } else if (!TextUtils.isEmpty(this.mainHandler) && !TextUtils.isEmpty(this.workHandler)) {
            // The signature covers the request's parts and uses workHandler as the key
            httpRequest.b(HexDecryptUtils.decrypt(new byte[]{}, 24), this.mainHandler);
            httpRequest.b(HexDecryptUtils.decrypt(new byte[]{}, 247), ArtificialAgent.sign(httpRequest.c(), httpRequest.e(), httpRequest.f(), this.workHandler));
        } else {
            Logger3.warn(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 245));
        }
    }

    /**
     * Checks run in a fixed order: an empty body gives NULL_RESPONSE, a null parse gives
     * INVALID_RESPONSE, a nonzero code gives SERVER, and a success without content gives
     * NO_CONTENT. Only a success with content gives a plain successful result. The SERVER and
     * NO_CONTENT results still carry the parsed object.
     */
    public final ActivityChecker<T> handleResponse(CDKeyDialog cdKeyDialog) {
        String extractBody = extractBody(cdKeyDialog);
        if (TextUtils.isEmpty(extractBody)) {
            Logger3.warn(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 236));
            return ActivityChecker.client(Error.NULL_RESPONSE);
        }
        T parse = parse(extractBody);
        if (parse == null) {
            Logger3.warn(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 33));
            return ActivityChecker.client(Error.INVALID_RESPONSE);
        }
        if (!parse.isSuccess()) {
            Logger3.warn(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 230) + parse.getMessage());
            return ActivityChecker.getAdTag(parse, Error.SERVER);
        }
        if (!parse.hasContent()) {
            Logger3.warn(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 74));
            return ActivityChecker.getAdTag(parse, Error.NO_CONTENT);
        }
        return ActivityChecker.call(parse);
    }

    public final ActivityChecker<T> execute(PlaceholderHolder placeholderHolder, Context context, String mainHandler, String workHandler) {
        try {
            this.mainHandler = mainHandler;
            this.workHandler = workHandler;
            HttpRequest addConfigHeader = addConfigHeader(createRequest());
            applyHeaders(addConfigHeader);
            Logger3.debug(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 238) + addConfigHeader.toString());
            // The time is taken just before sending and passed to onTaskStarted with the response,
            // so a subclass can measure the round trip.
            long currentTime = System.currentTimeMillis();
            CDKeyDialog create = placeholderHolder.create(addConfigHeader);
            onTaskStarted(create, currentTime);
            return handleResponse(create);
        } catch (Exception e) {
            Logger3.error(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 7), e);
            return ActivityChecker.client(Error.EXCEPTION);
        }
    }

    public final String extractBody(CDKeyDialog cdKeyDialog) {
        if (cdKeyDialog == null || cdKeyDialog.getData() == null) {
            return null;
        }
        // A null decode result becomes a null body, which handleResponse reports as NULL_RESPONSE.
        byte[] decodeBytes = PayloadDecoder.decode(cdKeyDialog.getData());
        if (decodeBytes == null) {
            return null;
        }
        // The decoded bytes are turned into text with the platform default charset.
        String body = new String(decodeBytes);
        Logger3.debug(getTag(), String.format(Base64DecryptUtils.decrypt(new byte[]{}, 106), body));
        return body;
    }

    public final String getTag() {
        return getLogPrefix() + HexDecryptUtils.decrypt(new byte[]{}, 231) + Base64DecryptUtils.decrypt(new byte[]{}, 58);
    }

    public final String readConfig() {
        return ConfigReader.read();
    }

    public abstract HttpRequest createRequest();

    public abstract String getLogPrefix();

    public abstract T parse(String body);

    public final ActivityChecker<T> load(Context context, String mainHandler, String workHandler) {
        return loadWithParams(context, mainHandler, workHandler, null);
    }

    public final ActivityChecker<T> loadWithParams(Context context, String mainHandler, String workHandler, JSONObject jsonObject) {
        // Each call sends through a new HttpExecutor.
        return execute(new HttpExecutor(), context, mainHandler, workHandler);
    }

    /**
     * Hook called after the send returns and before the response is handled; the default does
     * nothing.
     */
    public void onTaskStarted(CDKeyDialog cdKeyDialog, long startTime) {
    }
}
