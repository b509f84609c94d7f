/*
 * Defines a RelativeLayout-based ad template whose subclasses inflate the views and hand them back
 * through abstract getters, while this base class applies the shared behaviour. After inflation it
 * calls the subclass's initViews and then clips the app icon to a rounded outline.
 * setScreenOrientation stores the orientation and switches the video background between
 * width-filling and height-filling layout. The layout itself serves as the ad container.
 */
package app.ad.view.template;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import adsdk.core.internal.common.base.template.contract.view.PlaceholderHolder;
import adsdk.core.internal.common.base.util.QuestionResult;
import adsdk.core.internal.common.base.util.display.DimensionUtils;

public abstract class AdRoundedTemplateView extends EventRecordRelativeLayout implements PlaceholderHolder {
    /**
     * Holds the last value passed to setScreenOrientation and stays 0 until that call;
     * getOrientation returns it.
     */
    public int orientation;

    public AdRoundedTemplateView(Context context) {
        super(context);
    }

    public AdRoundedTemplateView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public AdRoundedTemplateView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    public int getOrientation() {
        return orientation;
    }

    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs before rounding so that getAppIconView can return the inflated child.
        // Rounding needs API 21 or later, because View.setOutlineProvider and setClipToOutline
        // exist only from that level.
        initViews();
        if (Build.VERSION.SDK_INT >= 21) {
            roundAppIcon();
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // Returns 15.3 converted with DimensionUtils.toPx for this view's context, so the corner
        // radius scales with screen density.
        return DimensionUtils.toPx(getContext(), 15.3f);
    }

    public void roundAppIcon() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            // QuestionResult is built with the radius and installed as the icon's outline
            // provider. Clipping to the outline then crops the icon's drawing to that shape.
            appIconView.setOutlineProvider(new QuestionResult(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // The value is stored even when there is no video background view, so getOrientation still
        // reports it.
        this.orientation = orientation;
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams layoutParams = videoBackgroundView.getLayoutParams();
            // Only ORIENTATION_LANDSCAPE makes the background wrap its width and fill its height.
            // Portrait and any other value make it fill the width and wrap its height.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // The params are changed in place and then set again so that the view is laid out with
            // the new size.
            videoBackgroundView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }
}
