// Stand-in for the ad SDK's video cache file helper (com.bykv.vk.openvk.component.video.cache.util.CacheFileUtils): a cached file and its temporary file in the cache folder.
package com.bykv.vk.openvk.component.video.cache.util;

import java.io.File;

public final class CacheFileUtils {
    public static File getCacheFile(String dir, String name) {
        return new File(dir, name);
    }

    public static File getVarFile(String dir, String name) {
        return new File(dir, name + ".temp");
    }

    public static long getCacheSize(String dir, String name) {
        return getCacheFile(dir, name).length();
    }
}
