/*
 * Abstract pager template view whose subclasses supply the main page, end page, bottom panel,
 * icon, text, player and button views through getters. setScreenOrientation first runs the base
 * class's handling. It then adapts three groups for portrait or landscape: the bottom info panel's
 * width, bottom margin and background drawable; the container holding the five-elements view; and
 * the top margin of the volume button and skip countdown. A group is skipped when its getter
 * returns null, so a subclass can leave any of them out. getHandGuideView always returns null.
 */
package ad.template.view;

import app.ads.util.ResourceIdUtils;
import app.reward.view.TemplateView;
import app.reflect.DeviceInfo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.List;

public abstract class PagerTemplateView extends TemplateBaseView {
    public PagerTemplateView(Context context) {
        super(context);
    }

    public PagerTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public abstract TemplateView getEndPageView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract ViewFlipper getAppIconView();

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
    public abstract TextView getDownloadView();

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Base class handling comes first; the view-specific adjustments below follow it.
        super.setScreenOrientation(screenOrientation);

        // 底部详细信息背景
        ViewGroup bottomLayout = getBottomContentView();
        if (bottomLayout != null) {
            // The cast requires the panel's params to be RelativeLayout params. A panel with no
            // params yet gets fresh full-width, wrap-content params so the values below can still
            // be set.
            RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            Drawable drawable;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait width is the screen width less 14.5 dp on each side, e.g. a 1080 px
                // screen at density 3.0 leaves about 1080 − 2 × 43.5 ≈ 993 px.
                params.width = DeviceInfo.getScreenWidth(getContext()) - DeviceInfo.dpToPx(getContext(), 14.5F) * 2;
                params.bottomMargin = DeviceInfo.dpToPx(getContext(), 50.9F);
                // Portrait and landscape each use their own drawable, looked up by resource name
                // through ResourceIdUtils.
                drawable = getResources().getDrawable(ResourceIdUtils.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{},201)));
            } else {
                // Landscape uses a fixed 436.4 dp width that is not tied to the screen width, and
                // a smaller bottom margin.
                params.width = DeviceInfo.dpToPx(getContext(), 436.4F);
                params.bottomMargin = DeviceInfo.dpToPx(getContext(), 16.7F);
                drawable = getResources().getDrawable(ResourceIdUtils.getDrawableId(HexDecryptUtils.decrypt(new byte[]{},20)));
            }
            // 设置背景图片
            bottomLayout.setLayoutParams(params);
            bottomLayout.setBackground(drawable);
        }

        // 五要素
        LinearLayout fiveElements = getFiveElementsView();
        if (fiveElements != null) {
            // Sizes the parent container rather than the five-elements view itself. The parent
            // must be a ViewGroup whose params are RelativeLayout params.
            ViewGroup parent = (ViewGroup) fiveElements.getParent();
            RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) parent.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }

            // Portrait uses a taller row with the same 14.5 dp side inset as the bottom panel;
            // landscape uses a 29.1 dp row with 21.8 dp insets.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                params.height = DeviceInfo.dpToPx(getContext(), 41.45F);
                params.leftMargin = DeviceInfo.dpToPx(getContext(), 14.5F);
                params.rightMargin = DeviceInfo.dpToPx(getContext(), 14.5F);
            } else {
                params.height = DeviceInfo.dpToPx(getContext(), 29.1F);
                params.leftMargin = DeviceInfo.dpToPx(getContext(), 21.8F);
                params.rightMargin = DeviceInfo.dpToPx(getContext(), 21.8F);
            }
            // setLayoutParams is what requests a new layout; editing the params object alone would
            // not trigger one.
            parent.setLayoutParams(params);
        }

        // The volume button and skip countdown share one top-margin rule. Arrays.asList accepts
        // null entries, and the loop skips them.
        List<View> views = Arrays.asList(getVolumeBtnView(),
            getSkipCountDownView()
        );
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view == null) {
                continue;
            }
            RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // Only the top margin changes here: 29.8 dp in portrait and 21.8 dp otherwise, so any
            // value other than portrait gets the landscape margin.
            params.topMargin =
                screenOrientation == Configuration.ORIENTATION_PORTRAIT ? DeviceInfo.dpToPx(getContext(), 29.8F) : DeviceInfo.dpToPx(getContext(), 21.8F);
            view.setLayoutParams(params);
        }
    }

    @Override
    public HandGuideBtn getHandGuideView() {
        // Pager templates provide no hand-guide view, so callers get null here.
        return null;
    }

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract FrameLayout getImageVideoContainer();
}
