/*
 * Base video layout for templates. inflateViews inflates the video layout and finds the video
 * surface and the background image, tagging each with its own click area type. It also sets a
 * do-nothing click listener on the whole layout. applyOrientation turns the background image's
 * size rules to match the screen orientation. A mute change is applied to this layout first and
 * then reported to the optional listener.
 */
package ad.template.view;

import app.ads.sdk.support.lib.click.ClickUtils;
import app.ads.util.ResourceIdUtils;
import app.ads.util.ViewUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ad.sdk.internal.core.module.video.BaseVideoLayout;

@SuppressLint("ClickableViewAccessibility")
/**
 *
 * 样式模板视频基础播放布局
 */
public class TemplateVideoView extends BaseVideoLayout {
	/**
	 * 视频根布局
	 */
	public View videoContainer;
	/**
	 * 播放视频view
	 */
	public TextureVideoView textureVideoView;
	/**
	 * 背景图片
	 */
	public ImageView backgroundImage;

	/**
	 * May be null, in which case a mute change is only applied locally.
	 */
	public MuteListener muteListener;

	public interface MuteListener {
		void onMuteChanged(boolean mute);
	}

	@Override
	public void handleMuteChange(boolean mute) {
		// Muting happens before the callback, so the listener sees the new state already in
		// effect.
		setMute(mute);
		if(muteListener != null) {
			muteListener.onMuteChanged(mute);
		}
	}

	public TemplateVideoView(Context context) {
		super(context);
	}

	@Override
	public void inflateViews(Context context) {
		// 加载视频根布局
		int packResId = ResourceIdUtils.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 22));
		videoContainer = ViewUtils.inflate2(context, packResId, this);
		int gResId = ResourceIdUtils.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 0x90));
		// The cast requires the view with this id to be a TextureVideoView; any other type throws
		// ClassCastException.
		textureVideoView = (TextureVideoView) ViewUtils.findViewWithClick(videoContainer, gResId, ClickAreaType.TYPE_VIDEO);
		// 背景图
		int grResId = ResourceIdUtils.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 0x43));
		backgroundImage = (ImageView) ViewUtils.findViewWithClick(videoContainer, grResId, ClickAreaType.TYPE_PICTURE);
		// A clickable root with an empty listener consumes taps so they do not reach views
		// beneath.
		ClickUtils.setClickListener(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 消费点击，不做处理
			}
		});
	}

	@Override
	public void applyOrientation(int orientation) {
		super.applyOrientation(orientation);
		// Needs inflateViews to have run and the image's parent to be a FrameLayout; otherwise a
		// null or cast failure occurs.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
		// Landscape fills the height and lets width follow the image; portrait fills the width and
		// lets height follow.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		this.backgroundImage.setLayoutParams(lp);
	}

	@Override
	public ImageView getBackgroundImageView() {
		return backgroundImage;
	}

	@Override
	public TextureVideoView getTextureVideoView() {
		return textureVideoView;
	}

	public void setTemplateVideoListener(MuteListener muteListener) {
		this.muteListener = muteListener;
	}
}
