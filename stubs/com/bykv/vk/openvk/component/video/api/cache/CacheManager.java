// Stand-in for the ad SDK's video cache manager interface (com.bykv.vk.openvk.component.video.api.cache.CacheManager).
package com.bykv.vk.openvk.component.video.api.cache;

import com.bykv.vk.openvk.component.video.api.model.VideoRequest;

public interface CacheManager {
    void setRootPath(String path);

    String getFirstDir();

    String getSecondDir();

    String getThirdDir();

    String getFourthDir();

    void trimCache();

    long getCacheSize(VideoRequest request);

    boolean isCached(VideoRequest request);
}
