package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import com.jqwppb.ServiceProvider;
import sdk.core.module.service.registry.ad.AdSource;
import plugin.module.service.ad.ServiceProviderImpl;

// 服务注册
public final class ServiceRegistry implements ServiceProvider {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        // 广告服务
        SparseArray<Object> adServices = new SparseArray<>();
        adServices.put(0, new ServiceProviderImpl());
        services.put(AdSource.class, adServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
