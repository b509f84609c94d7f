/*
 * Declares the views a reward-video layout must expose, so code can reach its container, media
 * area, progress bar, app info, download button, skip countdown and end page without knowing the
 * concrete layout.
 */
package app.reward.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ad.template.view.TemplateVideoView;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface RewardView {

    EventRecordRelativeLayout getAdContainer();

    FrameLayout getImageVideoContainer();

    ProgressBar getVideoProgressView();

    ViewGroup getBottomContentView();

    ViewFlipper getAppIconView();

    TextView getDownloadView();

    TextView getSummaryView();

    TextView getBrandView();

    TextView getDspView();

    MimoTemplateFiveElementsView getFiveElementsView();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateMarkView getMarkView();

    HandGuideBtn getHandGuideView();

    ImageView getVolumeBtnView();

    RelativeLayout getAnimView();

    ViewGroup getMainPageView();

    TemplateVideoView getVideoView();

    /**
     * The end page is described by the TemplateView interface from this package.
     */
    TemplateView getEndPageView();

    RewardSkipCountDownView getSkipCountDownView();

    /**
     * Corner radius applied to the app icon, given as a plain int.
     */
    int getAppIconRoundingRadius();

    /**
     * Lets callers pass a screen orientation value to the layout.
     */
    void setScreenOrientation(int screenOrientation);

    MimoTemplateScoreView getScoreView();
}
