// Stand-in for the ad SDK's splash view interface, with its listener and its container view (com.qq.e.comm.plugin.splash.dynamic.SplashView).
package com.qq.e.comm.plugin.splash.dynamic;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.qq.e.comm.plugin.media.player.VideoPlayer;
import com.qq.e.comm.plugin.splash.SplashAdInfo;
import com.qq.e.comm.plugin.splash.event.InteractionEvent;
import java.io.File;

public interface SplashView {
    ViewGroup.LayoutParams LAYOUT_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    ViewGroup getView();

    void updateTime(long leftTime);

    void setImage(File imgFile);

    void loadVideo(String videoRes, VideoPlayer.VideoCallback callback);

    void onVisibilityChanged(boolean visible);

    void bindVideo();

    void onShow();

    void onHide();

    void onFinish();

    VideoPlayer getVideoView();

    void clear();

    interface Listener {
        void onAction(int direction, int area, int kind);

        void onShown();

        void onHidden();

        void onShake(InteractionEvent event);
    }

    class Container extends FrameLayout {
        public VideoPlayer videoPlayer;
        public Object callback;

        public Container(SplashAdInfo splashAdInfo) {
            super(splashAdInfo.context);
        }
    }
}
