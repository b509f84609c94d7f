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

    public static boolean isValidFile(String path) {
        return exists(path) && new File(path).length() > 0;
    }
}
