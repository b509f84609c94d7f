/*
 * Displays a banner ad inside a FrameLayout. loadAd picks a template type from the ad info,
 * inflates that template's layout into this view and binds its child views and texts. It then
 * loads the ad image, or reports a fallback when no local image path exists. Image loading passes
 * through a thread pool back to the main thread: TEMPLATE_2 gets a two-page flipper plus a
 * download-button animation, other templates a single picture, and show then makes the view
 * visible. Clicks go to the BannerAdListener with touch data captured in onInterceptTouchEvent.
 * Callbacks fire only if a listener is set when each one happens, so set it before loadAd.
 */
package app.ad.banner;

import animation.BaseAnimator;
import animation.DirectionalElasticAnimator;
import app.ads.cache.AdCache;
import app.reflect.DeviceInfo;
import app.ads.util.ResourceIdUtils;
import app.ads.util.ThreadPools;
import app.ads.util.ViewUtils;
import app.ads.util.LogUtils;
import app.ads.util.RoundedOutlineProvider;
import ad.analytics.report.AdTrackingParams;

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
import com.bumptech.glide.RequestBuilder;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public final class BannerAdView2 extends FrameLayout {
    public ViewGroup bannerRoot;
    public ViewFlipper flipper;
    public ViewGroup rootView;
    public BannerAdTemplateType templateType;
    public TextView summaryView;
    public TextView adMarkView;
    public MimoTemplateFiveElementsView fiveElementsView;
    public ImageView forwardView;
    /**
     * Wall-clock time of the last ACTION_DOWN, compared on ACTION_UP against the tap timeout.
     */
    public long touchDownTime;
    public TextView downloadView;
    public ImageView closeView;
    public ImageView pictureView;
    public Context context;
    public Activity activity;
    public BannerAdListener viewListener;
    public BaseAdInfo adInfo;
    /**
     * Touch data for the current gesture; replaced by a fresh object on every ACTION_DOWN and
     * passed to the listener on each click.
     */
    public AdTrackingParams touchInfo;
    /**
     * Holds -1 until the first intercepted touch, when it is read lazily from ViewConfiguration.
     */
    public int touchSlop;
    /**
     * Null until playDownloadAnimation first runs, and again after stop, so the next play builds a
     * new animator.
     */
    public DirectionalElasticAnimator downloadAnimator;

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public BannerAdView2(Context context, AttributeSet attr, int i) {
        super(context, attr, i);
        this.touchSlop = -1;
        // Starts non-null so a click before any recorded touch still passes an object to
        // onAdClick.
        this.touchInfo = new AdTrackingParams();
        this.context = context;
    }

    private void setImage(String str) {
        // The pooled task only posts to the main thread, where the Glide calls and every view
        // change run, since views may only be changed on that thread.
        ThreadPools.scheduler.submit(new Runnable() {
            public void run() {
                app.ads.util.ThreadUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        // TEMPLATE_2 shows the image in the flipper; every other template puts it
                        // in pictureView.
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());
                            // Clearing first keeps repeated calls from piling up pages. The loop
                            // then adds two ImageViews that load the same image, each filling the
                            // flipper (-1 is MATCH_PARENT).
                            flipper.removeAllViews();
                            int i = 0;
                            while (i < 2) {
                                ImageView imageView = new ImageView(getContext());
                                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(str).centerCrop()).error(ResourceIdUtils.getDrawableId(HexDecryptUtils.decrypt(new byte[0], 163)))).placeholder(ResourceIdUtils.getDrawableId(Base64DecryptUtils.decrypt(new byte[0], 209)))).into(imageView);
                                flipper.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                                i++;
                            }
                            // Outline clipping needs API 21 or later, so older devices keep square
                            // corners; the radius is 2.18 dp converted to device pixels.
                            if (Build.VERSION.SDK_INT >= 21) {
                                flipper.setOutlineProvider(new RoundedOutlineProvider(DeviceInfo.dpToPx(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            // Pages change every 3000 ms, so with two pages each shows for three
                            // seconds before the other returns.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            playDownloadAnimation();
                        } else {
                            Glide.with(getContext()).load(str).into(pictureView);
                            pictureView.setOnClickListener(getBannerViewClickListener());
                        }
                        // Runs for both branches once the image request has been issued, not after
                        // the image finishes loading.
                        show();
                    }
                });
            }
        });
    }

    /**
     * Builds a new listener on each call. It reads touchInfo at click time, so the listener gets
     * the data of the most recent gesture.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onAdClick(view, touchInfo);
                }
            }
        };
    }

    /**
     * Lets bindViews attach listeners without failing when a lookup returned null.
     */
    public final void setClickListenerIfPresent(View view, View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Opens the given URL in WebViewActivity for the current ad; an empty URL or an invalid host
     * activity means nothing happens.
     */
    public final void openWebView(String str) {
        try {
            if (!TextUtils.isEmpty(str) && !app.ads.util.ActivityUtils.isActivityInvalid(activity)) {
                // adInfo is stored in AdCache under its id, and the same id goes into the intent
                // extras, so the started activity gets a key that matches the cached entry.
                AdCache.put(adInfo.getId(), adInfo);
                Intent intent = new Intent(activity, WebViewActivity.class);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(268435456);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[0], 30), adInfo.getId());
                intent.putExtra(HexDecryptUtils.decrypt(new byte[0], 76), str);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[0], 229), HexDecryptUtils.decrypt(new byte[0], 227));
                activity.startActivity(intent);
                LogUtils.info(HexDecryptUtils.decrypt(new byte[0], 13), HexDecryptUtils.decrypt(new byte[0], 206));
            }
        } catch (Exception e) {
            // Any exception, including one from a null adInfo, is logged and swallowed, so a
            // failed launch does not reach the item click handler.
            LogUtils.error(HexDecryptUtils.decrypt(new byte[0], 91), Base64DecryptUtils.decrypt(new byte[0], 101), e);
        }
    }

    /**
     * Safe to call before loadAd in the sense that every member is null-checked before use.
     */
    public void stop() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[0], 184), Base64DecryptUtils.decrypt(new byte[0], 41));
        ViewFlipper viewFlipper = this.flipper;
        if (viewFlipper != null) {
            viewFlipper.stopFlipping();
        }
        TextView textView = this.downloadView;
        if (textView != null) {
            textView.clearAnimation();
        }
        BaseAnimator baseAnimator = this.downloadAnimator;
        if (baseAnimator != null) {
            baseAnimator.cancel();
            // Dropping the reference makes the next playDownloadAnimation create a new animator
            // instead of reusing a cancelled one.
            this.downloadAnimator = null;
        }
    }

    /**
     * Does nothing when the template has no download view.
     */
    public final void playDownloadAnimation() {
        if (this.downloadView != null) {
            BaseAnimator baseAnimator = this.downloadAnimator;
            // A running animation is cancelled first so the following start does not run on top of
            // it.
            if (baseAnimator != null && baseAnimator.isRunning()) {
                this.downloadAnimator.cancel();
            }
            if (this.downloadAnimator == null) {
                this.downloadAnimator = new DirectionalElasticAnimator(false);
            }
            // The animator receives its target view through start before startAnimation is called,
            // every time.
            this.downloadAnimator.start(this.downloadView);
            this.downloadAnimator.startAnimation();
        }
    }

    /**
     * adInfo and templateType are assigned before inflation and bindViews, because the layout id,
     * texts and colors all come from them.
     */
    public void loadAd(Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        BannerAdTemplateType type = this.templateType = BannerAdTemplateType.typeOf(adInfo);
        // The layout id depends on the template and on whether the ad uses app elements; this view
        // is passed as the parent.
        this.rootView = (ViewGroup) ViewUtils.inflate(this.context, type.getLayoutId(adInfo.isUseAppElements()), this);
        bindViews();
        String imgLocalPath = adInfo.getImgLocalPath();
        // With no local image path the view is never shown; only the fallback callback fires, and
        // it fires synchronously.
        if (TextUtils.isEmpty(imgLocalPath)) {
            showFallback();
            return;
        }
        setImage(imgLocalPath);
    }

    /**
     * Each child is looked up by resource name and tagged with its click area type; closeView
     * alone is looked up without one.
     */
    public final void bindViews() {
        this.summaryView = (TextView) ViewUtils.findViewWithClick(this.rootView, ResourceIdUtils.getViewId(Base64DecryptUtils.decrypt(new byte[0], 214)), ClickAreaType.TYPE_SUMMARY);
        this.flipper = (ViewFlipper) ViewUtils.findViewWithClick(this.rootView, ResourceIdUtils.getViewId(Base64DecryptUtils.decrypt(new byte[0], 105)), ClickAreaType.TYPE_PICTURE);
        this.downloadView = (TextView) ViewUtils.findViewWithClick(this.rootView, ResourceIdUtils.getViewId(HexDecryptUtils.decrypt(new byte[0], 153)), ClickAreaType.TYPE_BUTTON);
        this.pictureView = (ImageView) ViewUtils.findViewWithClick(this.rootView, ResourceIdUtils.getViewId(Base64DecryptUtils.decrypt(new byte[0], 175)), ClickAreaType.TYPE_PICTURE);
        this.bannerRoot = (ViewGroup) ViewUtils.findViewWithClick(this.rootView, ResourceIdUtils.getViewId(Base64DecryptUtils.decrypt(new byte[0], 215)), ClickAreaType.TYPE_OTHER);
        this.adMarkView = (TextView) ViewUtils.findViewWithClick(this.rootView, ResourceIdUtils.getViewId(HexDecryptUtils.decrypt(new byte[0], 111)), ClickAreaType.TYPE_ADMARK);
        this.closeView = (ImageView) ViewUtils.findChildView(this.rootView, ResourceIdUtils.getViewId(HexDecryptUtils.decrypt(new byte[0], 62)));
        this.forwardView = (ImageView) ViewUtils.findViewWithClick(this.rootView, ResourceIdUtils.getViewId(Base64DecryptUtils.decrypt(new byte[0], 116)), ClickAreaType.TYPE_FORWARD);
        this.fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findViewWithClick(this.rootView, ResourceIdUtils.getViewId(HexDecryptUtils.decrypt(new byte[0], 199)), ClickAreaType.TYPE_OTHER);
        // The summary, download, root, ad mark and forward views all report an ordinary ad click;
        // only the close view reports onCloseClick.
        setClickListenerIfPresent(this.summaryView, getBannerViewClickListener());
        setClickListenerIfPresent(this.downloadView, getBannerViewClickListener());
        setClickListenerIfPresent(this.bannerRoot, getBannerViewClickListener());
        setClickListenerIfPresent(this.adMarkView, getBannerViewClickListener());
        setClickListenerIfPresent(this.forwardView, getBannerViewClickListener());
        setClickListenerIfPresent(this.closeView, new View.OnClickListener() {
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onCloseClick();
                }
            }
        });
        // Each text is set only when the template contains that view.
        TextView textView = this.downloadView;
        if (textView != null) {
            textView.setText(this.adInfo.getBannerText());
        }
        TextView textView2 = this.adMarkView;
        if (textView2 != null) {
            textView2.setText(this.adInfo.getAdMarkSpannable());
        }
        TextView textView3 = this.summaryView;
        if (textView3 != null) {
            textView3.setText(this.adInfo.getSummary());
        }
        MimoTemplateFiveElementsView mimoTemplateFiveElementsView = this.fiveElementsView;
        if (mimoTemplateFiveElementsView != null) {
            mimoTemplateFiveElementsView.setTextColor(this.templateType.getFiveElementsTextColor());
            // Passes the app name, developer, version, privacy and permission values, plus the
            // template's shadow setting, to the five-elements view.
            this.fiveElementsView.a(this.adInfo.getAppName(), this.adInfo.getAppDeveloper(), this.adInfo.getAppVersion(), this.adInfo.getAppPrivacy(), this.adInfo.getAppPermission(), true, this.templateType.isFiveElementsHasShadowLayer());
            // Both item callbacks open the string they receive in the web view.
            this.fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override // com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView.g
                public void a(View view, String str) {
                    BannerAdView2.this.openWebView(str);
                }

                @Override // com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView.g
                public void b(View view, String str) {
                    BannerAdView2.this.openWebView(str);
                }
            });
        }
    }

    /**
     * Logs an error and notifies the listener; the view's visibility is left as it was.
     */
    public void showFallback() {
        LogUtils.error(HexDecryptUtils.decrypt(new byte[0], 122), Base64DecryptUtils.decrypt(new byte[0], 253));
        BannerAdListener bannerAdListener = this.viewListener;
        if (bannerAdListener != null) {
            bannerAdListener.onAdFallback();
        }
    }

    public void show() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[0], 179), Base64DecryptUtils.decrypt(new byte[0], 115));
        // 0 is View.VISIBLE.
        setVisibility(0);
        BannerAdListener bannerAdListener = this.viewListener;
        if (bannerAdListener != null) {
            bannerAdListener.onAdShown(this);
        }
    }

    public ViewGroup getBannerRoot() {
        return this.bannerRoot;
    }

    public TextView getDownLoadView() {
        return this.downloadView;
    }

    // Records touch coordinates, view size and, for a tap, the on-screen position for click reporting.
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Resolved here on first use; the -1 set in the constructor marks the value as not yet
        // read.
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // Action 0 is ACTION_DOWN. A new params object starts each gesture and holds the down
        // point in sourceType and styleType.
        if (motionEvent.getAction() == 0) {
            this.touchDownTime = System.currentTimeMillis();
            this.touchInfo = new AdTrackingParams();
            this.touchInfo.sourceType = (int) motionEvent.getX();
            this.touchInfo.styleType = (int) motionEvent.getY();
        } else if (motionEvent.getAction() == 1) {
            // Action 1 is ACTION_UP. The up point goes to slotType and viewType, and the view's
            // width and height go to clickType and actionType.
            this.touchInfo.slotType = (int) motionEvent.getX();
            this.touchInfo.viewType = (int) motionEvent.getY();
            this.touchInfo.clickType = getWidth();
            this.touchInfo.actionType = getHeight();
            // A tap means both axes moved less than touchSlop and the press lasted less than the
            // tap timeout. Example: slop 24, down at (100,50), up at (110,55) after 80 ms with a
            // 100 ms timeout counts, so the screen position is stored. An up at (130,55) would not
            // count and would leave displayType and videoType unset for this gesture.
            if (Math.abs(this.touchInfo.slotType - this.touchInfo.sourceType) < ((float) this.touchSlop) && Math.abs(this.touchInfo.viewType - this.touchInfo.styleType) < ((float) this.touchSlop) && Math.abs(System.currentTimeMillis() - this.touchDownTime) < ((float) ViewConfiguration.getTapTimeout())) {
                int[] iArr = new int[2];
                getLocationOnScreen(iArr);
                this.touchInfo.displayType = iArr[0];
                this.touchInfo.videoType = iArr[1];
            }
        }
        // The super result is returned unchanged, so this method only observes events and children
        // still receive them.
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void setViewListener(BannerAdListener bannerAdListener) {
        this.viewListener = bannerAdListener;
    }

    /**
     * Callbacks for ad clicks, the fallback when no image path exists, the shown event and the
     * close button.
     */
    public interface BannerAdListener {
        void onAdClick(View view, AdTrackingParams adTrackingParams);

        void onAdFallback();

        void onAdShown(BannerAdView2 bannerAdView2);

        void onCloseClick();
    }
}
