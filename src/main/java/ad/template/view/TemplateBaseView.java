/*
 * Base layout for reward ad templates. Subclasses supply every child view through the abstract
 * getters and build them in initViews. Once the view is inflated, onFinishInflate calls initViews
 * and then rounds the app icon, so getAppIconView must return its view once initViews has run.
 * getVideoView creates the video view the first time it is asked for and places it in the image
 * and video container. getImageVideoContainer should therefore be ready before the first call. The
 * screen orientation is only stored here, for subclasses and callers to read.
 */
package ad.template.view;

import app.reward.view.RewardView;
import app.reward.view.TemplateView;
import app.reflect.DeviceInfo;
import app.ads.util.RoundedOutlineProvider;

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

/**
 * 样式模板Base布局
 */
public abstract class TemplateBaseView extends EventRecordRelativeLayout implements RewardView {

	/**
	 * Created on first use by getVideoView and cached afterwards.
	 */
	public TemplateVideoView videoView;
	/**
	 * Starts at 0 until setScreenOrientation is called.
	 */
	public int orientation;

	public TemplateBaseView(Context context) {
		super(context);
	}

	public TemplateBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TemplateBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public EventRecordRelativeLayout getAdContainer() {
		return this;
	}

	@Override
	public int getAppIconRoundingRadius() {
		// 13.1 dp turned into pixels, for example about 39 px at density 3.0; applyAppIconOutline
		// uses it as the corner radius.
		return DeviceInfo.dpToPx(getContext(), 13.1f);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// 子类相关方法自动调用
		// 初始化各View
		initViews();
		// appIcon圆角特殊处理
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Outline providers and outline clipping only exist from API 21, so older devices show
			// a square icon.
			applyAppIconOutline();
		}
	}

	public void applyAppIconOutline() {
		ViewFlipper appIconView = getAppIconView();
		if (appIconView != null) {
			// Clipping to the outline is what makes the rounded corners visible; the provider
			// alone only shapes the outline.
			appIconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
			appIconView.setClipToOutline(true);
		}
	}

	@Override
	public abstract HandGuideBtn getHandGuideView();

	@Override
	public abstract ViewGroup getBottomContentView();

	@Override
	public abstract TemplateView getEndPageView();

	@Override
	public abstract ViewGroup getMainPageView();

	@Override
	public void setScreenOrientation(int orientation) {
		// Only stores the value; no layout change happens here.
		this.orientation = orientation;
	}

	@Override
	public TemplateVideoView getVideoView() {
		// Only the first call builds the view, so a container that was null then is never retried
		// and the video view stays unattached.
		if (videoView == null) {
			videoView = new TemplateVideoView(getContext());
			FrameLayout imageVideoContainer = getImageVideoContainer();
			if (imageVideoContainer != null) {
				// Emptying the container first makes the video view its only child.
				imageVideoContainer.removeAllViews();
				imageVideoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT,
						Gravity.CENTER));
			}
		}
		return videoView;
	}

	/**
	 * Returns the last value passed to setScreenOrientation.
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * 初始化各View
	 */
	public abstract void initViews();

	/**
	 * 根布局内图片和视频父容器
	 */
	@Override
	public abstract FrameLayout getImageVideoContainer();

	/**
	 * 动画深浅层View
	 */
	@Override
	public abstract RelativeLayout getAnimView();

	/**
	 * 视频进度条
	 */
	@Override
	public abstract ProgressBar getVideoProgressView();

	/**
	 * 是否静音按钮
	 */
	@Override
	public abstract ImageView getVolumeBtnView();

	/**
	 * 跳过按钮view
	 */
	@Override
	public abstract RewardSkipCountDownView getSkipCountDownView();

	/**
	 * AppIconView
	 */
	@Override
	public abstract ViewFlipper getAppIconView();

	/**
	 * 应用信息View
	 */
	@Override
	public abstract MimoTemplateAppInfoView getAppInfoView();

	/**
	 * summary View
	 */
	@Override
	public abstract TextView getSummaryView();

	/**
	 * 品牌View
	 */
	@Override
	public abstract TextView getBrandView();

	/**
	 * 分 View
	 */
	@Override
	public abstract MimoTemplateScoreView getScoreView();

	/**
	 * 广告标识 View
	 */
	@Override
	public abstract MimoTemplateMarkView getMarkView();

	/**
	 * 广告来源 View
	 */
	@Override
	public abstract TextView getDspView();

	/**
	 * 下载 View
	 */
	@Override
	public abstract TextView getDownloadView();

	/**
	 * 五要素
	 */
	@Override
	public abstract MimoTemplateFiveElementsView getFiveElementsView();


}
