/*
 * Logs a debug line; String.valueOf prints a null message as "null".
 */
package sdk.core.lib.ui.log;

import android.util.Log;

public class Logger4 {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
