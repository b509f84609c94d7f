package ad.loader.request;

import android.content.Context;

import model.JsonPayload;
import model.JsonResponse;
import network.Result;

/**
 * Sends one ad request to the ad server and hands back its result.
 */
public class AdEvent2 {
    public static AdEvent2 instance;

    public static synchronized AdEvent2 getInstance() {
        if (instance == null) {
            instance = new AdEvent2();
        }
        return instance;
    }

    public Result<JsonResponse> loadAds(Context context, JsonPayload payload) {
        return AdRequestFactory.createRequest().loadAd(context, payload);
    }
}
