// Stand-in for the ad SDK's shared disk-cache service (com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService):
// no shared cache exists here, so removing (a) and restoring (b) an entry both answer -1.
package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

public class MsaDiskLruCacheProxyService {
    public MsaDiskLruCacheProxyService(Context context) {
    }

    public int a(String key) {
        return -1;
    }

    public int b(String key) {
        return -1;
    }
}
