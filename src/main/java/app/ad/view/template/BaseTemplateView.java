/*
 * Base for ad template layouts inflated from XML. Once inflation finishes, subclasses bind their
 * child views in initViews, and then on API 21 and later the app icon flipper is clipped to a
 * rounded outline. Subclasses supply each template part through the abstract getters, while the
 * base returns itself as the ad container. The video view is created lazily on first request and
 * placed into the image/video container, replacing its children. Screen orientation is only stored
 * here for later reads.
 */
package app.ad.view.template;

import android.content.Context;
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

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import common.template.layout.view.PlaceholderHolder;
import common.template.layout.view.TemplateView;
import common.utils.DisplayUtils;
import common.utils.QuestionResult;

public abstract class BaseTemplateView extends EventRecordRelativeLayout implements TemplateView {

    public VideoTemplateView videoView;
    public int screenOrientation;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs first so that getAppIconView, called from setupAppIconOutline, can return
        // a bound view.
        initViews();
        // View outlines and setClipToOutline exist only from Lollipop, so older devices get no
        // rounded clipping of the icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupAppIconOutline();
        }
    }

    public abstract void initViews();

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract PlaceholderHolder getEndPageView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public VideoTemplateView getVideoView() {
        // Created once and cached, so later calls return the same instance and do not re-attach it
        // even if the container changes.
        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            FrameLayout container = getImageVideoContainer();
            // With no container the video view is still created and returned, just not attached to
            // anything.
            if (container != null) {
                // Clearing first leaves the video view as the container's only child.
                container.removeAllViews();
                // -1 is MATCH_PARENT in both dimensions, so the video fills the container and is
                // centered.
                container.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            }
        }
        return videoView;
    }

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ViewGroup getBottomContentView();

    public int getOrientation() {
        return screenOrientation;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp converted to pixels for the current density, e.g. about 39 px at density 3.0.
        return DisplayUtils.dpToPx(getContext(), 13.1f);
    }

    public void setupAppIconOutline() {
        ViewFlipper appIcon = getAppIconView();
        // Templates that return no icon view skip clipping entirely.
        if (appIcon != null) {
            appIcon.setOutlineProvider(new QuestionResult(getAppIconRoundingRadius()));
            appIcon.setClipToOutline(true);
        }
    }
}
