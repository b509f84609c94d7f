/*
 * Builds and sizes an overlay ad on top of MediaAdView. initViews runs first: it stores the
 * request's display type in adType, then either builds a bare white FrameLayout holding a
 * RatioFrameLayout or inflates a layout and looks up its child views, wires listeners and adds the
 * container centred. setupLayoutParams then reads width, height, left and top from the request
 * extras. Using adType, the position and the lower-cased layout type, it picks layout params,
 * padding, backgrounds and visible buttons, and writes the final geometry back to the request. The
 * skip, back and close buttons each call release(), and the creative bitmap or view is placed
 * centred inside mediaView.
 */
package ad.banner.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.xd.smmfg.mi.R;

import app.adload.ViewLayoutHelper;
import ad.manager.AdManager2;
import app.ads.view.AdViewFactory;
import app.ads.view.NativeAdView;
import ad.overlay.view.MediaAdView;
import app.ads.config.AdConfig;
import ads.sdk.wrapper.AdManager;
import app.util.DeviceInfo;
import app.util.IntPair;
import app.util.LogUtils;
import app.toast.AdViewRecycler;
import app.toast.DensityUtils;

/**
 * 广告视图，按广告类型与布局类型调整自身布局
 */
public class OverlayAdView extends MediaAdView {
    // 日志标签
    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 206);
    // 广告类型
    public String adType;
    // 主容器
    public ViewGroup container;
    // 内容布局
    public RelativeLayout contentLayout;
    // 可变比例媒体视图
    public RatioFrameLayout mediaView;
    // 跳过按钮
    public ImageView skipView;
    // 返回按钮
    public ImageView backView;
    // 触摸视图
    public ImageView touchView;
    // 徽章视图
    public ImageView badgeView;
    // 关闭按钮
    public ImageView closeView;
    // 是否显示关闭按钮
    public boolean closeVisible = false;

    /**
     * Passes the context and native ad view to MediaAdView; every child view field stays null
     * until initViews assigns it.
     */
    public OverlayAdView(@NonNull Context context, NativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    /**
     * Static accessor used by the anonymous listeners in bindClickListeners to reach this view's
     * logTag.
     */
    public static String getLogTag(OverlayAdView view) {
        return view.logTag;
    }

    /**
     * Sets the close button's width and height to dp converted to pixels with the application
     * context. At 10 or less it first swaps in a copy of the params with a 22-pixel top and left
     * margin, and the size is then written onto that copy. Callers pass 10 to 20 here, or 20 from
     * onClick, so the margin branch runs only when the size was clamped to exactly 10.
     */
    private void setMiColseClick(float dp) {
        if (dp <= 10) {
            // This copy constructor takes only width and height from the old params, so any
            // earlier margins are dropped.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(closeView.getLayoutParams());
            p.setMargins(22, 22, 0, 0);
            closeView.setLayoutParams(p);
        }

        closeView.getLayoutParams().width = DensityUtils.dpToPx(AdManager.getDefault().getApplication(), dp);
        closeView.getLayoutParams().height = DensityUtils.dpToPx(AdManager.getDefault().getApplication(), dp);
        closeView.requestLayout();
    }

    @Override
    public String getLayoutType() {
        // Reports the request's display type, the same value initViews stores in adType.
        return request.getDisplayType();
    }

    @Override
    public boolean setupLayoutParams() {
        // The checks below use getFirst as the horizontal extent and getSecond as the vertical
        // one.
        IntPair screenSize = DeviceInfo.getScreenSize(AdManager2.getInstance4().getApplication());
        // These four parses sit outside the try block, so a missing or non-numeric extra makes
        // parseInt throw to the caller instead of being reported below.
        int w = Integer.parseInt(request.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 193)));
        int h = Integer.parseInt(request.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 9)));
        int l = Integer.parseInt(request.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 161)));
        int t = Integer.parseInt(request.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 13)));
        FrameLayout.LayoutParams params;
        // These two positions wrap in both directions; every other position spans the full width.
        if (request.getPosition().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 154))
                || request.getPosition().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 165))) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LogUtils.info(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 53) + request.getPlacement());
        // Any exception from here on is reported on the request, logged, and turns into a false
        // result.
        try {
            String layoutType;
            // Lower-cased, and empty when absent, so each comparison below matches lower-case keys
            // regardless of the request's casing.
            if (!TextUtils.isEmpty(request.getLayoutType())) {
                layoutType = request.getLayoutType().toLowerCase();
            } else {
                layoutType = "";
            }
            // First ad type: the extras read above are not applied; the view is either centred or
            // stretched full height with a background colour.
            if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 220))) {
                int paddingPixel = DensityUtils.dpToPx(getContext(), 10);
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 8) + request.getPosition());
                if (request.getPosition().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 67))
                        || request.getPosition().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 168))) {
                    params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 21)));
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }

                // Square content as wide as the screen, e.g. a screen width of 1080 gives 1080 by
                // 1080.
                if (TextUtils.equals(layoutType, Base64DecryptUtils.decrypt(new byte[]{}, 117))) {
                    ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
                    contentParams.height = contentParams.width = screenSize.getFirst();
                    contentLayout.setLayoutParams(contentParams);
                }
                String deviceModel = request.getDeviceModel();
                int ori = AdManager.getDefault().getActivity().getResources().getConfiguration().orientation;
                // In landscape with a matching model, width is three quarters of the screen width
                // and height three quarters of that, using integer division: 2400 gives 1800 by
                // 1350.
                if (TextUtils.equals(layoutType, HexDecryptUtils.decrypt(new byte[]{}, 204)) && deviceModel.contains(HexDecryptUtils.decrypt(new byte[]{}, 216)) && ori == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
                    contentParams.width = (screenSize.getFirst() * 3 / 4);
                    contentParams.height = (screenSize.getFirst() * 3 / 4) * 3 / 4;
                    contentLayout.setLayoutParams(contentParams);
                }
                // These three layout types get 10dp padding and a framed background; page index 0
                // shows only the back button, any other index shows the su4 view and the skip
                // button.
                if (TextUtils.equals(layoutType, HexDecryptUtils.decrypt(new byte[]{}, 235)) || TextUtils.equals(layoutType, HexDecryptUtils.decrypt(new byte[]{}, 42)) || TextUtils.equals(layoutType, Base64DecryptUtils.decrypt(new byte[]{}, 240))) {
                    contentLayout.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
                    contentLayout.setBackgroundResource(R.drawable.uup);
                    if (AdConfig.getInstance().getPageIndex() == 0) {
                        backView.setVisibility(VISIBLE);
                    } else {
                        container.findViewById(R.id.su4).setVisibility(VISIBLE);
                        skipView.setVisibility(VISIBLE);
                    }
                }
                if (TextUtils.equals(layoutType, HexDecryptUtils.decrypt(new byte[]{}, 109))) {
                    // 显示关闭按钮，尺寸限制在 10 到 20 之间
                    int micloseside = request.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 245));
                    LogUtils.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 216) + micloseside);
                    // Only a positive size shows the close controls; it is clamped into 10..20, so
                    // 5 becomes 10, 25 becomes 20 and 15 stays. closeVisible lets onClick enlarge
                    // the button later.
                    if (micloseside > 0) {
                        closeVisible = true;
                        touchView.setVisibility(VISIBLE);
                        badgeView.setVisibility(VISIBLE);
                        closeView.setVisibility(VISIBLE);
                        if (micloseside >= 20) {
                            micloseside = 20;
                        } else if (micloseside < 10) {
                            micloseside = 10;
                        }
                        setMiColseClick(micloseside);
                    }

                }
            } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 36))) {
                // Second ad type: discards the params built above for a centred full-width one,
                // again ignoring the extras.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else {
                // Overwrites adType, so the adType check in onClick sees this value from now on.
                adType = Base64DecryptUtils.decrypt(new byte[]{}, 80);
                // When the bottom edge passes the screen, the width is cut to the space left below
                // the top and recentred horizontally while h stays: with a 1080 by 1920 screen, t
                // 1500 and h 600, 2100 exceeds 1920, so w becomes 420 and l becomes 330.
                if (t + h > screenSize.getSecond()) {
                    w = screenSize.getSecond() - t;
                    l = (screenSize.getFirst() - w) / 2;
                } else if (t > screenSize.getSecond()) {
                    request.reportError(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 154), "", "");
                    return false;
                }

                // For this layout type any width under 240dp is raised to a 240dp square.
                if (TextUtils.equals(layoutType, Base64DecryptUtils.decrypt(new byte[]{}, 193)) && w < DensityUtils.dpToPx(AdManager.getDefault().getContext(), 240)) {
                    w = h = DensityUtils.dpToPx(AdManager.getDefault().getContext(), 240);
                }
                params.width = w;
                params.height = h;
                params.topMargin = t;
                params.leftMargin = l;

                // Container height is 90 percent of the width, truncated, so w 420 gives 378, and
                // the outer params take the same height.
                if (TextUtils.equals(layoutType, Base64DecryptUtils.decrypt(new byte[]{}, 155))) {
                    FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                    containerParams.height = (int) (w * 0.9);
                    params.height = containerParams.height;
                    container.setLayoutParams(containerParams);
                }
                // 保存最终使用的尺寸与位置
                request.addExtra(Base64DecryptUtils.decrypt(new byte[]{}, 98), w + "");
                request.addExtra(Base64DecryptUtils.decrypt(new byte[]{}, 209), h + "");
                request.addExtra(HexDecryptUtils.decrypt(new byte[]{}, 213), l + "");
                request.addExtra(Base64DecryptUtils.decrypt(new byte[]{}, 45), t + "");
                // These layout types get 5dp padding, the framed background and a visible back
                // button.
                if (TextUtils.equals(layoutType, HexDecryptUtils.decrypt(new byte[]{}, 67)) || TextUtils.equals(layoutType, HexDecryptUtils.decrypt(new byte[]{}, 232))) {
                    int dp5 = DensityUtils.dpToPx(getContext(), 5);
                    contentLayout.setPadding(dp5, dp5, dp5, dp5);
                    contentLayout.setBackgroundResource(R.drawable.uup);
                    backView.setVisibility(VISIBLE);
                }
                ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                // Both branches make the media view fill the width; only when the activity check
                // fails is the ratio fixed at 1.0 and the orientation set to 0.
                if (!AdViewRecycler.isActivityValid(AdManager.getDefault().getActivity())) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.setRatio(1.0f);
                    mediaView.setScreenOrientation(0);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mediaView.setLayoutParams(layoutParams);
            }
            // Reached only on success; the early false return leaves the previous layout params in
            // place.
            setLayoutParams(params);
            return true;
        } catch (Exception e) {
            // Any failure in the block above is reported on the request and logged with the
            // placement before returning false.
            request.reportError(HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 227), "", "");
            LogUtils.debugWithThrowable(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 94) + request.getPlacement() + Base64DecryptUtils.decrypt(new byte[]{}, 29), e);
            return false;
        }
    }

    @Override
    public void initViews() {
        FrameLayout.LayoutParams params;
        // setupLayoutParams calls adType.equals, so this method has to run before it.
        adType = request.getDisplayType();
        // In this branch only container and mediaView are created; contentLayout and every button
        // field stay null, which the null checks in bindClickListeners allow for.
        if (TextUtils.equals(adType, Base64DecryptUtils.decrypt(new byte[]{}, 1))) {
            container = new FrameLayout(getContext());
            container.setBackgroundColor(Color.WHITE);
            mediaView = new RatioFrameLayout(getContext());
            container.addView(mediaView);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated without a parent; the container gets its layout params only when addView
            // attaches it below.
            container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.zwg, null);
            contentLayout = container.findViewById(R.id.f9e);
            mediaView = container.findViewById(R.id.n_w);
            skipView = container.findViewById(R.id.onz);
            backView = container.findViewById(R.id.ydi);
            touchView = container.findViewById(R.id.xtu);
            badgeView = container.findViewById(R.id.dfn);
            closeView = container.findViewById(R.id.ju5);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        AdViewFactory.ViewOptions vo = new AdViewFactory.ViewOptions(container);
        // Points the view options at the media view's id inside the container.
        vo.setDescId(R.id.n_w);
        this.viewOptions = vo;

        // Runs after the lookups above so the null checks reflect which branch created which
        // views.
        bindClickListeners();
        this.clickableViews.add(contentLayout);
        this.clickableViews.add(mediaView);

        // Both branches built identical wrap-content params, so the container is always centred
        // inside this view.
        params.gravity = Gravity.CENTER;
        addView(container, params);
    }

    /**
     * Attaches listeners only to the views that exist; the skip, back and close buttons each call
     * release().
     */
    public final void bindClickListeners() {
        if (skipView != null) {
            skipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
        }
        if (backView != null) {
            backView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
        }
        if (touchView != null) {
            // Returns true so every touch on this view is consumed and goes no further; it only
            // logs.
            touchView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.debug(OverlayAdView.getLogTag(OverlayAdView.this), HexDecryptUtils.decrypt(new byte[]{}, 27));
                    return true;
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug(OverlayAdView.getLogTag(OverlayAdView.this), Base64DecryptUtils.decrypt(new byte[]{}, 116));
                    release();
                }
            });
        }
        // 使自身可点击，拦截点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClick() {
        // Derives the layout type the same way as setupLayoutParams: lower-cased, or empty when
        // absent.
        String layoutType;
        if (!TextUtils.isEmpty(request.getLayoutType())) {
            layoutType = request.getLayoutType().toLowerCase();
        } else {
            layoutType = "";
        }
        // Only for this layout type, with the close controls shown and adType still matching, does
        // a click grow the close button to its 20dp maximum.
        if (TextUtils.equals(layoutType, HexDecryptUtils.decrypt(new byte[]{}, 254)) && closeVisible && HexDecryptUtils.decrypt(new byte[]{}, 124).equals(adType)) {
            LogUtils.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 91));
            setMiColseClick(20);
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // A new ImageView is added on each call, so repeated calls stack images inside mediaView;
        // FIT_CENTER keeps the bitmap's aspect ratio.
        ImageView targetImageView = new ImageView(getContext());
        targetImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        targetImageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewParams.gravity = Gravity.CENTER;
        mediaView.addView(targetImageView, imageViewParams);
    }

    @Override
    public void setMediaViewParams(View creativeView) {
        // The creative keeps its own size, centred in mediaView, before its width is passed to the
        // layout helper.
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        webViewParams.gravity = Gravity.CENTER;
        mediaView.addView(creativeView, webViewParams);
        ViewLayoutHelper.trackViewWidth(creativeView);
    }
}
