package ad.launch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which installed apps were already opened from their install popup: the first ask for a package answers false and
 * records it; later asks answer true.
 */
public final class ShownRecord {
    private final SharedPreferences prefs;

    public ShownRecord(Context context) {
        prefs = context.getSharedPreferences("ad_shown_record", Context.MODE_PRIVATE);
    }

    public synchronized boolean isShown(String reportUrl, String packageName, String deeplink) {
        if (prefs.getBoolean(packageName, false)) {
            return true;
        }
        prefs.edit().putBoolean(packageName, true).apply();
        return false;
    }
}
