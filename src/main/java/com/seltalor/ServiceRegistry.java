/*
 * Builds one process-wide map, keyed by interface class, of int-indexed implementation instances
 * in a static initializer; getServices returns that same shared map, not a copy.
 */
package com.seltalor;

import android.util.SparseArray;

import app.carrier.LifecycleServiceImpl;
import app.sdk.common.base.provider.ServiceProvider;
import app.service.LifecycleCallbacks2;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> objects = new SparseArray<>();
        // Index 0 holds the only LifecycleCallbacks2 implementation, created once when the class
        // loads.
        objects.put(0, new LifecycleServiceImpl());
        services.put(LifecycleCallbacks2.class, objects);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
