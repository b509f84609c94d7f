/*
 * Bridges landing-page JavaScript for one ad. When a download starts, it copies the held ad data
 * through a JSON round trip, stamps the start time on the copy and hands that to PopupManager's
 * cache, leaving mAdInfo itself unchanged.
 */
package ad.js.bridge;

import ad.install.PopupManager;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * 广告JS桥接类。
 *
 */
public class AdJsCallee extends LPJsCallee {
	/** 当前广告数据。 */
	public BaseAdInfo mAdInfo;

	public AdJsCallee(Context context, WebView webView, BaseAdInfo adInfo) {
		super(context, webView);
		mAdInfo = adInfo;
	}

	/**
	 * 复制广告数据。
	 * 
	 * @param adInfo
	 *            广告数据。
	 * @return 复制完成的广告数据。
	 */
	public final BaseAdInfo copyAdInfo(BaseAdInfo adInfo) {
		if (adInfo == null) {
			return null;
		}
		return adInfo.cloneByJson();
	}

	@Override
	public void downloadStart(String adId) {
		super.downloadStart(adId);
		BaseAdInfo adInfo = copyAdInfo(mAdInfo);
		if (adInfo != null) {
			adInfo.setDownloadStartTime(System.currentTimeMillis());
		}

		// If mAdInfo is null, copyAdInfo returns null and cacheInfo receives null.
		PopupManager.getInstance().cacheInfo(adInfo);
	}
}
