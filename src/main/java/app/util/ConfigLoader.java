package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

// Reads the configuration files shipped in the app's assets
public final class ConfigLoader {

    private ConfigLoader() {
    }

    // Whole content of the asset at path, "" when it is missing
    public static String readConfig(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return "";
        }
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Contents of the assets named by a comma-separated list, one entry each
    public static List<String> loadByMode(Context context, String names) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(names)) {
            return list;
        }
        for (String name : names.split(",")) {
            String content = readConfig(context, name.trim());
            if (!TextUtils.isEmpty(content)) {
                list.add(content);
            }
        }
        return list;
    }
}
