/*
 * Singleton entry point that takes a request payload, checks connectivity and hands the payload to
 * its AdLoadQueue. With no network, it reports an AdError to the payload's listener and stops.
 * Otherwise it submits the request. Any exception is only logged and is not reported to the
 * listener.
 */
package loader;

import ad.loader.request.AdLoadQueue;
import model.JsonPayload;
import app.ads.sdk.core.internal.util.AdLogger;
import app.ads.util.SdkContext;
import app.ad.error.AdError;
import app.net.NetworkUtils;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

public class AdLoader implements ResultListener {

    public static AdLoader instance;
    /**
     * Each AdLoader owns one queue, so every request sent through the singleton goes to the same
     * queue.
     */
    public AdLoadQueue requester = new AdLoadQueue();

    public static ResultListener getInstance() {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResult(JsonPayload request) {
        AdLogger.info(HexDecryptUtils.decrypt(new byte[]{} , 221), Base64DecryptUtils.decrypt(new byte[]{} , 37));
        try {
            Context context = SdkContext.getContext();
            if (!NetworkUtils.checkNetwork(context)) {
                AdLogger.error(Base64DecryptUtils.decrypt(new byte[]{} , 106), HexDecryptUtils.decrypt(new byte[]{} , 43));
                AdError adError = new AdError();
                adError.setErrorMessage(Base64DecryptUtils.decrypt(new byte[]{} , 132));
                // request.source must be set before onResult is called, because this call has no
                // null check. A null source ends in the catch block and is only logged.
                request.source.onSettingsLoaded(adError);
                return;
            }
            // Only warns when neither WiFi nor 4G is allowed; the request still goes out
            boolean networkAllowed = NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_WIFI.value()) ||
                    NetworkUtils.isNetAllowed(context, AdNetType.NETWORK_4G.value());
            if (!networkAllowed) {
                AdLogger.warn(Base64DecryptUtils.decrypt(new byte[]{} , 176), HexDecryptUtils.decrypt(new byte[]{} , 69));
            }

            AdLogger.info(Base64DecryptUtils.decrypt(new byte[]{} , 96), HexDecryptUtils.decrypt(new byte[]{} , 200));
            requester.submit(request);
        } catch (Exception e) {
            AdLogger.error(Base64DecryptUtils.decrypt(new byte[]{} , 135), Base64DecryptUtils.decrypt(new byte[]{} , 59), e);
        }
    }
}
