// Stand-in for the ad SDK's video cache limits (com.bykv.vk.openvk.component.video.cache.CacheConfig): the files each cache folder may keep.
package com.bykv.vk.openvk.component.video.cache;

public final class CacheConfig {
    public static int getFirstDirMaxCount() {
        return 30;
    }

    public static int getSecondDirMaxCount() {
        return 30;
    }

    public static int getThirdDirMaxCount() {
        return 30;
    }

    public static int getFourthDirMaxCount() {
        return 30;
    }
}
