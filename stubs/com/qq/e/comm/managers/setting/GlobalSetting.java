// Stand-in for the ad SDK's global settings (com.qq.e.comm.managers.setting.GlobalSetting): no extra user data, privacy strategy not agreed.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public final class GlobalSetting {
    private static final Map<String, String> EXTRA_USER_DATA = new HashMap<>();

    public static Map<String, String> getExtraUserData() {
        return EXTRA_USER_DATA;
    }

    public static boolean isAgreePrivacyStrategy() {
        return false;
    }
}
