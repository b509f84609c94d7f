// Stand-in for the ad SDK's video logger (com.bykv.vk.openvk.component.video.api.utils.VideoLogger): logs nothing.
package com.bykv.vk.openvk.component.video.api.utils;

public final class VideoLogger {
    public static void log(String message) {
    }
}
