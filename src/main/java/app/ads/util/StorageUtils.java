/*
 * Returns absolute paths of app-specific directories, creating each one first when it does not
 * exist.
 */
package app.ads.util;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public final class StorageUtils {
    public static String getExternalDir(Context context) {
        // Relies on getExternalFilesDir returning a directory, which it does only while external
        // storage is available.
        File dir = new File(context.getExternalFilesDir(null).getAbsolutePath(), HexDecryptUtils.decrypt(new byte[]{}, 133));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getFilesSubDir(Context context, String subDir) {
        // mkdirs creates every missing parent, so a nested subDir such as a/b needs only one call.
        File dir = new File(context.getFilesDir(), subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
