/*
 * Base layout for a video ad player. A subclass builds its child views from the constructor, hands
 * out its background image and texture video views, and reacts to mute changes through
 * handleMuteChange. The base only stores the mute flag, the orientation, the ad's info and one
 * listener. setMute and applyOrientation record values without touching any view.
 */
package ad.sdk.internal.core.module.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * The video player layout base: the subclass inflates its views when made, and keeps the mute state and screen orientation.
 */
public abstract class BaseVideoLayout extends FrameLayout {
    public boolean muted;
    public int orientation;
    public BaseAdInfo adInfo;
    public VideoAdListener videoAdListener;

    public interface VideoAdListener {
        void onProgress(int position, int duration);

        void onAdLoaded();

        void onAdShown();

        void onAdFinished();

        void onAdBuffering();

        void onMuteChanged(boolean mute);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    public BaseVideoLayout(Context context) {
        super(context);
        // inflateViews runs inside this constructor, before any of the subclass's own field
        // initializers, so the subclass's fields still hold their default values there.
        inflateViews(context);
    }

    public abstract void inflateViews(Context context);

    public abstract void handleMuteChange(boolean mute);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void setMute(boolean mute) {
        muted = mute;
    }

    public void applyOrientation(int orientation) {
        this.orientation = orientation;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setOnVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }
}
