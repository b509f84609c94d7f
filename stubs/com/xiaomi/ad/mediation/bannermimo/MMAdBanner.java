// Stand-in for the ad mediation SDK's MMAdBanner (outside code, no registry serves it): loads the banner of the
// placement the caller gave (a placement id of 0 or more; none for a negative one), reporting on the main thread.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    private final int placementId;

    public MMAdBanner(Context context, int placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId < 0) {
                    listener.onBannerAdLoadError(new MMAdError(MMAdError.LOAD_NO_AD, "no ad"));
                } else {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.container)));
                }
            }
        });
    }
}
