package app.ads.util.id;

import android.content.Context;

import sdk.core.provider.content.core.ProviderQuery;

// Reads the vendor identifiers (A, B, C) from the system identifier provider; "" where the device has none
public final class DeviceIdReader {

    private DeviceIdReader() {
    }

    private static String read(Context context, int level) {
        try {
            String id = new ProviderQuery(context).query(level, context.getPackageName());
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceIdA(Context context) {
        return read(context, 0);
    }

    public static String getDeviceIdB(Context context) {
        return read(context, 1);
    }

    public static String getDeviceIdC(Context context) {
        return read(context, 2);
    }
}
