/*
 * Shows a short toast with the given text. The Android Toast API needs a thread with a Looper,
 * normally the main thread.
 */
package app.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show2(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
