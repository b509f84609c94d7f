// Stand-in for the ad SDK's pending video cache tasks (com.bykv.vk.openvk.component.video.cache.impl.pending.PendingTaskQueue): none while nothing downloads.
package com.bykv.vk.openvk.component.video.cache.impl.pending;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PendingTaskQueue {
    public static final Map<String, PendingTask> tasks = new ConcurrentHashMap<>();
}
