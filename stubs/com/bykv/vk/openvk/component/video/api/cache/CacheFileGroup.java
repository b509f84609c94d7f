// Stand-in for the ad SDK's video cache's file group (com.bykv.vk.openvk.component.video.api.cache.CacheFileGroup): the files of one cache folder and how many it may keep.
package com.bykv.vk.openvk.component.video.api.cache;

import java.io.File;

public class CacheFileGroup {
    private final File[] files;
    private final int maxCount;

    public CacheFileGroup(File[] files, int maxCount) {
        this.files = files;
        this.maxCount = maxCount;
    }

    public File[] getFiles() {
        return files;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
