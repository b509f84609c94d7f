/*
 * Holds a constant shared by the app; it cannot be instantiated.
 */
package app.util;

public final class AppConstants {

    public static final String LOG_TAG = "SntpClient";

    private AppConstants() {
    }
}
