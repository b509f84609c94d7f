package app.util.io;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件检查
 */
public class FileChecker {

    /** A file (not a folder) at path. */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** Creates the empty file at path (and its folders) when it is not there; failures are ignored. */
    public static void touchFile(String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (Exception e) {
            // ignore
        }
    }

    public static boolean isValidFile(String path) {
        return exists(path) && new File(path).length() > 0;
    }
}
