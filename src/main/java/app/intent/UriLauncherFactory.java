/*
 * Hands out a fresh IntentLauncher on each call, with no shared state.
 */
package app.intent;

/**
 * create uri launcher
 */
public class UriLauncherFactory {

    public static UriLauncher getLauncher() {
        return new IntentLauncher();
    }
}
