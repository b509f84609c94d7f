/*
 * Supplies a fixed service table built once in the static initializer: LifecycleCallbacks.class
 * maps to a SparseArray whose index 0 holds a LifecycleServiceImpl, and getServices returns that
 * same shared map on every call.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import analytics.sdk.LifecycleServiceImpl;
import app.sdk.base.common.module.lifecycle.LifecycleCallbacks;
import app.sdk.common.base.provider.ServiceProvider;

public final class ServiceRegistry2 implements ServiceProvider {

    private static final HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<>();

        SparseArray<Object> array = new SparseArray<>();
        services.put(LifecycleCallbacks.class, array);

        array.put(0, new LifecycleServiceImpl());
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
