/*
 * Supplies the class names of the SDK's ad activities and download service. Each getter first asks
 * CustomPkgConstants for a configured name and falls back to a built-in decoded name only when
 * that value is null, so an empty string is passed through unchanged. The getters are independent
 * and keep no state.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.constants.CustomPkgConstants;

public class ComponentNames {

    public static String getAdActivityName() {
        String adActivity = CustomPkgConstants.getADActivityName();
        // Only null triggers the fallback; the decoded default is produced on each call and not
        // cached.
        if (adActivity == null) {
            adActivity = Base64DecryptUtils.decrypt(new byte[]{}, 94);
        }
        return adActivity;
    }

    public static String getDownloadServiceName() {
        String downLoadService = CustomPkgConstants.getDownLoadServiceName();
        if (downLoadService == null) {
            downLoadService = HexDecryptUtils.decrypt(new byte[]{}, 203);
        }
        return downLoadService;
    }

    public static String getLandscapeAdActivityName() {
        String landscapeADActivity = CustomPkgConstants.getLandscapeADActivityName();
        // Orientation-specific variants follow the same rule: a configured landscape or portrait
        // name always wins over the built-in one.
        if (landscapeADActivity == null) {
            landscapeADActivity = Base64DecryptUtils.decrypt(new byte[]{}, 33);
        }
        return landscapeADActivity;
    }

    public static String getPortraitAdActivityName() {
        String portraitADActivity = CustomPkgConstants.getPortraitADActivityName();
        if (portraitADActivity == null) {
            portraitADActivity = HexDecryptUtils.decrypt(new byte[]{}, 214);
        }
        return portraitADActivity;
    }

    public static String getRewardvideoLandscapeAdActivityName() {
        String rewardvideo_landscapeADActivity =
            CustomPkgConstants.getRewardvideoLandscapeADActivityName();
        // Reward-video names come from their own CustomPkgConstants getters and their own
        // fallbacks, independent of the plain orientation getters above.
        if (rewardvideo_landscapeADActivity == null) {
            rewardvideo_landscapeADActivity =
                Base64DecryptUtils.decrypt(new byte[]{}, 112);
        }
        return rewardvideo_landscapeADActivity;
    }

    public static String getRewardvideoPortraitAdActivityName() {
        String rewardvideo_portraitADActivity =
            CustomPkgConstants.getRewardvideoPortraitADActivityName();
        if (rewardvideo_portraitADActivity == null) {
            rewardvideo_portraitADActivity =
                Base64DecryptUtils.decrypt(new byte[]{}, 28);
        }
        return rewardvideo_portraitADActivity;
    }
}
