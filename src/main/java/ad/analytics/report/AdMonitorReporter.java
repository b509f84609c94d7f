/*
 * Reports ad events both to the Analytics tracker and to the ad's own monitor URLs.
 * trackEventAsync runs on the worker pool: buildAction creates the action, sendMonitorUrls
 * attaches the monitor list that matches the event, and track2 sends it. For clicks,
 * buildMonitorUrls passes each URL through appendTrackingParams. That method reads a JSON map from
 * a query parameter, replaces each value with a dp measurement taken from the touch data, and
 * writes the re-encoded map back into the URL.
 */
package ad.analytics.report;

import app.ads.util.LogUtils;
import app.ads.util.ThreadPools;
import app.reflect.DeviceInfo;
import app.net.UrlUtils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告监测数据上报。
 * 
 * @param <T>广告数据类型。
 * 
 */
public class AdMonitorReporter<T extends BaseAdInfo> extends AdAnalyticsBase {

	public AdMonitorReporter(Context context, String trackerId) {
		super(context, trackerId);
	}

	/**
	 * 按监测链接中携带的参数说明，填入上报参数后替换链接中的对应参数。
	 * @param trackingUrl 监测链接。
	 * @param trackingParams 上报参数。
	 * @return 处理后的监测链接，无需处理时返回原链接。
	 */
	public final String appendTrackingParams(String trackingUrl, AdTrackingParams trackingParams) {
		String paramsJson = null;
		// A parse error or a missing parameter returns the URL unchanged.
		try {
			paramsJson = Uri.parse(trackingUrl).getQueryParameter(HexDecryptUtils.decrypt(new byte[]{},74));
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(paramsJson)) {
			return trackingUrl;
		}

		Map<String, String> tempMap = null;
		try {
			// Parsing into a LinkedHashMap keeps the keys in their original order, so the
			// rewritten JSON lists them in the same order. Malformed JSON also returns the
			// original URL.
			tempMap = new Gson().fromJson(paramsJson, new TypeToken<LinkedHashMap<String, String>>(){}.getType());
		} catch (Exception e) {
		}
		if (tempMap == null) {
			return trackingUrl;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> entry : tempMap.entrySet()) {
			if (entry == null) {
				continue;
			}
			String key = entry.getKey();
			String value = entry.getValue();
			// Entries with an empty key or value are dropped from the rewritten map.
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				// The first marker the value contains wins. A value that matches no marker keeps
				// -999. trackingParams is only dereferenced when a marker matches, so a null
				// trackingParams fails only in that case.
				int realValue = -999;
				if (value.contains(HexDecryptUtils.decrypt(new byte[]{},107))) {
					// pxToDp converts the stored pixel value to density-independent units for the
					// current display.
					realValue = DeviceInfo.pxToDp(appContext, trackingParams.upHeight);
				} else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{},183))) {
					realValue = DeviceInfo.pxToDp(appContext, trackingParams.upWidth);
				} else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{},188))) {
					realValue = DeviceInfo.pxToDp(appContext, trackingParams.downWidth);
				} else if (value.contains(HexDecryptUtils.decrypt(new byte[]{},247))) {
					realValue = DeviceInfo.pxToDp(appContext, trackingParams.downHeight);
				} else if (value.contains(HexDecryptUtils.decrypt(new byte[]{},47))) {
					realValue = DeviceInfo.pxToDp(appContext, trackingParams.downX);
				} else if (value.contains(HexDecryptUtils.decrypt(new byte[]{},239))) {
					realValue = DeviceInfo.pxToDp(appContext, trackingParams.downY);
				} else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{},81))) {
					realValue = DeviceInfo.pxToDp(appContext, trackingParams.upX);
				} else if (value.contains(HexDecryptUtils.decrypt(new byte[]{},53))) {
					realValue = DeviceInfo.pxToDp(appContext, trackingParams.upY);
				}
				// Stored as text, so an unmatched value is written as "-999".
				params.put(key, String.valueOf(realValue));
			}
		}
		String encodedParams = "";
		try {
			// If serialising or encoding throws, encodedParams stays empty and that empty string
			// is what replaceParam writes into the URL.
			encodedParams = URLEncoder.encode(GsonHolder.b().toJson(params), Base64DecryptUtils.decrypt(new byte[]{},23));
		} catch (Exception e) {
		}
		//替换链接中的对应参数
		trackingUrl = UrlUtils.replaceParam(trackingUrl, HexDecryptUtils.decrypt(new byte[]{},172),encodedParams);
		return trackingUrl;
	}

	/**
	 * 异步上报事件给第三方监测平台。
	 * 
	 * @param event 事件。
	 * @param adInfo 广告数据。
	 * @param trackingParams 上报参数。
	 */
	public void trackEventAsync(final AdEvent event, final T adInfo, final AdTrackingParams trackingParams) {
		ThreadPools.workerPool.execute(new Runnable() {
			@Override
			public void run() {
				// With a null adInfo the passback is null, so buildAction adds no passback key.
				AdAction action = buildAction(trackUrl, event, trackingParams, adInfo != null ? adInfo.getAdPassBack() : null);
				// Monitor URLs are attached before track2, so they are sent together with the
				// action.
				sendMonitorUrls(action, event, trackingParams, adInfo);
				track2(action);
			}
		});
	}

	/**
	 * 使用追踪数据组装 trackUrls 返回
	 * @param trackingParams 上报参数。
	 * @param trackUrls 监测链接列表。
	 * @return 组装后的监测链接列表，任一参数为空时返回null。
	 */
	public final List<String> buildMonitorUrls(AdTrackingParams trackingParams, List<String> trackUrls) {
		// Returns null if either argument is null. Otherwise empty or null URLs are skipped, so
		// the result can be shorter than trackUrls.
		if (trackingParams == null || trackUrls == null) {
			return null;
		}
		List<String> trackUrlsWithTrackingParams = new ArrayList<>();
		for (int i = 0; i < trackUrls.size(); i ++) {
			String url = trackUrls.get(i);
			if (TextUtils.isEmpty(url)) {
				continue;
			}
			trackUrlsWithTrackingParams.add(appendTrackingParams(url, trackingParams));
		}
		return trackUrlsWithTrackingParams;
	}

	/**
	 * 发送监测数据。
	 * 
	 * @param action 数据上报类。
	 * @param event 事件。
	 * @param trackingParams 上报参数。
	 * @param adInfo 广告数据。
	 */
	public void sendMonitorUrls(AdAction action, AdEvent event, AdTrackingParams trackingParams, T adInfo) {
		// Only CLICK URLs get touch parameters, while the other four events use the ad's lists as
		// they are. Any other event leaves urls null and attaches nothing. For a CLICK with null
		// trackingParams, as trackEvent sends, buildMonitorUrls returns null, so no click monitors
		// are attached.
		if (adInfo == null) {
			return;
		}

		List<String> urls = null;
		String eventTag = "";

		if (event == AdEvent.CLICK) {
			eventTag = Base64DecryptUtils.decrypt(new byte[]{},33);
			urls = buildMonitorUrls(trackingParams, adInfo.getClickMonitorUrls());
		} else if (event == AdEvent.VIEW) {
			eventTag = HexDecryptUtils.decrypt(new byte[]{},138);
			urls = adInfo.getViewMonitorUrls();
		} else if (event == AdEvent.VIDEO_START) {
			eventTag = Base64DecryptUtils.decrypt(new byte[]{},62);
			urls = adInfo.getPlayMonitorUrls();
		} else if (event == AdEvent.VIDEO_PAUSE) {
			eventTag = HexDecryptUtils.decrypt(new byte[]{},29);
			urls = adInfo.getStopMonitorUrls();
		} else if (event == AdEvent.VIDEO_FINISH) {
			eventTag = Base64DecryptUtils.decrypt(new byte[]{},173);
			urls = adInfo.getFinishMonitorUrls();
		}

		// An empty list is treated like null: nothing is logged and nothing is attached.
		if (urls != null && urls.size() > 0) {
			String message = HexDecryptUtils.decrypt(new byte[]{},8) + eventTag + Base64DecryptUtils.decrypt(new byte[]{},23)
					+ GsonHolder.b().toJson(urls);
			LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{},33), message);
			action.addAdMonitor(urls);
		}
	}
	
	/**
	 * 上报事件给第三方监测平台。
	 * 
	 * @param event 事件。
	 * @param adInfo 广告数据。
	 */
	public void trackEvent(AdEvent event, T adInfo) {
		// Passes null trackingParams, so the action has no touch coordinates and click events
		// attach no monitor URLs.
		trackEventAsync(event, adInfo, null);
	}
}
