/*
 * Wraps one lazily created OneTrack analytics instance. init must run first: it builds the
 * instance with the application context, a fixed channel and app id, and SDK mode. trackEvent then
 * forwards each event to that instance and logs the event name.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import host.runtime.config.state.AppContextHolder;

import java.util.Map;

public class OneTrackManager {
    public static volatile OneTrackManager instance;
    public OneTrack oneTrack;

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static OneTrackManager getInstance() {
        if (instance == null) {
            synchronized (OneTrackManager.class) {
                if (instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        this.oneTrack = OneTrack.createInstance(context.getApplicationContext(), new Configuration.Builder().setExceptionCatcherEnable(true).setMode(OneTrack.Mode.SDK).setChannel(HexDecryptUtils.decrypt(new byte[]{}, 196)).setAutoTrackActivityAction(false).setAppId(HexDecryptUtils.decrypt(new byte[]{}, 171)).build());
        this.oneTrack.setCustomPrivacyPolicyAccepted(true);
        // Debug mode follows the host configuration's debug flag at the time init runs.
        OneTrack.setDebugMode(AppContextHolder.getConfig().debug);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);
        MLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 145));
    }

    public void trackEvent(String str, Map<String, Object> map) {
        // oneTrack is assigned only in init, so calling this before init throws
        // NullPointerException.
        this.oneTrack.track(str, map);
        MLog.i(Base64DecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 111) + str);
    }
}
