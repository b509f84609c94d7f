/*
 * Turns a relative layout into a reusable ad template. Subclasses supply the child views through
 * the abstract getters, and this base shapes those views. After inflation it binds the children
 * and, from API 21, rounds the corners of the ad container and the app icon. On each measure pass
 * it resizes the media container to a fixed aspect ratio chosen by the stored orientation. It
 * creates the image view or video view lazily inside that container. setScreenOrientation records
 * the orientation and resizes the container and the video background to match.
 */
package ad.template.view;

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

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.template.template.view.PlaceholderHolder;
import app.ads.util.ResourceIdUtils;
import app.ads.util.RoundedOutlineProvider;
import app.reflect.DeviceInfo;

/**
 * 本类是模版的基类。封装了模版的通用方法。
 *
 */
public abstract class BaseTemplateLayout extends RelativeLayout implements PlaceholderHolder {
    /**
     * Created on the first getImageView call and reused after that; it stays null until then.
     */
    public ImageView imageView;
    public TemplateVideoView videoView;
    /**
     * Holds a Configuration orientation constant. It stays 0 (undefined) until
     * setScreenOrientation runs, so isPortrait returns false before then and the media uses the
     * 9:16 ratio.
     */
    public int screenOrientation;

    public BaseTemplateLayout(Context context) {
        super(context);
    }

    public BaseTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Subclasses find their child views here. onFinishInflate calls it before the outline setup,
     * so the getters used there must return their views once it has run.
     */
    public abstract void bindViews();
    @Override
    public abstract EventRecordRelativeLayout getAdContainer();
    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();
    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();
    @Override
    public abstract TextView getDspView();
    @Override
    public abstract MimoTemplateMarkView getMarkView();
    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();
    @Override
    public abstract ImageView getCloseBtnView();
    @Override
    public abstract ImageView getVolumeBtnView();
    @Override
    public abstract TextView getBrandView();
    @Override
    public abstract ViewFlipper getAppIconView();
    @Override
    public abstract TextView getSummaryView();
    @Override
    public abstract TextView getDownloadView();
    @Override
    public abstract FrameLayout getImageVideoContainer();
    @Override
    public abstract ViewGroup getBottomContentView();
    /**
     * setScreenOrientation uses this width only for ORIENTATION_PORTRAIT. The landscape width
     * covers every other value.
     */
    public abstract int getPortraitAdContainerWidth();
    public abstract int getLandscapeAdContainerWidth();
    @Override
    public abstract ImageView getVideoBackgroundView();
    @Override
    public abstract ProgressBar getVideoProgressView();
    @Override
    public abstract MimoTemplateScoreView getScoreView();

    public boolean isPortrait() {
        return screenOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public int getAppIconRoundingRadius() {
        // Converts 13.1dp to pixels for the current display density. setupAppIconOutline uses it
        // as the corner radius.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    public void adjustMediaAspectRatio() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
        if (layoutParams == null) {
            // Used when the container has no params yet. Inside this subclass, LayoutParams
            // resolves to RelativeLayout.LayoutParams.
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Height follows the measured width: 16:9 tall in portrait, 9:16 otherwise
        int width = imageVideoContainer.getMeasuredWidth();
        boolean isPortrait = isPortrait();
        layoutParams.width = width;
        // Worked example: a measured width of 900 gives 900*16/9 = 1600 in portrait. Otherwise it
        // gives 8100/16 = 506, because integer division drops the fraction. Multiplying before
        // dividing keeps precision.
        layoutParams.height = isPortrait ? width * 16 / 9: width * 9 / 16;
        imageVideoContainer.setLayoutParams(layoutParams);
    }

    public void setupAppIconOutline() {
        ViewFlipper appIcon = getAppIconView();
        if (appIcon != null) {
            // Clipping to the rounded outline makes every flipper child draw inside the rounded
            // corners.
            appIcon.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            appIcon.setClipToOutline(true);
        }
    }

    public void setupAdContainerOutline() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer != null) {
            // The ad container uses a 6.54dp radius, smaller than the 13.1dp app icon radius.
            adContainer.setOutlineProvider(new RoundedOutlineProvider(DeviceInfo.dpToPx(getContext(), 6.54f)));
            adContainer.setClipToOutline(true);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        // setOutlineProvider and setClipToOutline exist only from API 21, so older devices keep
        // square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupAdContainerOutline();
            setupAppIconOutline();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so that the container's getMeasuredWidth holds this pass's
        // value. The changed params request another layout rather than altering the sizes just
        // measured.
        adjustMediaAspectRatio();
    }

    @Override
    public ViewGroup get() {
        // Returns this layout as the root view behind the holder interface.
        return this;
    }

    @Override
    public ImageView getImageView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }

        // Built only once. Later calls return the cached view and leave the container unchanged.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Tags the view with the picture click area type, under a view id resolved at runtime.
            imageView.setTag(ResourceIdUtils.getViewId(HexDecryptUtils.decrypt(new byte[0], 0x74)), ClickAreaType.TYPE_PICTURE.getTag());
            // Clears the container so that only this view is left in it. A video view added
            // earlier is detached, but the videoView field still holds its reference.
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }

        return imageView;
    }

    @Override
    public TemplateVideoView getVideoView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }

        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            // The orientation is applied only here. Later setScreenOrientation calls do not reach
            // a video view that already exists.
            videoView.applyOrientation(getScreenOrientation());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }

        return videoView;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Stored before the null check, so isPortrait and new video views see the orientation even
        // when the subclass has no ad container.
        screenOrientation = orientation;

        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Only ORIENTATION_PORTRAIT selects the portrait width. Landscape and undefined both get
        // the landscape width.
        layoutParams.width = (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
                ?  getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(layoutParams);

        ImageView videoBackgroundView = getVideoBackgroundView();

        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams backgroundViewLayoutParams = videoBackgroundView.getLayoutParams();
            // Here only ORIENTATION_LANDSCAPE gets the full-height, wrap-width fitting. Undefined
            // is treated like portrait and fills the width, unlike the container width above.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                backgroundViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                backgroundViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                backgroundViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                backgroundViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(backgroundViewLayoutParams);
        }
    }

}
