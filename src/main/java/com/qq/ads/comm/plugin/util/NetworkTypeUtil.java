package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

public class NetworkTypeUtil {
    public static volatile Integer cachedType = null;

    /**
     * 读取配置中的类型值，首次读取后缓存
     */
    public static int getNetworkType() {
        if (cachedType == null) {
            cachedType = SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 80), 1);
        }
        return cachedType;
    }

    /**
     * 类型值是否为2或3
     */
    public static boolean isTypeTwoOrThree() {
        int networktype = NetworkTypeUtil.getNetworkType();
        if (networktype == 2 || networktype == 3) {
            return true;
        }

        return false;
    }

    /**
     * 类型值是否为2或1
     */
    public static boolean isTypeOneOrTwo() {
        int networktype = NetworkTypeUtil.getNetworkType();
        if (networktype == 2 || networktype == 1) {
            return true;
        }

        return false;
    }
}
