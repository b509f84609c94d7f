/*
 * Exposes a fixed map from a service interface to a SparseArray of implementations. The static
 * block fills it once at class load, and getServices returns that same shared map.
 */
package com.dramenia;

import android.util.SparseArray;

import app.feedback.FeedbackServiceImpl;
import app.sdk.common.base.provider.ServiceProvider;
import app.core.base.lib.service.api.FeedbackService;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {

    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();
    
    static {
        // Index 0 holds the only FeedbackService implementation registered here.
        SparseArray<Object> counterServiceMap = new SparseArray<>();
        counterServiceMap.put(0, new FeedbackServiceImpl());
        services.put(FeedbackService.class, counterServiceMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
