/*
 * Gathers static checks that gate tracking: whether ids are present and the tag is unflagged,
 * whether the network is connected, a class-wide enabled switch, and the delay before a retry. The
 * switch is a volatile field read and written under the class lock, so a setEnabled call on one
 * thread is seen by isEnabled on another.
 */
package com.xiaomi.onetrack.storage;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.MiscInfo;

/**
 * 统计上报相关的状态与判断。
 */
public class TrackConfig {
    private static String tag = Base64DecryptUtils.decrypt(new byte[]{}, 135);
    private static volatile boolean enabled = false;
    private static volatile boolean uploadEnabled = true;

    /**
     * Returns true only when the first two ids are both non-empty and the tag is not flagged. Any
     * exception, such as a null or too-short ids array, is logged and yields false.
     */
    public static boolean isTrackingAllowed() {
        boolean ret = false;
        try {
            String[] ids = com.xiaomi.onetrack.crypto.ConfigManager.getInstance().getIds();
            boolean hasId = !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1]);
            boolean hasFlag = MiscInfo.isFlagged(tag);
            ret = hasId && !hasFlag;
        } catch (Exception e) {
            Logger2.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 162), e);
        }
        return ret;
    }

    public synchronized static boolean isEnabled() {
        return enabled;
    }

    public static boolean isCollectionAllowed() {
        return NetworkUtils.isNetworkConnected();
    }

    /**
     * In debug mode retries are immediate, returning 0. Otherwise retryTimes 0 looks up key 1 and
     * retryTimes 2 looks up key 3. A null entry throws on unboxing, so it falls back to 60,000, as
     * does any other lookup failure.
     */
    public static int getRetryInterval(int retryTimes) {
        if(Logger2.debug) {
            Logger2.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 95));
            return 0;
        }
        int interval;
        try {
            interval = (Integer) ReportConfigManager.getIntervalMap().get(retryTimes + 1);
        } catch (Exception e) {
            interval = 60 * 1000;
        }
        Logger2.log(tag, HexDecryptUtils.decrypt(new byte[]{}, 105) + interval);
        return interval;
    }

    public synchronized static void setEnabled(boolean enabled) {
        TrackConfig.enabled = enabled;
    }
}
