// Stand-in for the ad SDK's pending video cache task (com.bykv.vk.openvk.component.video.cache.impl.pending.PendingTask).
package com.bykv.vk.openvk.component.video.cache.impl.pending;

import com.bykv.vk.openvk.component.video.api.model.VideoRequest;

public class PendingTask {
    public VideoRequest getRequest() {
        return null;
    }
}
