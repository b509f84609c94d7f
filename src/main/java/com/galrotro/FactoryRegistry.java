/*
 * Builds one static table at class load, mapping a class key to index-keyed objects, and exposes
 * it through PlaceholderHolder.
 */
package com.galrotro;

import android.util.SparseArray;

import java.util.HashMap;

import app.cache.app.sync.ViewFinder;
import app.cache.registry.factory.cache.app.AdManager;
import app.cache.registry.factory.cache.PlaceholderHolder;

public final class FactoryRegistry implements PlaceholderHolder {

    private static final HashMap<Class, SparseArray<Object>> factories;

    static {
        factories = new HashMap<>();

        SparseArray<Object> list1 = new SparseArray<>();

        // The one ViewFinder at index 0 is shared by every reader of the AdManager entry.
        list1.put(0, new ViewFinder());
        factories.put(AdManager.class, list1);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getFactories() {
        // Returns the static map itself, so a caller's changes reach every instance.
        return factories;
    }
}
