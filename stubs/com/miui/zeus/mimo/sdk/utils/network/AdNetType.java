// Stand-in for the ad SDK's allowed-network flags (com.miui.zeus.mimo.sdk.utils.network.AdNetType): one bit per network.
package com.miui.zeus.mimo.sdk.utils.network;

public final class AdNetType {
    public static final int WIFI = 1;
    public static final int MN2G = 2;
    public static final int MN3G = 4;
    public static final int MN4G = 8;
    public static final Flag NETWORK_WIFI = new Flag(WIFI);
    public static final Flag NETWORK_4G = new Flag(MN4G);

    public static final class Flag {
        private final int value;

        Flag(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public static boolean isWifiAllowed(int flags) {
        return (flags & WIFI) != 0;
    }

    public static boolean is2GAllowed(int flags) {
        return (flags & MN2G) != 0;
    }

    public static boolean is3GAllowed(int flags) {
        return (flags & MN3G) != 0;
    }

    public static boolean is4GAllowed(int flags) {
        return (flags & MN4G) != 0;
    }
}
