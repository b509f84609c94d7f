/*
 * Supplies a fixed map that registers one UePvAnalytics instance at index 0 under AnalyticsHooks.
 * The static block builds it once at class load, and getServices returns that same shared map.
 */
package com.renverel;

import android.util.SparseArray;

import app.analytics2.UePvAnalytics;
import app.sdk.common.base.provider.ServiceProvider;
import app.sdk.base.module.bridge.service.AnalyticsHooks;

import java.util.HashMap;

public final class ProviderRegistry implements ServiceProvider {

    public static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static {
        SparseArray<Object> provider = new SparseArray<>();
        provider.put(0, new UePvAnalytics());
        providers.put(AnalyticsHooks.class, provider);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return providers;
    }
}
