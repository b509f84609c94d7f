/*
 * Declares accessors that hand out the child views of an ad template layout. Code that fills in or
 * drives the template can reach the video player, images, text labels, buttons, progress bar and
 * SDK widgets without knowing how the layout is built.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.template.template.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ad.template.view.TemplateVideoView;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface PlaceholderHolder {
    ViewGroup get();

    TemplateVideoView getVideoView();

    FrameLayout getImageVideoContainer();

    ImageView getImageView();

    ImageView getVideoBackgroundView();

    TextView getDownloadView();

    TextView getDspView();

    TextView getBrandView();

    ImageView getVolumeBtnView();

    EventRecordRelativeLayout getAdContainer();

    MimoTemplateScoreView getScoreView();

    ImageView getCloseBtnView();

    ProgressBar getVideoProgressView();

    TextView getSummaryView();

    MimoTemplateMarkView getMarkView();

    int getAppIconRoundingRadius();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateFiveElementsView getFiveElementsView();

    ViewGroup getBottomContentView();


    /**
     * The app icon is exposed as a ViewFlipper, not an ImageView, so it can hold several child
     * views and switch between them.
     */
    ViewFlipper getAppIconView();

    InterstitialSkipCountDownView getSkipCountDownView();

    /**
     * The only method here that takes input; every other method is a getter.
     */
    void setScreenOrientation(int orientation);
}
