// Stand-in for the ad SDK's video cache task (com.bykv.vk.openvk.component.video.cache.impl.CacheTask): the running tasks, none while nothing downloads.
package com.bykv.vk.openvk.component.video.cache.impl;

import com.bykv.vk.openvk.component.video.api.model.VideoRequest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheTask {
    public static final Map<String, CacheTask> tasks = new ConcurrentHashMap<>();

    public VideoRequest getRequest() {
        return null;
    }
}
