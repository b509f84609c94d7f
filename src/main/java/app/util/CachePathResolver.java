/*
 * Finds directory names in app metadata through DeviceUtils.getMetaData, trying a plain key first
 * and then a key built by prefixPath. The cache and files lookups fall back to a built-in
 * decrypted default, while resolveExternalDir has no default and returns whatever the second
 * lookup gives.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class CachePathResolver {
    public static String resolveCacheDir(Context context) {
        String cacheDir = DeviceUtils.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{}, 217));
        // TextUtils.isEmpty treats both null and "" as missing, so either result moves on to the
        // next fallback.
        if (TextUtils.isEmpty(cacheDir))
            cacheDir = DeviceUtils.getMetaData(context, prefixPath(Base64DecryptUtils.decrypt(new byte[]{}, 93)));
        if (TextUtils.isEmpty(cacheDir))
            cacheDir = Base64DecryptUtils.decrypt(new byte[]{}, 60);
        return cacheDir;
    }

    public static String resolveExternalDir(Context context) {
        String externalDir = DeviceUtils.getMetaData(context, HexDecryptUtils.decrypt(new byte[]{}, 110));
        if (TextUtils.isEmpty(externalDir)) {
            externalDir = DeviceUtils.getMetaData(context, prefixPath(Base64DecryptUtils.decrypt(new byte[]{}, 204)));
        }
        return externalDir;
    }

    public static String resolveFilesDir(Context context) {
        String internalDir = DeviceUtils.getMetaData(context, HexDecryptUtils.decrypt(new byte[]{}, 58));
        if (TextUtils.isEmpty(internalDir))
            internalDir = DeviceUtils.getMetaData(context, prefixPath(HexDecryptUtils.decrypt(new byte[]{}, 94)));
        if (TextUtils.isEmpty(internalDir))
            internalDir = HexDecryptUtils.decrypt(new byte[]{}, 172);
        return internalDir;
    }
    public static String prefixPath(String path) {
        return ObfuscatedStrings.decodedString4 + path;
    }
}
