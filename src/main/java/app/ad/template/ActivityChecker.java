/*
 * Keeps interstitial ads keyed by AdInfo position and destroys them on request; check accepts any
 * arguments.
 */
package app.ad.template;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import app.core.ad.common.AdInfo;

public class ActivityChecker {

	public SparseArray<MMInterstitialAd> ads;

	public ActivityChecker() {
		ads = new SparseArray<>();
	}

	public boolean check(String... args) {
		return true;
	}

	/**
	 * Removes the entry before destroying it; a null adInfo or a missing ad throws inside the try,
	 * and the exception is ignored.
	 */
	public void destroyAd(AdInfo adInfo) {
		try {
			int adPosition = adInfo.getPosition();
			MMInterstitialAd ad =  ads.get(adPosition);
			ads.remove(adPosition);
			ad.onDestroy();
		} catch (Exception e) {
		}
	}
}
