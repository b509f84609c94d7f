/*
 * Keeps popup listeners in a set backed by a WeakHashMap, so a popup drops out once nothing else
 * holds it. Registering the same listener twice keeps one entry.
 */
package app.ads.sdk.core.internal.popup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The popups on screen, held weakly.
 */
public final class PopupListenerRegistry {
    private static final PopupListenerRegistry instance = new PopupListenerRegistry();
    private final Set<PopupListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());

    public static PopupListenerRegistry getInstance() {
        return instance;
    }

    public synchronized void register(PopupListener listener) {
        listeners.add(listener);
    }
}
