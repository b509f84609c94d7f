/*
 * Holds one process-wide context. init stores the application context of the first non-null
 * argument and ignores later calls. getAppContext returns null until then.
 */
package HashProvider.PlaceholderHolder.Storage.PlaceholderHolder.Prefs;

import android.content.Context;

public class AnalyticsManager {
    public static volatile Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Context context) {
        if (appContext != null) {
            return;
        }
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
    }
}
