/*
 * Decides whether a path names an image by reading only the file header and matching its MIME type
 * against SUPPORTED_MIME_TYPES.
 */
package app.ads.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageFileUtils {
    public static final String[] SUPPORTED_MIME_TYPES = {};

    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only bounds are decoded, so decodeFile fills outMimeType without allocating pixels. An
        // unreadable or non-image file leaves outMimeType null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Matching is exact string equality.
        for (String str : SUPPORTED_MIME_TYPES) {
            if (TextUtils.equals(options.outMimeType, str)) {
                return true;
            }
        }
        return false;
    }
}
