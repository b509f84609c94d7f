/*
 * Holds a static map from service interface classes to SparseArrays of implementations keyed by
 * int. It is filled once at class load, with ComponentService key 0 mapped to a ComponentFactory.
 */
package com.valnelia;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.core.component.impl.ComponentFactory;
import sdk.core.service.registry.api.ServiceProvider;
import sdk.core.service.registry.api.spi.ComponentService;

public final class ComponentRegistry implements ServiceProvider {

    private static final HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<>();

        SparseArray<Object> array = new SparseArray<>();
        services.put(ComponentService.class, array);

        array.put(0, new ComponentFactory());
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        // Returns the shared static map itself, so changes made by a caller are seen by every
        // later lookup.
        return services;
    }
}
