/*
 * Abstract card layout for a pager template that acts as its own ad container and gets every child
 * view from subclass getters. After inflation, onFinishInflate calls initViews so the subclass can
 * locate its children. On API 21 and later it then clips the app icon to a rounded outline sized
 * by getAppIconRoundingRadius. setScreenOrientation stores the orientation in a public field that
 * getOrientation reads, and reshapes the video background image for landscape or portrait.
 */
package ad.template.view;

import app.ads.util.RoundedOutlineProvider;
import app.reward.view.TemplateView;
import app.reflect.DeviceInfo;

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

public abstract class PagerCardView extends EventRecordRelativeLayout implements TemplateView {
    /**
     * Last value given to setScreenOrientation, compared with the Configuration orientation
     * constants; it stays 0 until the first call.
     */
    public int orientation;

    public PagerCardView(Context context) {
        super(context);
    }

    public PagerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when the subclass returns no icon view. The radius is read on each call, so
     * overriding getAppIconRoundingRadius changes the corner size.
     */
    public void applyAppIconOutline() {
        ViewFlipper iconView = getAppIconView();
        if (iconView != null) {
            iconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            iconView.setClipToOutline(true);
        }
    }

    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs before the outline step so the subclass has located its views before getAppIconView
        // is read.
        initViews();
        // setOutlineProvider and setClipToOutline exist only from API 21, so older devices keep
        // square icon corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconOutline();
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract RecyclerView getRecyclerView();

    /**
     * 文字类信息放在一个容器之中
     *
     * @return PagerCard contentInfoView
     */
    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public int getAppIconRoundingRadius() {
        // 15.3 dp scaled by screen density, e.g. about 30.6 px at density 2.0 before DeviceInfo
        // converts it to an int.
        return DeviceInfo.dpToPx(getContext(), 15.3F);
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
    public abstract TextView getDownloadView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Saved before the null check so getOrientation reflects this call even when there is no
        // background view.
        this.orientation = screenOrientation;

        // 背景图片
        ImageView videoBackgroundImageView = getVideoBackgroundView();
        if (videoBackgroundImageView != null) {
            ViewGroup.LayoutParams backgroundImageParams =
                videoBackgroundImageView.getLayoutParams();
            // Only landscape gets full height with wrapped width; portrait and any other value,
            // including 0, fall to the else branch and get full width with wrapped height.
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                backgroundImageParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                backgroundImageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                backgroundImageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                backgroundImageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundImageView.setLayoutParams(backgroundImageParams);
        }
    }

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();
}
