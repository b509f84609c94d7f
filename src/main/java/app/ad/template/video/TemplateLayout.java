/*
 * Abstract RelativeLayout base for ad templates that show either an image or a video inside one
 * subclass-supplied container. After inflation it runs initViews, then on API 21+ rounds the
 * corners of the ad container and app icon. On each measure pass it sets the container height to
 * 9/16 or 16/9 of its measured width. setScreenOrientation records the orientation, applies the
 * portrait or landscape container width and reshapes the video background. getImageView and
 * getVideoView each build their child lazily and clear the container before adding it, so
 * whichever was built last is shown.
 */
package app.ad.template.video;

import app.ads.util.RoundedOutlineProvider;
import app.ads.util.ResourceIdUtils;
import app.interstitial.view.AdTemplateView;
import app.reflect.DeviceInfo;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

/**
 * 模板布局基类
 */
public abstract class TemplateLayout extends RelativeLayout implements AdTemplateView {
    /**
     * Built on the first getVideoView call that finds a container, then reused.
     */
    public VideoTemplateView videoView;
    /**
     * Built on the first getImageView call that finds a container, then reused.
     */
    public ImageView imageView;
    /**
     * Last value given to setScreenOrientation, 0 before the first call; it is copied into the
     * video view only when that view is built.
     */
    public int screenOrientation;
    
    public TemplateLayout(Context context) {
        super(context);
    }
    
    public TemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public TemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * 初始化view
     */
    public abstract void initViews();
    
    /**
     * true 时图片/视频区域高度为宽度的 16/9，false 时为宽度的 9/16
     */
    public boolean isWideVideo() {
        return false;
    }

    public void adjustImageVideoSize() {
        ViewGroup container = getImageVideoContainer();
        if (container == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Uses the width from the measure pass just run, so before any measure it is 0 and the
        // height also becomes 0.
        int measuredWidth = container.getMeasuredWidth();
        boolean wideVideo = isWideVideo();
        layoutParams.width = measuredWidth;
        // Integer division truncates: a 1000 px width gives a 562 px height by default, or 1777 px
        // when isWideVideo returns true.
        layoutParams.height = wideVideo? measuredWidth * 16 / 9 : measuredWidth * 9 / 16;
        container.setLayoutParams(layoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must come first so the container has a measured width to read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustImageVideoSize();
    }

    /**
     * 应用图标设置圆角
     */
    public void applyAppIconOutline() {
        ViewFlipper iconView = getAppIconView();
        if (iconView != null) {
            iconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            iconView.setClipToOutline(true);
        }
    }

    /**
     * 广告容器设置圆角
     */
    public void applyAdContainerOutline() {
        ViewGroup container = getAdContainer();
        if (container != null) {
            // A fixed 6.54 dp corner radius, unlike the icon radius, which subclasses can
            // override.
            container.setOutlineProvider(new RoundedOutlineProvider(DeviceInfo.dpToPx(getContext(), 6.54F)));
            container.setClipToOutline(true);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs before the outline steps so the subclass has located the container and icon before
        // their getters are read.
        initViews();
        // Outline clipping APIs exist only from API 21; older devices keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }
    
    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public ViewGroup get() {
        return this;
    }
    
    @Override
    public abstract ImageView getCloseBtnView();
    
    @Override
    public abstract ViewGroup getBottomContentView();
    
    @Override
    public abstract ViewFlipper getAppIconView();
    
    @Override
    public int getAppIconRoundingRadius() {
        return DeviceInfo.dpToPx(getContext(), 13.1F);
    }
    
    @Override
    public abstract TextView getBrandView();
    
    @Override
    public abstract TextView getSummaryView();
    
    @Override
    public abstract MimoTemplateMarkView getMarkView();
    
    @Override
    public abstract TextView getDspView();
    
    @Override
    public abstract MimoTemplateScoreView getScoreView();
    
    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Recorded before the container check so getVideoView still picks it up when no container
        // exists.
        this.screenOrientation = screenOrientation;

        ViewGroup container = getAdContainer();
        if (container == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        // Any value other than portrait, including 0, takes the landscape width. The background
        // below uses the opposite split: only landscape gets landscape sizing.
        layoutParams.width = this.screenOrientation == Configuration.ORIENTATION_PORTRAIT ?
            getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        container.setLayoutParams(layoutParams);

        ImageView videoBgView = getVideoBackgroundView();
        if (videoBgView != null) {
            android.view.ViewGroup.LayoutParams params = videoBgView.getLayoutParams();
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = LayoutParams.WRAP_CONTENT;
                params.height = LayoutParams.MATCH_PARENT;
            } else {
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.WRAP_CONTENT;
            }
            videoBgView.setLayoutParams(params);
        }
    }

    /**
     * 竖屏广告容器宽度
     */
    public abstract int getPortraitAdContainerWidth();

    /**
     * 横屏广告容器宽度
     */
    public abstract int getLandscapeAdContainerWidth();

    public int getScreenOrientation() {
        return this.screenOrientation;
    }

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public ImageView getImageView() {
        ViewGroup container = getImageVideoContainer();
        if (container == null) {
            return null;
        }
        // Built once. CENTER_CROP fills the container and crops the overflow, and the tag, keyed
        // by a view id resolved by name, marks the view as a picture click area.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(ResourceIdUtils.getViewId(HexDecryptUtils.decrypt(new byte[]{},241)), ClickAreaType.TYPE_PICTURE.getTag());
            // Clearing the container detaches any video view added earlier, but the videoView
            // field keeps it; a later getVideoView returns that cached view without adding it
            // back.
            container.removeAllViews();
            container.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return imageView;
    }


    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();
    
    @Override
    public VideoTemplateView getVideoView() {
        ViewGroup container = getImageVideoContainer();
        if (container == null) {
            return null;
        }
        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            // Orientation is applied only here, at creation. This class's setScreenOrientation
            // does not update an existing video view, so it has to be called before the first
            // getVideoView call.
            videoView.applyOrientation(getScreenOrientation());
            container.removeAllViews();
            container.addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return videoView;
    }

    @Override
    public abstract FrameLayout getImageVideoContainer();
}
