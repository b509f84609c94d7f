package app.sdk.common.base.provider;

import android.util.SparseArray;

import java.util.HashMap;

/** A registry of services: each service type maps to its implementations by index. */
public interface ServiceProvider {
    HashMap<Class, SparseArray<Object>> getServices();
}
