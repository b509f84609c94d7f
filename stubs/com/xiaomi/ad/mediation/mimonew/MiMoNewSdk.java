// Stand-in for the ad mediation SDK's entry (com.xiaomi.ad.mediation.mimonew.MiMoNewSdk): init keeps the app id and
// reports success to the listener at once.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static String appId;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        MiMoNewSdk.appId = appId;
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
