/*
 * Declares the views a template ad layout must expose, including its container, app icon, text
 * fields, pager indicator, close button and recycler list, so callers can fill them without
 * knowing the concrete layout.
 */
package app.reward.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface TemplateView {

    EventRecordRelativeLayout getAdContainer();

    ViewFlipper getAppIconView();

    ImageView getVideoBackgroundView();

    TextView getSummaryView();

    TextView getBrandView();

    MimoTemplateMarkView getMarkView();

    TextView getDspView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    ImageView getCloseBtnView();

    /**
     * List view for the template's scrollable content, paired with the pager indicator above.
     */
    RecyclerView getRecyclerView();

    ViewGroup getContentInfoView();

    int getAppIconRoundingRadius();

    TextView getDownloadView();

    MimoTemplateScoreView getScoreView();

    /**
     * Lets callers pass a screen orientation value to the layout.
     */
    void setScreenOrientation(int screenOrientation);
}
