/*
 * Lazily created shared instance. handleCallback casts its argument to KeyValue, so passing any
 * other TrackedData type throws ClassCastException.
 */
package app.singleton;

import app.sdk.base.module.bridge.track.data.TrackedData;

public class Singleton {

    public static Singleton instance;

    public static Singleton getInstance() {
        if (instance == null) {
            synchronized (Singleton.class) {
                instance = new Singleton();
            }
        }
        return instance;
    }

    public void handleCallback(TrackedData data) {
        KeyValue keyValue = (KeyValue) data;
    }
}
