package com.seltalor;

import android.util.SparseArray;

import app.lifecycle.LifecycleServiceImpl;
import app.core.log.base.service.ServiceProvider;
import app.core.log.base.service.listener.AppLifecycleListener;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> objects = new SparseArray<>();
        objects.put(0, new LifecycleServiceImpl());
        services.put(AppLifecycleListener.class, objects);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
