/*
 * Shows a banner ad inside a FrameLayout. bind() stores the activity and ad, picks a template type
 * from the ad, inflates that template into this view, fills the child views with the ad's text,
 * then either loads the local image or reports that there is none. Clicks on the summary, button,
 * root, ad mark, forward and picture views go to the AdActionListener together with touchInfo,
 * which onInterceptTouchEvent refills on each press. The close view calls onClose instead. The
 * listener is read only when an event fires, so one set after bind misses an onNoImage raised
 * inside bind.
 */
package ads.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.core.base.common.internal.anim.ButtonAnimator;
import adsdk.core.base.common.internal.cache.AdInfoCache;
import adsdk.core.base.common.internal.click.ActivityChecker;
import adsdk.core.base.common.internal.utils.ActivityUtils;
import adsdk.core.base.common.internal.utils.AdTaskExecutor;
import adsdk.core.base.common.internal.utils.CDKeyDialog;
import adsdk.core.base.common.internal.utils.Logger3;
import adsdk.core.base.common.internal.utils.QuestionResult;
import adsdk.core.base.common.internal.utils.ResourceIds;
import adsdk.core.base.common.internal.utils.ViewFinder;
import adsdk.core.base.common.internal.utils.display.PlaceholderHolder;

public final class BannerAdView2 extends FrameLayout {
    public Context context;
    public ImageView pictureView;
    public TextView summaryView;
    public ViewFlipper flipper;
    public ViewGroup bannerRoot;
    public TextView downloadView;
    public TextView adMarkView;
    public ImageView closeView;
    public ImageView forwardView;
    public ViewGroup contentRoot;
    public Activity activity;
    /**
     * Wall-clock time in milliseconds of the last ACTION_DOWN, compared on ACTION_UP against the
     * tap timeout.
     */
    public long downTime;
    /**
     * -1 means not yet read; the first intercepted touch event replaces it with the scaled touch
     * slop from ViewConfiguration.
     */
    public int touchSlop = -1;
    public AdActionListener viewListener;
    public BaseAdInfo adInfo;
    public ButtonAnimator animator;
    public BannerAdTemplateType templateType;
    /**
     * Starts as an empty ActivityChecker so a click before any touch still passes a non-null
     * object. Each ACTION_DOWN replaces it, so a listener that kept an earlier one keeps that
     * press's values.
     */
    public ActivityChecker touchInfo = new ActivityChecker();
    public MimoTemplateFiveElementsView fiveElementsView;

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The stored context is what bind inflates the template with; the other methods use
     * getContext().
     */
    public BannerAdView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Each call builds a new listener. It reads viewListener and touchInfo when the click happens,
     * so the click carries the latest press and the current listener. If none is set, the click is
     * dropped.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onAdClick(view, touchInfo);
                }
            }
        };
    }

    private void setImage(final String path) {
        // Submitted to a worker first; the views are then updated through runOnUiThread.
        AdTaskExecutor.executor.submit(new Runnable() {
            @Override
            public void run() {
                CDKeyDialog.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // TEMPLATE_2 fills the flipper with two ImageViews, both loading the same
                        // path. The flipper keeps the click listener and starts the button
                        // animation. Other templates load the single pictureView.
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());
                            // Clears earlier frames so a repeated bind does not pile up images in
                            // the flipper.
                            flipper.removeAllViews();
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = new ImageView(getContext());
                                Glide.with(getContext()).load(path)
                                        .centerCrop()
                                        .error(ResourceIds.getDrawableId(HexDecryptUtils.decrypt(new byte[]{}, 58)))
                                        .placeholder(ResourceIds.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 34)))
                                        .into(imageView);
                                flipper.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            }
                            // Outline clipping exists only from API 21. Older devices show the
                            // flipper unclipped.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // The outline comes from QuestionResult built with 2.18 dp
                                // converted to pixels for this screen.
                                flipper.setOutlineProvider(new QuestionResult(PlaceholderHolder.dpToPx(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            // 3000 ms between flips, so each of the two frames stays on screen for
                            // three seconds before the next one.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            startAnimation();
                        } else {
                            Glide.with(getContext()).load(path).into(pictureView);
                            pictureView.setOnClickListener(getBannerViewClickListener());
                        }
                        // Runs for every template after the image load has been started, so the
                        // view becomes visible and onShown fires before Glide has finished
                        // loading.
                        show();
                    }
                });
            }
        });
    }

    /**
     * Does nothing when the template has no download view. A running animator is cancelled and
     * reused rather than replaced, and it is retargeted each time.
     */
    public final void startAnimation() {
        if (downloadView != null) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            if (animator == null) {
                animator = new ButtonAnimator(false);
            }
            animator.setTarget(downloadView);
            animator.start();
        }
    }

    /**
     * The order matters: adInfo and templateType must be set before initViews, which reads both,
     * and the layout must be inflated before the views are looked up.
     */
    public void bind(Activity activity, BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        this.activity = activity;
        templateType = BannerAdTemplateType.typeOf(baseAdInfo);
        // The layout id depends on both the template type and whether the ad uses app elements.
        contentRoot = (ViewGroup) ViewFinder.pendingUrls(context, templateType.getLayoutId(baseAdInfo.isUseAppElements()), this);
        initViews();
        String path = baseAdInfo.getImgLocalPath();
        // A null or empty local path means this class never calls show(), so the view stays at
        // whatever visibility it had. Only onNoImage is raised.
        if (TextUtils.isEmpty(path)) {
            showFallback();
        } else {
            setImage(path);
        }
    }

    /**
     * Accepts null because a template layout may lack any of the looked-up views.
     */
    public final void bindClick(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Does nothing for an empty URL or when ActivityUtils reports the activity invalid. Any
     * exception while building or starting the intent is logged and not rethrown.
     */
    public final void openWebView(final String url) {
        try {
            if (!TextUtils.isEmpty(url) && !ActivityUtils.isInvalid(activity)) {
                // The ad is stored in AdInfoCache under its id, and the same id goes into the
                // intent.
                AdInfoCache.put(adInfo.getId(), adInfo);
                Intent intent = new Intent(activity, WebViewActivity.class);
                // NEW_TASK lets the web view activity start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 168), adInfo.getId());
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 125), url);
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 86));
                activity.startActivity(intent);
                Logger3.i(HexDecryptUtils.decrypt(new byte[]{}, 151),
                        HexDecryptUtils.decrypt(new byte[]{}, 134));
            }
        } catch (Exception e) {
            Logger3.e(HexDecryptUtils.decrypt(new byte[]{}, 165),
                    Base64DecryptUtils.decrypt(new byte[]{}, 166), e);
        }
    }

    /**
     * Stops the flipper and the button animation. Dropping the animator makes the next
     * startAnimation build a new one.
     */
    public void release() {
        Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 111));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Each view except close is looked up together with a ClickAreaType. Close is looked up
     * through getStore without one. Any result may be null when the layout lacks that id.
     */
    public final void initViews() {
        summaryView = (TextView) ViewFinder.removeListener(contentRoot, ResourceIds.removeListener(HexDecryptUtils.decrypt(new byte[]{}, 251)), ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper) ViewFinder.removeListener(contentRoot, ResourceIds.removeListener(HexDecryptUtils.decrypt(new byte[]{}, 245)), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView) ViewFinder.removeListener(contentRoot, ResourceIds.removeListener(Base64DecryptUtils.decrypt(new byte[]{}, 204)), ClickAreaType.TYPE_BUTTON);
        pictureView = (ImageView) ViewFinder.removeListener(contentRoot, ResourceIds.removeListener(HexDecryptUtils.decrypt(new byte[]{}, 202)), ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup) ViewFinder.removeListener(contentRoot, ResourceIds.removeListener(Base64DecryptUtils.decrypt(new byte[]{}, 253)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewFinder.removeListener(contentRoot, ResourceIds.removeListener(Base64DecryptUtils.decrypt(new byte[]{}, 83)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewFinder.getStore(contentRoot, ResourceIds.removeListener(HexDecryptUtils.decrypt(new byte[]{}, 220)));
        forwardView = (ImageView) ViewFinder.removeListener(contentRoot, ResourceIds.removeListener(Base64DecryptUtils.decrypt(new byte[]{}, 46)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewFinder.removeListener(contentRoot, ResourceIds.removeListener(HexDecryptUtils.decrypt(new byte[]{}, 7)), ClickAreaType.TYPE_OTHER);
        bindClick(summaryView, getBannerViewClickListener());
        bindClick(downloadView, getBannerViewClickListener());
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        // The close view gets its own listener, which calls onClose and never onAdClick.
        bindClick(closeView, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });
        // The text fields are filled only for views this template contains.
        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }
        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }

        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }
        // The five-elements view gets the app name, developer, version, privacy and permission
        // values, plus colour and shadow settings from the template type.
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            fiveElementsView.a(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            // Both item callbacks open the given URL the same way through openWebView.
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String url) {
                    openWebView(url);
                }

                @Override
                public void b(View view, String url) {
                    openWebView(url);
                }
            });
        }
    }

    /**
     * Called from bind when the ad has no local image path. It logs and tells the listener, if one
     * is set.
     */
    public void showFallback() {
        Logger3.w(Base64DecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 233));
        if (viewListener != null) {
            viewListener.onNoImage();
        }
    }

    /**
     * Makes this view visible, then hands it to the listener through onShown.
     */
    public void show() {
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 120));
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onShown(this);
        }
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    /**
     * Watches touches without consuming them. It records coordinates into touchInfo and returns
     * super's result, so the children still receive and handle the events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // getAction() without masking matches only the plain DOWN and UP actions. Other pointer
        // actions fall through unrecorded.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            // A fresh object per press, so screen location from an earlier tap cannot carry over
            // to a drag.
            touchInfo = new ActivityChecker();
            touchInfo.downX = (int) ev.getX();
            touchInfo.downY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.upX = (int) ev.getX();
            touchInfo.upY = (int) ev.getY();
            // The size is recorded on every UP, whether or not the gesture counts as a tap.
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();
            // Only a tap (within touch slop and tap timeout) records the view's screen position.
            if (Math.abs(touchInfo.upX - touchInfo.downX) < touchSlop &&
                    Math.abs(touchInfo.upY - touchInfo.downY) < touchSlop &&
                    Math.abs(System.currentTimeMillis() - downTime) < ViewConfiguration.getTapTimeout()) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchInfo.locationX = location[0];
                touchInfo.locationY = location[1];
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setViewListener(AdActionListener listener) {
        this.viewListener = listener;
    }

    /**
     * Callbacks from this view: no image at bind, the close view tapped, any other tracked view
     * clicked with the current touchInfo, and the view made visible.
     */
    public interface AdActionListener {

        void onNoImage();

        void onClose();

        void onAdClick(View view, ActivityChecker touchInfo);

        void onShown(BannerAdView2 adView);
    }
}
