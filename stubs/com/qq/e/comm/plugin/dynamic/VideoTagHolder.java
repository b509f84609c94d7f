// Stand-in for the ad SDK's video view tag (com.qq.e.comm.plugin.dynamic.VideoTagHolder).
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.view.View;
import com.qq.e.comm.plugin.media.player.VideoPlayer;

public final class VideoTagHolder {
    public static class Tag extends View {
        public VideoPlayer videoView;

        public Tag(Context context) {
            super(context);
        }

        public boolean isPlayerReady() {
            return false;
        }
    }
}
