/*
 * Static entry points that pass the enabled check and the identifier lookup through to the
 * ContentWatcher obtained for the given context.
 */
package app.settings.watch;

import android.content.Context;

public class IdentifierHelper {

    public static boolean isEnabled(Context context) {
        return ContentWatcher.getInstance(context).isEnabled();
    }

    public static String getIdentifier(Context context) {
        return ContentWatcher.getInstance(context).getValue();
    }

}
