// Stand-in for the platform SDK's resource-name lookup (outside code): looks the name up in the app's resources.
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

public class ResourceUtils {
    private static int find(Context c, String name, String type) {
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    public static int getLayoutId(Context c, String name) { return find(c, name, "layout"); }
    public static int getDrawableId(Context c, String name) { return find(c, name, "drawable"); }
    public static int getColorId(Context c, String name) { return find(c, name, "color"); }
    public static int getId(Context c, String name) { return find(c, name, "id"); }
}
