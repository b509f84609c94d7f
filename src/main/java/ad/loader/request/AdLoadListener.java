/*
 * Callback contract for delivering loaded ads or reporting a settings-load error.
 */
package ad.loader.request;

import app.ad.error.AdError;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public interface AdLoadListener {
	void onAdsLoaded(List<BaseAdInfo> ads);

	void onSettingsLoaded(AdError error);
}
