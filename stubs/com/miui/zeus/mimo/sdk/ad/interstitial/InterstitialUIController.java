// Stand-in for the ad SDK's interstitial screen (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController): a(activity, ad,
// listener) shows the ad, which here is telling the listener it is shown; e() releases it.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIController {
    public BaseAdInfo adInfo;

    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        this.adInfo = adInfo;
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void e() {
        adInfo = null;
    }
}
