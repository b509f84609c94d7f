// Stand-in for the ad mediation SDK's MMAdSplash (outside code, no registry serves it): loads the splash of the slot
// the caller gave (none for an empty slot) into the caller's container and reports it shown on the main thread;
// it stays until a test clicks, skips or dismisses it.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onAdClicked();

        void onError(MMAdError error);
    }

    /** The splash last shown, for a test to click, skip or dismiss. */
    public static MMAdSplash lastShown;

    private final Activity activity;
    private final String slotId;
    private SplashAdInteractionListener listener;

    public MMAdSplash(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (slotId == null || slotId.isEmpty()) {
                    listener.onError(new MMAdError(MMAdError.LOAD_NO_AD, "no ad"));
                    return;
                }
                if (config.container != null) {
                    config.container.addView(new View(activity));
                }
                lastShown = MMAdSplash.this;
                listener.onAdShow();
            }
        });
    }

    public void click() {
        listener.onAdClicked();
    }

    public void skip() {
        listener.onAdSkip();
    }

    public void dismiss() {
        listener.onAdDismissed();
    }
}
