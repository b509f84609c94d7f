package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.core.lifecycle.ActivityLifecycleDelegate;
import sdk.core.service.registry.api.ServiceProvider;
import sdk.core.service.registry.api.spi.Logger3;

public final class ServiceRegistry implements ServiceProvider {

    private static final HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<>();

        SparseArray<Object> array = new SparseArray<>();
        services.put(Logger3.class, array);

        array.put(0, new ActivityLifecycleDelegate());
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
