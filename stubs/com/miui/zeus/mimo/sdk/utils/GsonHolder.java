// Stand-in for the ad SDK's shared Gson (com.miui.zeus.mimo.sdk.utils.GsonHolder).
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

public final class GsonHolder {
    private static final Gson gson = new Gson();

    public static Gson b() {
        return gson;
    }
}
