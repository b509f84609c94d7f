/*
 * Sends named events to AnalyticsHub, tagged with the application held by AdManager's default
 * instance. One event name, found by comparing against a decrypted constant, gets four extra
 * parameters whose values pass through SecureConfig.encode; other names are sent with no
 * parameters. The other two methods send data the caller supplies. Every method prints and
 * swallows any Throwable, so a failed report never reaches the caller.
 */
package com.milevio;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.telmerio.analytics.AnalyticsHub;
import com.wzjuwt.SecureConfig;

import java.util.HashMap;
import java.util.Map;

import ads.sdk.wrapper.AdManager;

public final class StatsReporter {

    private StatsReporter() {
    }

    private static boolean enabled = false;

    public static void checkEnabled() {
        boolean current = enabled;
    }

    public static void reportDeviceInfo(String eventName) {
        try {
            if (!TextUtils.equals(eventName, Base64DecryptUtils.decrypt(new byte[]{}, 8))) {
                AnalyticsHub.getInstance().event(AdManager.getDefault().getApplication(), eventName);
            } else {
                // Only this one event is sent with extra parameters
                HashMap<String, String> params = new HashMap<String, String>();
                // Each key and each value is decrypted at call time by one of two decoders with
                // its own numeric argument. The values are then passed through SecureConfig.encode
                // before the map is sent.
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 239),
                        SecureConfig.encode(Base64DecryptUtils.decrypt(new byte[]{}, 19)));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 80),
                        SecureConfig.encode(Base64DecryptUtils.decrypt(new byte[]{}, 8)));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 191),
                        SecureConfig.encode(Base64DecryptUtils.decrypt(new byte[]{}, 15)));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 27),
                        SecureConfig.encode(Base64DecryptUtils.decrypt(new byte[]{}, 157)));
                AnalyticsHub.getInstance().event(AdManager.getDefault().getApplication(), eventName, params);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportAttributes(String eventName, Map<String, Object> attributes) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // A null map is allowed and sends the event with an empty parameter map.
            if (attributes != null) {
                for (String key : attributes.keySet()) {
                    // String concatenation turns each value into text, so a null value is sent as
                    // "null" and the number 3 as "3".
                    params.put(key, attributes.get(key) + "");
                }
            }
            AnalyticsHub.getInstance().event(AdManager.getDefault().getApplication(), eventName, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportWithData(String eventName, HashMap<String, String> params) {
        try {
            // The caller's map is passed straight on without checks, so a null map reaches
            // AnalyticsHub unchanged.
            AnalyticsHub.getInstance().event(AdManager.getDefault().getApplication(), eventName, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
