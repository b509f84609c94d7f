/*
 * Holds one installed ad app's details for an install popup, copied by fromAdInfo from a
 * BaseAdInfo and its Parameters. Popup settings stay as the raw strings the ad supplied and are
 * parsed only when read. The exposure, interval and cache-time getters turn whole seconds into
 * milliseconds through TimeUtils.SECOND_MILLIS, and getPopScene yields a scene number. Each falls
 * back to a fixed default when the string is empty, unparsable or out of range, while the other
 * accessors just pass values through.
 */
package ad.install;

import app.ads.util.LogUtils;
import app.ads.util.TimeUtils;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class AdInstallInfo {

	public long id;
	/**
	 * Set from the caller's argument to fromAdInfo, not read from the ad.
	 */
	public long createdTime;
	public String packageName;
	public String brand;
	public String iconUrl;
	public String deeplink;
	public String validationInfo;
	public String upId;
	public String downloadStartActivityClassName;
	public String popStyle;
	/**
	 * This and the next three fields keep the ad's raw strings, so any text may be stored; only
	 * their getters parse them.
	 */
	public String popExposedTime;
	public String popExposedIntervalTime;
	public String popScene;
	public String installCacheTime;

	/**
	 * Returns null when either the ad or its Parameters is missing, so callers never get a
	 * half-filled object; otherwise fields are copied one to one with no validation.
	 */
	public static AdInstallInfo fromAdInfo(BaseAdInfo adInfo, long createdTime) {
		if (adInfo == null) {
			return null;
		}
		BaseAdInfo.Parameters parameters = adInfo.getParameters();
		if (parameters == null) {
			return null;
		}
		AdInstallInfo info = new AdInstallInfo();
		info.setId(adInfo.getId());
		info.setPackageName(adInfo.getPackageName());
		info.setCreatedTime(createdTime);
		info.setBrand(adInfo.getBrand());
		info.setIconUrl(adInfo.getIconUrl());
		info.setDeeplink(adInfo.getDeeplink());
		info.setValidationInfo(adInfo.getValidationInfo());
		info.setUpId(adInfo.getUpId());
		info.setDownloadStartActivityClassName(adInfo.getDownloadStartActivityClassName());
		info.setPopStyle(parameters.popStyle);
		info.setPopExposedTime(parameters.popExposedTime);
		info.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
		info.setInstallCacheTime(parameters.installCacheTime);
		info.setPopScene(parameters.popScene);
		return info;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPopStyle() {
		return popStyle;
	}

	public void setPopStyle(String popStyle) {
		this.popStyle = popStyle;
	}

	public long getPopExposedTime() {
		// -1 marks no usable value: a parse failure leaves it there and the time > 0 check then
		// picks the default. For example "3" gives 3 × SECOND_MILLIS, while "0", "-2", "abc" or an
		// empty string all give 5 × SECOND_MILLIS.
		long time = -1;
		if (!TextUtils.isEmpty(popExposedTime)) {
			try {
				time = Long.parseLong(popExposedTime) * TimeUtils.SECOND_MILLIS;
			} catch (Exception e) {
				String message = e.getMessage();
				LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 208), message);
			}
			if (time > 0) {
				return time;
			}
		}
		return TimeUtils.SECOND_MILLIS * 5;
	}

	public void setPopExposedTime(String popExposedTime) {
		this.popExposedTime = popExposedTime;
	}

	public long getPopExposedIntervalTime() {
		// Same parsing as getPopExposedTime but with a default of 15 × SECOND_MILLIS, so "20"
		// gives 20 × SECOND_MILLIS and "0" gives 15 × SECOND_MILLIS.
		long time = -1;
		if (!TextUtils.isEmpty(popExposedIntervalTime)) {
			try {
				time = Long.parseLong(popExposedIntervalTime) * TimeUtils.SECOND_MILLIS;
			} catch (Exception e) {
				String message = e.getMessage();
				LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 225), message);
			}
			if (time > 0) {
				return time;
			}
		}
		return TimeUtils.SECOND_MILLIS * 15;
	}

	public void setPopExposedIntervalTime(String popExposedIntervalTime) {
		this.popExposedIntervalTime = popExposedIntervalTime;
	}

	public long getInstallCacheTime() {
		// Parsed the same way; anything empty, unparsable or not above zero yields
		// TimeUtils.DAY_MILLIS instead.
		long time = -1;
		if (!TextUtils.isEmpty(installCacheTime)) {
			try {
				time = Long.parseLong(installCacheTime) * TimeUtils.SECOND_MILLIS;
			} catch (Exception e) {
				String message = e.getMessage();
				LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 146), message);
			}
			if (time > 0) {
				return time;
			}
		}
		return TimeUtils.DAY_MILLIS;
	}

	public void setInstallCacheTime(String installCacheTime) {
		this.installCacheTime = installCacheTime;
	}

	public int getPopScene() {
		// An empty string returns 0 directly; a parse failure sets -1 so the range check rejects
		// it. So "1" gives 1, while "2", "-1" or "x" all give 0.
		int scene = 0;
		if (!TextUtils.isEmpty(popScene)) {
			try {
				scene = Integer.parseInt(popScene);
			} catch (Exception e) {
				scene = -1;
				String message = e.getMessage();
				LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 106), message);
			}
			// Only scenes 0 and 1 are accepted
			if (scene >= 0 && scene <= 1) {
				return scene;
			}
		}
		return 0;
	}

	public void setPopScene(String popScene) {
		this.popScene = popScene;
	}

	public String getUpId() {
		return upId;
	}

	public void setUpId(String upId) {
		this.upId = upId;
	}

	public String getDownloadStartActivityClassName() {
		return downloadStartActivityClassName;
	}

	public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
		this.downloadStartActivityClassName = downloadStartActivityClassName;
	}

	public String getValidationInfo() {
		return validationInfo;
	}

	public void setValidationInfo(String validationInfo) {
		this.validationInfo = validationInfo;
	}

	public String getDeeplink() {
		return deeplink;
	}

	public void setDeeplink(String deeplink) {
		this.deeplink = deeplink;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

}
