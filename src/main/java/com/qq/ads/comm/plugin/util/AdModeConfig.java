/*
 * Reads an integer mode from SDK config once (default 1), caches it, and tests it against two
 * value pairs; later config changes go unseen.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.sdk.SdkContext;

public class AdModeConfig {
    public static volatile Integer cachedMode = null;

    public static int getMode() {
        if (cachedMode == null) {
            String key = HexDecryptUtils.decrypt(new byte[]{}, 157);
            cachedMode = SdkContext.getInstance().getConfig().getInt(key, 1);
        }
        return cachedMode;
    }

    /**
     * Mode 2 passes both tests, 3 only this one, 1 only isModeOneOrTwo, and any other value
     * neither.
     */
    public static boolean isModeTwoOrThree() {
        int mode = getMode();
        if (mode == 2 || mode == 3) return true;
        return false;
    }

    public static boolean isModeOneOrTwo() {
        int mode = getMode();
        if (mode == 2 || mode == 1) return true;
        return false;
    }
}
