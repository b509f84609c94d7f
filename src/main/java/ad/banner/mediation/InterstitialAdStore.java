/*
 * Keeps interstitial ads keyed by placement id and destroys one on request; isSupported always
 * returns true.
 */
package ad.banner.mediation;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.manager.AdRequest;

public class InterstitialAdStore {
    public SparseArray<MMInterstitialAd> ads = new SparseArray<>();

    public void destroyAd(AdRequest task) {
        try {
            int i = task.getPlacementId();
            MMInterstitialAd ad = this.ads.get(i);
            this.ads.remove(i);
            // The entry is removed before onDestroy, and any exception, such as a null ad for an
            // unknown placement, is swallowed.
            ad.onDestroy();
        } catch (Exception e) {
        }
    }

    public boolean isSupported(String... params) {
        return true;
    }
}
