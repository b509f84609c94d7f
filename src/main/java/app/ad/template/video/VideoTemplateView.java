/*
 * Video layout that inflates a texture-based player and a background image, sends taps on either
 * to one VideoListener and forwards mute changes to it. createViews fills the view fields.
 * applyOrientation reads backgroundImage, so createViews must have run first; it switches the
 * image between full-height landscape and full-width portrait sizing.
 */
package app.ad.template.video;

import app.ads.util.ViewUtils;
import app.ads.util.ResourceIdUtils;
import app.ads.click.ClickUtils;
import app.ad.video.BaseVideoLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends BaseVideoLayout {
    public View contentView;
    public TextureVideoView videoView;
    public ImageView backgroundImage;
    /**
     * May be null. Every callback checks it, so events that arrive before setTemplateVideoListener
     * are dropped.
     */
    public VideoListener videoListener;

    public VideoTemplateView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        // The mute state goes to the player through the base class before the listener hears of
        // it.
        setMute(isMute);
        if (videoListener != null) {
            videoListener.onMuteChanged(isMute);
        }
    }

    @Override
    public void applyOrientation(int orientation) {
        super.applyOrientation(orientation);

        // The cast requires the background image to sit in a FrameLayout. Only landscape gets full
        // height with wrapped width; all other values get full width with wrapped height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImage.setLayoutParams(params);
    }

    @Override
    public void createViews(Context context) {
        // Layout and view ids are resolved by resource name. The player is looked up with the
        // video click-area type and the background with the picture type.
        contentView = ViewUtils.inflate(context, ResourceIdUtils.getLayoutId(HexDecryptUtils.decrypt(new byte[]{},100)), this);
        videoView = (TextureVideoView) ViewUtils.findViewWithClick(contentView, ResourceIdUtils.getViewId(HexDecryptUtils.decrypt(new byte[]{},243)), ClickAreaType.TYPE_VIDEO);
        backgroundImage = (ImageView) ViewUtils.findViewWithClick(contentView, ResourceIdUtils.getViewId(HexDecryptUtils.decrypt(new byte[]{},188)), ClickAreaType.TYPE_PICTURE);
        // Both listeners pass the tapped view on, so one VideoListener can tell the player from
        // the background image.
        ClickUtils.setClickListener(backgroundImage, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onViewClick(v);
                }
            }
        });
        ClickUtils.setClickListener(videoView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onViewClick(v);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    public void setTemplateVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public interface VideoListener {

        void onViewClick(View v);

        void onMuteChanged(boolean isMute);
    }
}
