/*
 * Supplies a fixed table from a type to index-keyed implementations, built once in a static
 * initializer and handed out through getComponents.
 */
package com.components;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.framework.api.component.PlaceholderHolder;
import app.core.framework.api.component.spec.ContextResultCallback;
import app.core.net.CDKeyDialog;

public final class ComponentRegistry implements PlaceholderHolder {

    // Implementations keyed by the type they are registered for
    private static final HashMap<Class, SparseArray<Object>> components = new HashMap<>();

    static {

        final SparseArray<Object> array2 = new SparseArray<>();
        // Index 0 is the only slot filled, so looking up ContextResultCallback at any other index
        // finds nothing.
        array2.put(0, new CDKeyDialog());
        components.put(ContextResultCallback.class, array2);

    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        // Returns the static map itself, so every caller sees the same table.
        return components;
    }


}
