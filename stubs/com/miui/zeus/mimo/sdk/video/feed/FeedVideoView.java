// Stand-in for the ad SDK's feed video player view (com.miui.zeus.mimo.sdk.video.feed.FeedVideoView):
// keeps the ad it is given, its mute state and the caller's listener; it plays nothing, pause/resume report to the listener.
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {
    public BaseAdInfo adInfo;
    public boolean mute;
    public f listener;

    public interface f {
        void a();

        void a(View clickView);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    public void i() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public void l() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }
}
