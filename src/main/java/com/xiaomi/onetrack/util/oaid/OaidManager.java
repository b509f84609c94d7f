/*
 * Lazily creates one process-wide instance that fetches an OAID and caches it. getOaid runs under
 * the instance lock. It first refuses restricted calls, then returns any cached non-empty value,
 * and otherwise asks one source chosen by MiscInfo.hasSystemOaid: either the device provider, or
 * GoogleOaidHelper followed by FallbackOaidHelper. Every lookup attempt raises retryCount, whether
 * or not it succeeds. Once the count reaches maxRetry, no more lookups are made and the cached
 * value is returned even if it is empty.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.MiscInfo;
import com.xiaomi.onetrack.util.oaid.helpers.FallbackOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.GoogleOaidHelper;

public class OaidManager {
    private static final String TAG = "";
    /**
     * volatile is required for the double-checked locking in getInstance, so that no thread sees a
     * partly constructed instance.
     */
    private volatile static OaidManager instance = null;

    private volatile boolean fetched = false;
    private volatile String oaid = "";
    private final int maxRetry = 3;
    /**
     * Counts lookup attempts across all calls and is changed only inside getOaid's synchronized
     * block.
     */
    private volatile int retryCount = 0;

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }

        return instance;
    }

    private boolean isRetryExhausted() {
        return retryCount >= maxRetry;
    }

    public String getOaid(Context context) {
        synchronized (this) {
            // Restricted calls throw in debug builds. Otherwise they only log and return an empty
            // string, and they leave both the cache and the retry count untouched.
            if (CommonUtil.isCallRestricted()) {
                if (Logger2.isDebug) {
                    throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 123));
                } else {
                    Logger2.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 122));
                    return "";
                }
            }

            if (oaid != null && !oaid.equals("")) {
                return oaid;
            }

            // For example, after three calls that all found nothing, retryCount is 3, so a fourth
            // call returns the empty cache without asking any source.
            if (isRetryExhausted()) {
                Logger2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 47));
                return oaid;
            }

            if (MiscInfo.hasSystemOaid()) {
                // The provider result is cached even if it is empty or null. Such a value is
                // returned now, and the next call tries again until the limit is reached.
                oaid = DeviceUtil.getOaidFromProvider(context);
                retryCount++;
                return oaid;
            } else {
                // each source is tried in turn; every attempt counts towards the retry limit
                GoogleOaidHelper googleOaid = new GoogleOaidHelper();
                String oaidGoogle = googleOaid.getOaid(context);
                if (oaidGoogle != null && !oaidGoogle.equals("")) {
                    oaid = oaidGoogle;
                    retryCount++;
                    return oaidGoogle;
                }

                FallbackOaidHelper nonSystemOaid = new FallbackOaidHelper();
                String oaidHms = nonSystemOaid.getOaid(context);
                if (oaidHms != null && !oaidHms.equals("")) {
                    oaid = oaidHms;
                    retryCount++;
                    return oaidHms;
                }

                // 都取不到
                retryCount++;
                return oaid;
            }
        }
    }
}
