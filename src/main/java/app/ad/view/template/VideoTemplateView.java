/*
 * Video player surface placed inside an ad template. It inflates its own layout into itself, then
 * looks up the texture video view and the background image, passing each its click area type. Mute
 * changes go through applyMute, which updates the player and then notifies an optional listener
 * registered with setTemplateVideoListener. Orientation changes resize the background image so
 * that it fills the height in landscape and the width otherwise.
 */
package app.ad.view.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.video.AdPlayer;
import common.click.ClickUtils;
import common.utils.ResourceIds;
import common.utils.ViewFinder;

@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends AdPlayer {
    public TextureVideoView textureVideoView;
    public ImageView backgroundImageView;
    public View container;

    public VideoMuteListener listener;

    public VideoTemplateView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // Inflated with this view as parent, so the layout's views become children of this player.
        container = ViewFinder.inflate(context, ResourceIds.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 215)), this);

        textureVideoView = (TextureVideoView) ViewFinder.findView(container, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 155)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewFinder.findView(container, ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 172)), ClickAreaType.TYPE_PICTURE);

        ClickUtils.setOnClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void applyMute(boolean mute) {
        // The player is muted or unmuted first, then the listener, if any, is told; with no
        // listener only the player changes.
        setMute(mute);
        if (listener != null) {
            listener.onMuteChanged(mute);
        }
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    @Override
    public void updateOrientation(int orientation) {
        // backgroundImageView must be non-null here, so this relies on initView having run and
        // found it.
        super.updateOrientation(orientation);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Landscape fills the height, otherwise the width
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // -2 is WRAP_CONTENT and -1 is MATCH_PARENT: in landscape the image spans the full
            // height and sizes its width to its content.
            layoutParams.width = -2;
            layoutParams.height = -1;
        } else {
            layoutParams.width = -1;
            layoutParams.height = -2;
        }
        // Setting the params again makes the view lay itself out with the new sizes.
        backgroundImageView.setLayoutParams(layoutParams);
    }

    /**
     * Only one listener is held; a new call replaces the previous one, and passing null stops
     * notifications.
     */
    public void setTemplateVideoListener(VideoMuteListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for mute changes made through applyMute.
     */
    public interface VideoMuteListener {

        void onMuteChanged(boolean mute);

    }
}
