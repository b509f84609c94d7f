// Stand-in for the ad mediation SDK's MMBannerAd (outside code, no registry serves it): showing it puts a plain view
// in the container the caller gave and reports it shown; it stays until a test clicks or closes it.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);

        void onAdShow();
    }

    /** The banner last shown, for a test to click or close. */
    public static MMBannerAd lastShown;

    private final ViewGroup container;
    public AdBannerActionListener listener;

    public MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        this.listener = listener;
        if (container == null) {
            listener.onAdRenderFail(-1, "no container");
            return;
        }
        container.addView(new View(container.getContext()));
        lastShown = this;
        listener.onAdShow();
    }
}
