package com.xiaomi.onetrack.cloudconfig;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.CryptoConfig;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger2;

public class UploadSwitch {
    private static String tag = Base64DecryptUtils.decrypt(new byte[]{}, 216);

    private static volatile boolean enabled = false;

    private static volatile boolean initialized = true;

    /**
     * @return true if both endpoints are set and test mode is off; false otherwise
     */
    public static boolean isDeviceInfoReady() {
        boolean endpointsReady = false;
        boolean stateReady = false;
        try {
            CryptoConfig cryptoConfig = CryptoConfig.getInstance();
            String[] endPoints = cryptoConfig.getEndpoints();
            endpointsReady = !TextUtils.isEmpty(endPoints[0]) && !TextUtils.isEmpty(endPoints[1]);

            boolean isTest = CommonUtil.isTestMode(tag);
            // ready only when not in test mode and both endpoints are set
            if (!isTest && endpointsReady)
                stateReady = true;
        } catch (Exception e) {
            Logger2.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 73), e);
        }
        return stateReady;
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static boolean isNetworkReady() {
        return NetworkUtils.isNetworkAvailable();
    }

    /**
     * Get check interval
     *
     * @param type the interval type
     * @return the interval, 60*1000 as default, 0 in debug mode
     */
    public static int getInterval(int type) {
        if (Logger2.debugMode){
            Logger2.log(tag, HexDecryptUtils.decrypt(new byte[]{}, 216));
            return 0;
        }
        int interval = 60 * 1000;
        try {
            interval = RemoteConfigManager.getIntervals().get(type + 1);
        } catch (Exception ignore) {
        }
        Logger2.log(tag, HexDecryptUtils.decrypt(new byte[]{}, 164) + interval);
        return interval;
    }

    /**
     * set {@link UploadSwitch#enabled} atomically
     *
     * @param enabled whether upload is enabled
     */
    public static synchronized void setEnabled(boolean enabled) {
        UploadSwitch.enabled = enabled;
    }
}
