// Stand-in for the ad SDK's video player (com.qq.e.comm.plugin.media.player.VideoPlayer): plays nothing.
package com.qq.e.comm.plugin.media.player;

public class VideoPlayer {
    public enum ScaleMode {
        CROP, CENTER_CROP
    }

    public interface VideoCallback {
    }

    public void setScaleMode(ScaleMode mode) {
    }

    public void pause() {
    }

    public void setCallback(VideoCallback callback) {
    }

    public void release() {
    }
}
