/*
 * Keeps one static registry that maps a callback interface type to an index-keyed array of service
 * objects. The static block fills it once at class load, putting an AppContext at key 0 under
 * AppServiceCallbacks.
 */
package com.services;

import android.util.SparseArray;

import app.core.lifecycle.AppContext;
import app.core.log.service.registry.ServiceProvider;
import app.core.log.service.registry.callback.AppServiceCallbacks;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {
    public static final HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        serviceMap = new HashMap<Class, SparseArray<Object>>();
        SparseArray<Object> services = new SparseArray<Object>();
        services.put(0, new AppContext());
        serviceMap.put(AppServiceCallbacks.class, services);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        // Returns the shared static map itself, so every caller reads and changes the same
        // entries.
        return ServiceRegistry.serviceMap;
    }
}
