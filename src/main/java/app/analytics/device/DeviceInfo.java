package app.analytics.device;

import android.os.Build;

/**
 * Device facts the event pipeline reads, taken again on each refresh.
 */
public class DeviceInfo {
    public static DeviceInfo instance;
    public String model = "";
    public String osVersion = "";

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void refresh() {
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }
}
