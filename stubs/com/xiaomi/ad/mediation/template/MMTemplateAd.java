// Stand-in for the ad mediation SDK's MMTemplateAd (outside code, no registry serves it): showing it puts a plain view
// in the container the load was given and reports it shown; it stays until a test clicks or closes it.
package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdLoaded();

        void onAdClicked();

        void onAdDismissed();

        void onError(MMAdError error);

        void onAdRenderFailed();
    }

    /** The ad last shown, for a test to click or close. */
    public static MMTemplateAd lastShown;

    private final ViewGroup container;
    public TemplateAdInteractionListener listener;

    public MMTemplateAd(ViewGroup container) {
        this.container = container;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        this.listener = listener;
        if (container == null) {
            listener.onAdRenderFailed();
            return;
        }
        container.addView(new View(container.getContext()));
        lastShown = this;
        listener.onAdShow();
    }

    public void destroy() {
    }
}
