/*
 * Gives ServiceProvider readers a fixed map from interface class to a SparseArray of
 * implementations, filled once when the class loads.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.common.base.provider.ServiceProvider;
import app.debug.core.ads.AdSourceImpl;
import lib.sdk.base.common.service.ad.AdSource;

// 服务注册
public final class ServiceRegistry implements ServiceProvider {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        // 广告服务
        SparseArray<Object> adServices = new SparseArray<>();
        adServices.put(0, new AdSourceImpl());
        services.put(AdSource.class, adServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        // The shared static map itself is returned, so a caller's changes are seen by every later
        // call.
        return services;
    }
}
