// Stand-in for the ad mediation SDK's MMAdFeed (outside code, no registry serves it): loads the native (feed) ad of
// the placement the caller gave (a placement id of 0 or more; none for a negative one) and reports on the main
// thread: the ad supplied for it (supply), else a plain ad (its id in the title, a solid image, no target).
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MMAdFeed {
    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }

    private static final Map<Integer, MMFeedAd> supplied = new HashMap<>();
    private final int placementId;

    public MMAdFeed(Context context, int placementId) {
        this.placementId = placementId;
    }

    /** The ad the placement serves from now on (a test's or a local file's). */
    public static void supply(int placementId, MMFeedAd ad) {
        supplied.put(placementId, ad);
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MMFeedAd ad = supplied.get(placementId);
                if (ad == null && placementId >= 0) {
                    Bitmap image = Bitmap.createBitmap(240, 120, Bitmap.Config.ARGB_8888);
                    image.eraseColor(Color.rgb(0x2e, 0x7d, 0x32));
                    ad = new MMFeedAd("ad " + placementId, "", "open", "", image);
                }
                if (ad == null) {
                    listener.onFeedAdLoadError(new MMAdError(MMAdError.LOAD_NO_AD, "no ad"));
                } else {
                    listener.onFeedAdLoaded(Collections.singletonList(ad));
                }
            }
        });
    }
}
