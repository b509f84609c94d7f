// Stand-in for the ad mediation SDK's MMInterstitialAd (outside code, no registry serves it): a loaded interstitial.
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {
    public void onDestroy() {
    }
}
