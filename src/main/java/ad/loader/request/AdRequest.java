/*
 * Builds and runs one POST request whose body is a JSON object combining build parameters, device
 * and app info, a single ad slot, extras and profile info. loadAd stores the context and config
 * and records a start time, then runs the request through fetchCache and the base class execute.
 * The base class presumably calls buildRequest, onResponseReceived and parseResponse along the
 * way. Analytics events are reported for failures and outcomes, and a parsed response can switch
 * AnalyticsTracker on or off.
 */
package ad.loader.request;

import network.BaseApiRequest;
import network.HttpResponse;
import network.Result;
import model.JsonPayload;
import model.JsonResponse;
import adsdk.core.base.internal.impl.util.Logger;
import adsdk.core.base.internal.impl.util.SdkEnvironment;
import app.analytics.AnalyticsTracker;
import sdk.deviceinfo.DeviceInfoJson;
import app.profile.DeviceInfoBuilder;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest extends BaseApiRequest<JsonResponse> {

	/**
	 * Set only by loadAd and read while the request is built and events are reported, so loadAd
	 * must run before any request is built.
	 */
	public JsonPayload config;
	public Context context;
	/**
	 * Passed as the time argument of the outcome events in loadAd and of the parse-failure event.
	 */
	public long startTime;

	public AdRequest(String baseUrl) {
		super(baseUrl);
	}

	@Override
	public String getApiName() {
		return Base64DecryptUtils.decrypt(new byte[]{}, 14);
	}

	@Override
	public HttpRequest buildRequest() {
		HttpRequest request = HttpRequest.a(endpoint);
		request.a(HttpRequest.Method.POST);

		// Any exception here is logged, and the request is still returned with only the parameters
		// added before the failure.
		try {
			JSONObject params = new JSONObject();
			params.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), buildParams());
			params.put(Base64DecryptUtils.decrypt(new byte[]{}, 239), DeviceInfoJson.getDeviceInfo(context));
			params.put(Base64DecryptUtils.decrypt(new byte[]{}, 151), DeviceInfoJson.getAppInfo(context));
			params.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), buildAdSlots());
			params.put(Base64DecryptUtils.decrypt(new byte[]{}, 37), buildExtras());
			params.put(HexDecryptUtils.decrypt(new byte[]{}, 67), DeviceInfoBuilder.buildInfo(context, config.extra));

			request.b(HexDecryptUtils.decrypt(new byte[]{}, 128), params.toString());
			request.b(HexDecryptUtils.decrypt(new byte[]{}, 115), config.name);
			// The double literal is sent as the string "2.1".
			request.b(Base64DecryptUtils.decrypt(new byte[]{}, 88), String.valueOf(2.1));
			request.a(HexDecryptUtils.decrypt(new byte[]{83, 60, 82, 38, 67, 45, 89, 116, 32, 89, 41, 76}, 16),
					Base64DecryptUtils.decrypt(new byte[]{}, 241));
			// Logs the body and the full request only in debug builds.
			if (SdkEnvironment.isDebug()) {
				Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 76),
						HexDecryptUtils.decrypt(new byte[]{}, 51),
						params.toString());
				Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 4),
						Base64DecryptUtils.decrypt(new byte[]{}, 77),
						request.toString());
			}
		} catch (Exception e) {
			Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 231), e);
		}

		return request;
	}

	@Override
	public void onResponseReceived(HttpResponse response, long responseTime) {
		super.onResponseReceived(response, responseTime);
		// After base handling, a null response gets no further processing.
		if (response == null) {
			return;
		}
		// Non-success responses are logged and reported, with the status code appended to the last
		// event argument.
		if (!response.isSuccess()) {
			Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 75),
					HexDecryptUtils.decrypt(new byte[]{}, 219));
			AnalyticsTracker.reportSimpleEvent(config.name,
					HexDecryptUtils.decrypt(new byte[]{}, 244),
					HexDecryptUtils.decrypt(new byte[]{}, 148), responseTime,
					Base64DecryptUtils.decrypt(new byte[]{}, 7) + response.getStatusCode());
		}
	}

	@Override
	public JsonResponse parseResponse(String rawJson) {
		try {
			// Parse failures are caught, logged and reported with startTime, and null is returned
			// instead of throwing.
			JsonResponse response = JsonResponse.parse(rawJson);
			if (response.isOk() && response.getData() != null) {
				// Only an ok response with non-null data changes the tracker flag; the flag
				// defaults to true when the key is absent.
				AnalyticsTracker.setEnabled(response.getData().optBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 199), true));
			}
			return response;
		} catch (Exception e) {
			Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 80),
					HexDecryptUtils.decrypt(new byte[]{}, 59), e);
			AnalyticsTracker.reportSimpleEvent(config.name,
					Base64DecryptUtils.decrypt(new byte[]{}, 239),
					Base64DecryptUtils.decrypt(new byte[]{}, 57), startTime,
					e.getMessage());
		}
		return null;
	}

	/**
	 * Returns an array holding one object with the config name and version, or an empty array if
	 * either put fails.
	 */
	public final JSONArray buildAdSlots() {
		JSONArray adsJson = new JSONArray();
		try {
			JSONObject adJson = new JSONObject();
			adJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 36), config.name);
			adJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), config.version);
			adsJson.put(adJson);
		} catch (Exception e) {
			Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 27), e);
		}
		return adsJson;
	}

	public final JSONObject buildExtras() {
		JSONObject extra = new JSONObject();
		try {
			// A failure is ignored, so an empty object is returned.
			extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 246));
		} catch (Exception e) {
		}
		return extra;
	}

	public final JSONObject buildParams() throws JSONException {
		// Starts from the device build-info object and adds one fixed pair; a JSONException
		// propagates to buildRequest's catch.
		JSONObject params = DeviceInfoJson.getBuildInfo(context);
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 105));
		return params;
	}

	public Result<JsonResponse> fetchCache() {
		// May return null, which loadAd passes through without reporting.
		Result<JsonResponse> result = execute(context, Base64DecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 220));
		return result;
	}

	public Result<JsonResponse> loadAd(Context context, JsonPayload config) {
		this.context = context;
		this.config = config;
		startTime = System.currentTimeMillis();

		Result<JsonResponse> result = fetchCache();
		if (result != null) {
			// On failure, a non-null value with a non-zero status reports that status, for example
			// 5 as "5". A null value or status 0 reports the error's enum name instead.
			if (result.isSuccess()) {
				AnalyticsTracker.reportSimpleEvent(this.config.name,
						HexDecryptUtils.decrypt(new byte[]{}, 95),
						HexDecryptUtils.decrypt(new byte[]{}, 243),
						startTime, "");
			} else {
				if (result.getValue() != null && result.getValue().getStatus() != 0) {
					AnalyticsTracker.reportSimpleEvent(this.config.name,
							Base64DecryptUtils.decrypt(new byte[]{}, 50),
							Base64DecryptUtils.decrypt(new byte[]{}, 151),
							startTime,
							"" + result.getValue().getStatus());
				} else {
					AnalyticsTracker.reportSimpleEvent(this.config.name,
							HexDecryptUtils.decrypt(new byte[]{}, 117),
							Base64DecryptUtils.decrypt(new byte[]{}, 38),
							startTime,
							result.getError().name());
				}
			}
		}

		// Returned unchanged to the caller, including null.
		return result;
	}
}
