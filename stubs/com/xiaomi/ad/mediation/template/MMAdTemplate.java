// Stand-in for the ad mediation SDK's MMAdTemplate (outside code, no registry serves it): loads the template ad of
// the placement the caller gave (a numeric tag id of 0 or more; none otherwise), reporting on the main thread.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }

    private final String tagId;

    public MMAdTemplate(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tagId == null || !tagId.matches("\\d+")) {
                    listener.onTemplateAdLoadError(new MMAdError(MMAdError.LOAD_NO_AD, "no ad"));
                } else {
                    listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config.container)));
                }
            }
        });
    }
}
