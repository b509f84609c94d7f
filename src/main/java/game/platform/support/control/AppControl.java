package game.platform.support.control;

import android.app.Activity;

/** Whether the game runs in front, and leaving it. */
public class AppControl {
    public static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void exitApp(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
