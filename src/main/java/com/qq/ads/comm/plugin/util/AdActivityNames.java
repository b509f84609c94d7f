/*
 * Resolves the class names of the ad screens and the download service. Each getter returns the
 * name configured in CustomPkgConstants and, only when that is null, falls back to a built-in name
 * produced by a decrypt helper. The getters share no state and can be called in any order.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.constants.CustomPkgConstants;

public class AdActivityNames {

	public static String getAdActivityName() {
		String activityName = CustomPkgConstants.getADActivityName();
		// Only null triggers the fallback, so a configured empty name is returned as it is.
		if (activityName == null) {
			activityName = Base64DecryptUtils.decrypt(new byte[] {}, 192);
		}
		return activityName;
	}

	public static String getDownloadServiceName() {
		String serviceName = CustomPkgConstants.getDownLoadServiceName();
		if (serviceName == null) {
			serviceName = Base64DecryptUtils.decrypt(new byte[] {}, 190);
		}
		return serviceName;
	}

	public static String getPortraitAdActivityName() {
		String activityName = CustomPkgConstants.getPortraitADActivityName();
		if (activityName == null) {
			activityName = Base64DecryptUtils.decrypt(new byte[] {}, 57);
		}
		return activityName;
	}

	public static String getLandscapeAdActivityName() {
		String activityName = CustomPkgConstants.getLandscapeADActivityName();
		if (activityName == null) {
			// The two landscape getters build their fallback with HexDecryptUtils rather than
			// Base64DecryptUtils.
			activityName = HexDecryptUtils.decrypt(new byte[] {}, 57);
		}
		return activityName;
	}

	public static String getRewardVideoPortraitActivityName() {
		String activityName = CustomPkgConstants.getRewardvideoPortraitADActivityName();
		if (activityName == null) {
			activityName = Base64DecryptUtils.decrypt(new byte[] {}, 74);
		}
		return activityName;
	}

	public static String getRewardVideoLandscapeActivityName() {
		String activityName = CustomPkgConstants.getRewardvideoLandscapeADActivityName();
		if (activityName == null) {
			activityName = HexDecryptUtils.decrypt(new byte[] {}, 106);
		}
		return activityName;
	}
}
