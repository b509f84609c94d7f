/*
 * Extends BaseTemplateView into an ad template whose subclasses supply the concrete views through
 * abstract getters. setScreenOrientation first runs the base handling and then adjusts three
 * groups of views. The bottom content panel gets a width, bottom margin and background. The parent
 * of the five-elements view gets a height and side margins. The volume button and skip countdown
 * get a top margin. Each view that a getter returns as null is skipped, and any view with no
 * layout params gets a new MATCH_PARENT by WRAP_CONTENT set.
 */
package app.ad.view.template;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import java.util.Arrays;

import adsdk.core.internal.common.base.template.contract.view.PlaceholderHolder;

import static adsdk.core.internal.common.base.util.ResourceUtils.getResId;
import static adsdk.core.internal.common.base.util.display.DimensionUtils.getScreenWidth;
import static adsdk.core.internal.common.base.util.display.DimensionUtils.toPx;

public abstract class AdTemplateView extends BaseTemplateView {
    public AdTemplateView(Context context) {
        super(context);
    }

    public AdTemplateView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public AdTemplateView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract PlaceholderHolder getEndPageView();

    @Override
    public HandGuideBtn getHandGuideView() {
        // Returns no hand-guide view by default; a subclass that has one overrides this method.
        return null;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        super.setScreenOrientation(orientation);
        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            // The cast to RelativeLayout.LayoutParams means the panel is expected to sit in a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Context context = getContext();
            Drawable background;
            // Only ORIENTATION_PORTRAIT takes the first branch, so landscape and any other value
            // get the landscape sizes.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The panel is inset by 14.5 on each side of the screen width. For example, with a
                // 1080 px screen and toPx returning 29, the width is 1080 - 58 = 1022.
                layoutParams.width = getScreenWidth(context) - toPx(getContext(), 14.5f) * 2;
                layoutParams.bottomMargin = toPx(getContext(), 50.9f);
                // Each orientation uses its own background drawable, resolved through getResId and
                // loaded from resources.
                background = getResources().getDrawable(getResId(HexDecryptUtils.decrypt(new byte[]{}, 209)));
            } else {
                // In landscape the width is a fixed 436.4 converted with toPx, whatever the screen
                // width is.
                layoutParams.width = toPx(context, 436.4f);
                layoutParams.bottomMargin = toPx(getContext(), 16.7f);
                background = getResources().getDrawable(getResId(Base64DecryptUtils.decrypt(new byte[]{}, 184)));
            }
            bottomContentView.setLayoutParams(layoutParams);
            // The background is applied after the params, so size and background change together
            // on each orientation switch.
            bottomContentView.setBackground(background);
        }

        MimoTemplateFiveElementsView fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // Height and margins go on the five-elements view's parent, not on the view itself,
            // and that parent is also cast as a child of a RelativeLayout.
            ViewGroup fiveElementsViewParent = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fiveElementsViewParent.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The portrait side margins of 14.5 match the inset used for the bottom content
                // panel above.
                layoutParams.height = toPx(getContext(), 41.45f);
                layoutParams.leftMargin = toPx(getContext(), 14.5f);
                layoutParams.rightMargin = toPx(getContext(), 14.5f);
            } else {
                layoutParams.height = toPx(getContext(), 29.1f);
                layoutParams.leftMargin = toPx(getContext(), 21.8f);
                layoutParams.rightMargin = toPx(getContext(), 21.8f);
            }
            fiveElementsViewParent.setLayoutParams(layoutParams);
        }

        // The volume button and the skip countdown get an orientation-dependent top margin
        for (View view : Arrays.asList(getVolumeBtnView(), getSkipCountDownView())) {
            // Arrays.asList accepts null elements, so a getter that returns null is skipped here
            // rather than failing.
            if (view != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                Context context = getContext();
                // Portrait uses a top margin of 29.8; every other orientation value uses 21.8.
                // Both are converted with toPx.
                layoutParams.topMargin = orientation == Configuration.ORIENTATION_PORTRAIT ? toPx(context, 29.8f) : toPx(context, 21.8f);
                view.setLayoutParams(layoutParams);
            }
        }
    }
}
