// Stand-in for the ad SDK's network state (com.miui.zeus.mimo.sdk.utils.network.NetState).
package com.miui.zeus.mimo.sdk.utils.network;

public enum NetState {
    NONE, WIFI, MN2G, MN3G, MN4G
}
