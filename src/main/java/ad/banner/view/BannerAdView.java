/*
 * Builds and lays out a banner-style ad inside the MediaAdView container. initViews drives the
 * flow: chooseLayout turns the request's template id into a layout and inflates rootView, then
 * child views are looked up, text is filled from adContent, close and click handlers are bound,
 * the close button is sized, and the screen orientation is measured before rootView is added and
 * an animation starts. Media arrives later through setImageViewParams or setMediaViewParams, which
 * add the picture or media view and a logo row to mediaLayout. Both depend on templateType,
 * orientation and the views that initViews set up, so initViews must run first. In landscape, a
 * pre-draw listener resizes the content view over a few passes, counted in preDrawPasses.
 */
package ad.banner.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.welvatia.LoadingButtonView;
import com.widget.RatioFrameLayout;
import com.xd.smmfg.mi.R;

import ad.manager.AdRequest;
import ad.manager.AdViewHost;
import app.ads.view.AdViewFactory;
import app.ads.view.NativeAdView;
import ad.overlay.view.MediaAdView;
import app.toast.DensityUtils;
import app.image.cache.ImageCache;
import app.util.LogUtils;
import app.util.ResourceUtils2;

import java.util.List;

public class BannerAdView extends MediaAdView {
    public View closeButton;
    public FrameLayout bannerFrame;
    public View rootView;
    public TextView titleView;
    public TextView buttonView;
    public TextView descriptionView;
    public LinearLayout logoLayout;
    public RatioFrameLayout mediaLayout;
    public View contentView;
    /**
     * Template id taken from the request by chooseLayout; ids 1 to 15 and 19 to 26 are kept, and
     * any other id is replaced by 3.
     */
    public int templateType;
    /**
     * Screen size in pixels from the default display, set in adjustScreenLayout; screenHeight is
     * also the start value of the template 15 animation.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * 0 for landscape and 1 for portrait, set by adjustScreenLayout; it stays 0 until that method
     * runs, and setMediaImage and the portrait margin step read it afterwards.
     */
    public int orientation;
    /**
     * Counts onPreDraw calls of the landscape listener; adjustScreenLayout resets it to 0 and the
     * listener removes itself once the count exceeds 1.
     */
    public int preDrawPasses;
    /**
     * Parsed from a request extra in setupLayoutParams; it is applied only when the container
     * holds exactly one child.
     */
    public int topMargin;
    public int layoutId;
    /**
     * Asked by the close button's handler whether to finish through onCountdown(0) or to reset;
     * may be null.
     */
    public ChildViewCloseListener closeListener;

    public BannerAdView(@NonNull Context context, @NonNull NativeAdView wrapper) {
        super(context, wrapper);
    }

    /**
     * Static accessors used by the anonymous listener and Runnable classes below to reach this
     * view's fields.
     */
    public static ChildViewCloseListener getCloseListener(BannerAdView view) {
        return view.closeListener;
    }

    public static int getPreDrawPasses(BannerAdView view) {
        return view.preDrawPasses;
    }

    /**
     * Returns the same request field as getAdRequest and getRequest.
     */
    public static AdRequest getAdData(BannerAdView view) {
        return view.request;
    }

    public static FrameLayout getFrameLayout(BannerAdView view) {
        return view.bannerFrame;
    }

    public static AdRequest getAdRequest(BannerAdView view) {
        return view.request;
    }

    public static View getContentView(BannerAdView view) {
        return view.contentView;
    }

    public static int getTemplateType(BannerAdView view) {
        return view.templateType;
    }

    /**
     * Post-increment: returns the count before it is raised by one.
     */
    public static int takeAndIncrementPreDrawPasses(BannerAdView view) {
        return view.preDrawPasses++;
    }

    /**
     * Casts adContent to NativeAdView; a ClassCastException follows if adContent holds another
     * type.
     */
    public static NativeAdView getAdConfig(BannerAdView view) {
        return (NativeAdView) view.adContent;
    }

    public static AdRequest getRequest(BannerAdView view) {
        return view.request;
    }

    /**
     * Stores the bitmap as cachedBitmap and returns the same bitmap.
     */
    public static Bitmap setCachedBitmap(BannerAdView view, Bitmap bitmap) {
        view.cachedBitmap = bitmap;
        return bitmap;
    }

    public static View getRootView(BannerAdView view) {
        return view.rootView;
    }

    public static Bitmap getCachedBitmap(BannerAdView view) {
        return view.cachedBitmap;
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * Maps the request's template id to a layout resource and inflates it into rootView. Several
     * ids share one layout: 9 and 10, 11 and 12, 13 and 14, and 24 to 26 (the 11/12 layout). Ids
     * 19 to 23 reuse the template 3 layout.
     */
    public final void chooseLayout() {
        templateType = request.getTemplateId();
        // Ids 16, 17 and 18 fall to the default branch, so templateType never holds them, and
        // later 9-to-17 range checks in practice match 9 to 15.
        switch (templateType) {
            case 1:
                layoutId = R.layout.d49;
                break;
            case 2:
                layoutId = R.layout.q1c;
                break;
            case 3:
                layoutId = R.layout.h0e;
                break;
            case 4:
                layoutId = R.layout.y62;
                break;
            case 5:
                layoutId = R.layout.aiy;
                break;
            case 6:
                layoutId = R.layout.jub;
                break;
            case 7:
                layoutId = R.layout.q4b;
                break;
            case 8:
                layoutId = R.layout.lm;
                break;
            case 9:
            case 10:
                layoutId = R.layout.bmb;
                break;
            case 11:
            case 12:
                layoutId = R.layout.jrq;
                break;
            case 13:
            case 14:
                layoutId = R.layout.yn6;
                break;
            case 15:
                layoutId = R.layout.epi;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutId = R.layout.h0e;
                break;
            case 24:
            case 25:
            case 26:
                layoutId = R.layout.jrq;
                break;
            default:
                // An unknown id is reported through trackEvent before it is replaced by template
                // 3, so the default view still renders.
                request.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 129));
                templateType = 3;
                layoutId = R.layout.h0e;
                break;
        }
        // Inflated with a null parent, so rootView gets no layout params here; initViews supplies
        // them when it adds rootView.
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        if (!request.getDisplayType().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 251)) || !request.getDisplayType().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
            setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 197)));
        }
    }

    /**
     * Builds the ViewOptions lazily with the same five ids that initViews sets and caches the
     * result. Once initViews has stored viewOptions, that instance is returned.
     */
    public AdViewFactory.ViewOptions getBuilder() {
        AdViewFactory.ViewOptions options = this.viewOptions;
        if (options != null) {
            return options;
        }
        AdViewFactory.ViewOptions builderView = new AdViewFactory.ViewOptions(rootView);
        builderView.setDescId(R.id.n_w);
        builderView.setBrandId(R.id.qkv);
        builderView.setMediaId(R.id.yrw);
        builderView.setIconId(R.id.yz5);
        builderView.setTitleId(R.id.sws);
        viewOptions = builderView;
        return builderView;
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public List<View> getClickViewList() {
        return clickableViews;
    }

    public RatioFrameLayout getMediaLayout() {
        return this.mediaLayout;
    }

    @Override
    public String getLayoutType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 54);
    }

    /**
     * Sizes this container for its parent: wrap-content for the two display types tested below,
     * match-parent for the rest. It always returns true.
     */
    @Override
    public boolean setupLayoutParams() {
        if (!TextUtils.isEmpty(request.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 200)))) {
            // Integer.parseInt throws NumberFormatException if the extra is not a whole number;
            // nothing here catches it.
            topMargin = Integer.parseInt(request.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 35)));
        }
        FrameLayout.LayoutParams params;
        if (request.getDisplayType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 220)) || request.getDisplayType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 236))) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // 17 is Gravity.CENTER, which is CENTER_HORIZONTAL (1) combined with CENTER_VERTICAL (16).
        params.gravity = 17;

        // With exactly one child, that child is pinned to the horizontal center and pushed down by
        // topMargin. The child's params must be FrameLayout.LayoutParams. setLayoutParams on this
        // container, just below, triggers the layout that applies them.
        if (getChildCount() == 1 && topMargin > 0) {
            FrameLayout.LayoutParams childParams = ((FrameLayout.LayoutParams) getChildAt(0).getLayoutParams());
            childParams.gravity = Gravity.CENTER_HORIZONTAL;
            childParams.topMargin = topMargin;
        }
        setLayoutParams(params);
        return true;
    }

    @Override
    public void initViews() {

        chooseLayout();

        // Replaces any ViewOptions that getBuilder may have cached, so ids set later in this
        // method land on the instance the rest of the class uses.
        AdViewFactory.ViewOptions builder = new AdViewFactory.ViewOptions(rootView);
        builder.setDescId(R.id.n_w);
        builder.setBrandId(R.id.qkv);
        builder.setMediaId(R.id.yrw);
        builder.setIconId(R.id.yz5);
        builder.setTitleId(R.id.sws);
        viewOptions = builder;
        // The title text view is the one with the id that viewOptions registers as the icon id.
        titleView = rootView.findViewById(R.id.yz5);
        this.closeButton = rootView.findViewById(R.id.onz);

        bannerFrame = rootView.findViewById(R.id.xqw);
        mediaLayout = this.rootView.findViewById(R.id.n_w);

        descriptionView = this.rootView.findViewById(R.id.sws);
        buttonView = this.rootView.findViewById(R.id.yrw);
        // Layouts without a plain button hold a LoadingButtonView instead. Its inner text view
        // takes the plain button's id so that viewOptions and the later
        // setTitleId(buttonView.getId()) refer to one id. Each layout must contain one of the two,
        // or loadingButton is null here.
        if (buttonView == null) {
            LoadingButtonView loadingButton = rootView.findViewById(R.id.gxm);
            buttonView = loadingButton.getButtonView();
            buttonView.setId(R.id.yrw);
            loadingButton.setButtonColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 188)));
            loadingButton.setRipplesColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 194)));
        }

        // Created empty here, then placed at the bottom-right of mediaLayout and filled by
        // setGGLogo when the media is set.
        this.logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        logoLayout.setId(R.id.qkv);
        View layoutLogo = this.rootView.findViewById(R.id.mty);
        contentView = this.rootView.findViewById(R.id.f9e);

        // The content view and media layout are always clickable. The logo area is added only when
        // it stays visible, and the button is added further down.
        clickableViews.add(contentView);
        clickableViews.add(mediaLayout);
        if (layoutLogo != null) {
            // Templates 10, 12 and 14 hide the logo area and drop the content view's top margin.
            // That margin edit needs contentView to sit in a RelativeLayout.
            if (templateType == 10 || templateType == 12 || templateType == 14) {
                layoutLogo.setVisibility(GONE);
                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) contentView.getLayoutParams());
                params.topMargin = 0;
                contentView.setLayoutParams(params);
            } else {
                clickableViews.add(layoutLogo);
            }
        }

        // Template 15 shows an extra icon from getImageUrl and registers it as the CTA id. The
        // bitmap is kept in cachedBitmap when it loads. On a load error the icon stays visible but
        // empty.
        if (templateType == 15) {
            String icon = getImageUrl();
            if (!TextUtils.isEmpty(icon)) {
                ImageView iconView = rootView.findViewById(R.id.sw0);
                iconView.setVisibility(VISIBLE);
                viewOptions.setCtaId(R.id.sw0);
                ImageCache.getInstance5().loadBitmap(getContext(), icon, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (iconView != null) {
                            cachedBitmap = bitmap;
                            iconView.setImageBitmap(cachedBitmap);
                        }
                    }

                    @Override
                    public void onError(String key, String message) {

                    }
                });
            }
        }

        // Description defaults to empty, while title and CTA fall back to fixed strings when the
        // ad content has none.
        String description = "";
        if (!TextUtils.isEmpty(adContent.getDescription())) {
            description = adContent.getDescription();
        }
        String title = HexDecryptUtils.decrypt(new byte[]{}, 222);
        if (!TextUtils.isEmpty(adContent.getTitle())) {
            title = adContent.getTitle();
        }
        String cta = HexDecryptUtils.decrypt(new byte[]{}, 9);
        if (!TextUtils.isEmpty(adContent.getCtaText())) {
            cta = adContent.getCtaText();
        }

        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            viewOptions.setIconId(R.id.yz5);
        }

        // Templates 3 and 6 show title, a fixed separator and description joined in
        // descriptionView. Other templates show the description, or the title when the description
        // is empty. Example: title "Game", empty description, template 1 gives "Game".
        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
            if (templateType == 3 || templateType == 6) {
                description = title + HexDecryptUtils.decrypt(new byte[]{}, 8) + description;
            } else if (TextUtils.isEmpty(description)) {
                description = title;
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(VISIBLE);
                descriptionView.setText(description);
                viewOptions.setTitleId(R.id.sws);
            }
        }

        // Runs after the description step, so whenever a button exists the title id in viewOptions
        // ends up as the button's id rather than the description view's.
        if (buttonView != null) {
            clickableViews.add(buttonView);
            buttonView.setText(cta);
            viewOptions.setTitleId(buttonView.getId());
        }

        // closeButton must be present in every layout, since bindClickListeners and
        // adjustCloseButtonSize use it without a null check.
        bindClickListeners();


        // Besides sizing the close button, this hides bannerFrame; the timeout step below shows it
        // again.
        adjustCloseButtonSize();

        // adjustScreenLayout fills in orientation and screen size, and in landscape it changes
        // these params to wrap-content width and match-parent height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adjustScreenLayout(mediaLayout, params);
        // Template 15 fills the height and starts below the status bar; other templates are
        // centered.
        if (templateType == 15) {
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.topMargin = ResourceUtils2.getStatusBarHeight(getContext());
        } else {
            params.gravity = Gravity.CENTER;
            // In portrait, a short list of device models gets 10 dp side margins. Any exception,
            // such as a null model string, is swallowed and the margins are left at zero.
            if (orientation == 1) {
                try {
                    String model = request.getDeviceModel().toLowerCase();
                    if (TextUtils.equals(model, HexDecryptUtils.decrypt(new byte[]{}, 161))
                            || TextUtils.equals(model, HexDecryptUtils.decrypt(new byte[]{}, 61))
                            || TextUtils.equals(model, Base64DecryptUtils.decrypt(new byte[]{}, 5))
                            || TextUtils.equals(model, Base64DecryptUtils.decrypt(new byte[]{}, 83))) {
                        params.leftMargin = params.rightMargin = DensityUtils.dpToPx(getContext(), 10.0f);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        addView(this.rootView, params);

        // bannerFrame becomes visible after the request's timeout in milliseconds, or at once when
        // the timeout is zero or negative. new Handler() binds to the calling thread's Looper, so
        // this must run on a thread that has one, such as the main thread.
        int time = getTimeoutMillis(request);
        if (time > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getFrameLayout(BannerAdView.this) != null) {
                        getFrameLayout(BannerAdView.this).setVisibility(VISIBLE);
                    }
                }
            }, time);
        } else {
            if (bannerFrame != null) {
                bannerFrame.setVisibility(VISIBLE);
            }
        }
        // Template 15 animates one float property of the content view from screenHeight to 0 over
        // 500 ms. Other templates run two animators on the button, one per axis as the inline
        // notes say, each going 1.0 to 0.8 to 1.0 every 1000 ms and repeating without end.
        if (templateType == 15) {
            View click = rootView.findViewById(R.id.f9e);
            animatorSet = ObjectAnimator.ofFloat(click, Base64DecryptUtils.decrypt(new byte[]{}, 79), new float[]{screenHeight, 0.0f});
            animatorSet.setDuration(500);
            animatorSet.start();
        } else {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 123), new float[]{1.0f, 0.8f, 1.0f});//X轴
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 107), new float[]{1.0f, 0.8f, 1.0f});//Y轴
            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            animatorY.setRepeatCount(ValueAnimator.INFINITE);
            set.setDuration(1000);
            set.play(animatorX).with(animatorY);
            animatorSet = set;
            set.start();
        }
    }

    /**
     * After the base click handling, this repeats initViews' final steps: bannerFrame is revealed
     * after the timeout and the entry or pulse animation restarts. animatorSet is reassigned to
     * the animator started here.
     */
    @Override
    public void notifyAdClicked(AdViewHost host, String clickId) {
        super.notifyAdClicked(host, clickId);
        int time = getTimeoutMillis(request);
        if (time > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getFrameLayout(BannerAdView.this) != null) {
                        getFrameLayout(BannerAdView.this).setVisibility(VISIBLE);
                    }
                }
            }, time);
        } else {
            if (bannerFrame != null) {
                bannerFrame.setVisibility(VISIBLE);
            }
        }
        if (templateType == 15) {
            View click = rootView.findViewById(R.id.f9e);
            animatorSet = ObjectAnimator.ofFloat(click, Base64DecryptUtils.decrypt(new byte[]{}, 113), new float[]{screenHeight, 0.0f});
            animatorSet.setDuration(500);
            animatorSet.start();
        } else {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 231), new float[]{1.0f, 0.8f, 1.0f});//X轴
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 59), new float[]{1.0f, 0.8f, 1.0f});//Y轴
            animatorX.setRepeatCount(ValueAnimator.INFINITE);
            animatorY.setRepeatCount(ValueAnimator.INFINITE);
            set.setDuration(1000);
            set.play(animatorX).with(animatorY);
            animatorSet = set;
            set.start();
        }
    }

    @Override
    public void onCountdown(int countdown) {
        super.onCountdown(countdown);
    }

    /**
     * Adds the ad picture, plus a full-size sr8 drawable over it, to mediaLayout. With a bitmap in
     * portrait, templates 9 to 17 always get both layers. Other templates get them only when the
     * aspect is under 1.6666666 or a side is under 150 px; those force that ratio and crop.
     * Example: 300x300 has ratio 1.0, so it is forced to 1.667, but 1200x600 has ratio 2.0 and
     * nothing is added. In landscape both layers are always added.
     */
    public final void setMediaImage(RatioFrameLayout mediaLayout, Bitmap bitmap) {
        if (bitmap != null) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            if (orientation == 1) {
                if (templateType >= 9 && templateType <= 17) {
                    mediaLayout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageView mView = new ImageView(getContext());
                    mView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mView.setImageResource(R.drawable.sr8);
                    mediaLayout.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else if ((width / height) < 1.6666666f || width < 150 || height < 150) {
                    LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 239) + 1.6666666f);
                    mediaLayout.setRatio(1.6666666f);
                    ImageView mView = createImageView(getContext(), bitmap);
                    mView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mediaLayout.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    ImageView mImageMore = new ImageView(getContext());
                    mImageMore.setScaleType(ImageView.ScaleType.FIT_XY);
                    mImageMore.setImageResource(R.drawable.sr8);
                    mediaLayout.addView(mImageMore, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            } else {
                mediaLayout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView mImageMore = new ImageView(getContext());
                mImageMore.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageMore.setImageResource(R.drawable.sr8);
                mediaLayout.addView(mImageMore, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            // Without a bitmap, an empty image view and the overlay are added at once and filled
            // asynchronously from the image URL. With no URL, only a background color is set.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView mImage = createImageView(getContext(), null);
                mediaLayout.addView(mImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView mImageMore = new ImageView(getContext());
                mImageMore.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageMore.setImageResource(R.drawable.sr8);
                mediaLayout.addView(mImageMore, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                fetchImage(imageUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onError(String url, String error) {
                        // If request is null by the time the callback runs, it only logs and
                        // leaves the views untouched.
                        if (request == null) {
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 240), Base64DecryptUtils.decrypt(new byte[]{}, 50));
                            return;
                        }
                        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 128) + error);
                        mediaLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 109)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (request == null) {
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 244));
                            return;
                        }
                        // A successful load with a null bitmap is handled like an error: a
                        // background color is set instead of an image.
                        if (bitmap == null) {
                            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 178));
                            mediaLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 75)));
                            return;
                        }
                        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 181));
                        // The loaded bitmap also becomes the ad's cover, so later readers of
                        // adContent.getCover() see it.
                        adContent.setCover(bitmap);
                        mImage.setImageBitmap(bitmap);
                    }
                });
            } else {
                mediaLayout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 199)));
            }
        }
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 121));
    }

    /**
     * The close button asks closeListener what to do. A result of 1 ends through onCountdown(0),
     * while any other result, or no listener, calls reset.
     */
    public final void bindClickListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    int status = closeListener.onChildClose(getAdData(BannerAdView.this));
                    if (status == 1) {
                        onCountdown(0);
                    } else {
                        reset();
                    }
                } else {
                    reset();
                }
            }
        });
        setDownloadListener(buttonView);
        // Consumes clicks on the container itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Gives the close button a fixed square size for templates 19 to 23: 11 dp for 19, 15 dp for
     * 20 and 23, 20 dp for 21, and 10 dp for 22. Other templates keep the size from the layout
     * XML.
     */
    public final void adjustCloseButtonSize() {
        int size;

        if (templateType == 19) {
            size = DensityUtils.dpToPx(getContext(), 11.0f);
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 31));
        } else if (templateType == 20 || templateType == 23) {
            size = DensityUtils.dpToPx(getContext(), 15.0f);
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 123));
        } else if (templateType == 21) {
            size = DensityUtils.dpToPx(getContext(), 20.0f);
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 74));
        } else if (templateType == 22) {
            size = DensityUtils.dpToPx(getContext(), 10.0f);
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 244));
        } else {
            size = 0;
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 247));
        }

        if (size > 0) {
            try {
                ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                params.width = size;
                params.height = size;
                closeButton.setLayoutParams(params);
                // On one specific device model, bannerFrame is right-aligned. That cast needs
                // bannerFrame's parent to be a LinearLayout. Any exception in this block, such as
                // a null model, is printed and ignored.
                String model = request.getDeviceModel().toLowerCase();
                if (!TextUtils.isEmpty(model) && Base64DecryptUtils.decrypt(new byte[]{}, 162).equals(model)) {
                    if (bannerFrame != null) {
                        LinearLayout.LayoutParams bannerFrameParams = (LinearLayout.LayoutParams) bannerFrame.getLayoutParams();
                        bannerFrameParams.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // bannerFrame is hidden for every template. initViews and notifyAdClicked reveal it after
        // the timeout.
        if (bannerFrame != null) {
            bannerFrame.setVisibility(INVISIBLE);
        }
    }

    /**
     * Measures the screen and chooses the orientation: wider than tall is landscape (0), otherwise
     * portrait (1), so a square screen counts as portrait. Example: 1080x2340 gives 1 and
     * 2340x1080 gives 0. In landscape, mediaLayout fills the height, and the passed params become
     * wrap-content width and match-parent height.
     */
    public final void adjustScreenLayout(RatioFrameLayout mediaLayout, FrameLayout.LayoutParams params) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 140));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 0 = landscape, 1 = portrait
        if (screenWidth > screenHeight) {
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 208));
            orientation = 0;
            ViewGroup.LayoutParams layoutParams = mediaLayout.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mediaLayout.setLayoutParams(layoutParams);
        } else {
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 246));
            orientation = 1;
        }
        mediaLayout.setScreenOrientation(orientation);
        if (orientation == 0) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 22));
            preDrawPasses = 0;

            // Templates 2 and 5 let the gt1 container wrap its width in landscape, when the layout
            // has one.
            if (templateType == 2 || templateType == 5) {
                View layout = rootView.findViewById(R.id.gt1);
                if (layout != null) {
                    ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layout.setLayoutParams(layoutParams);
                }
            }

            // Fits the content width to the media layout; the listener removes itself after a few passes
            mediaLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int targetWidth;
                    // The check comes before the work, so the body runs on passes 0, 1 and 2 and
                    // the listener is removed during the third pass. Returning false cancels each
                    // of those draws so the next pass sees the new sizes.
                    if (getPreDrawPasses(BannerAdView.this) > 1) {
                        mediaLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    }

                    ViewGroup.LayoutParams params = getContentView(BannerAdView.this).getLayoutParams();
                    if (params != null) {
                        int left = getContentView(BannerAdView.this).getPaddingLeft();
                        int right = getContentView(BannerAdView.this).getPaddingRight();
                        if (getTemplateType(BannerAdView.this) >= 9 && getTemplateType(BannerAdView.this) <= 17) {
                            // Target width is the media width plus the content view's side
                            // padding, plus 10 dp on each side for templates 9 to 17.
                            targetWidth = mediaLayout.getWidth() + left + right + 2 * DensityUtils.dpToPx(BannerAdView.this.getContext(), 10.0f);
                        } else {
                            targetWidth = mediaLayout.getWidth() + left + right;
                        }
                        // The cap is 90% of rootView's height, used as a width bound. Example: a
                        // height of 1000 px gives 900 px.
                        int maxWidth = getRootView(BannerAdView.this).getHeight() * 9 / 10;
                        ViewGroup.LayoutParams mediaParams = mediaLayout.getLayoutParams();
                        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 46)
                                + targetWidth + Base64DecryptUtils.decrypt(new byte[]{}, 26) + mediaLayout.getHeight() + Base64DecryptUtils.decrypt(new byte[]{}, 82) + mediaLayout.getRatio());
                        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 206)
                                + targetWidth + HexDecryptUtils.decrypt(new byte[]{}, 35) + maxWidth);
                        // When the target is under the cap, the media is widened to fill the cap
                        // less padding and its ratio is updated to match. Example: media 600 px,
                        // padding 20+20, non-9-to-17 template and cap 900 give target 640, so the
                        // media becomes 860 px wide with ratio 860/height.
                        if (targetWidth < maxWidth) {
                            if (getTemplateType(BannerAdView.this) >= 9 && getTemplateType(BannerAdView.this) <= 17) {
                                mediaParams.width = maxWidth - left - right - 2 * DensityUtils.dpToPx(BannerAdView.this.getContext(), 10.0f);
                            } else {
                                mediaParams.width = maxWidth - left - right;
                            }
                            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 179) + mediaParams.width);
                            mediaLayout.setRatio(mediaParams.width / (float) mediaLayout.getHeight());
                            mediaLayout.setLayoutParams(mediaParams);
                            targetWidth = maxWidth;
                        } else {
                            float ratio = mediaLayout.getWidth() / (float) mediaLayout.getHeight();
                            // If the measured aspect differs from the stored ratio by more than 1
                            // in either direction, the width is recomputed from height times the
                            // stored ratio and the ratio is cleared. Example: stored 1.6 with
                            // measured 3.0, which is above 2.6, gives width = height * 1.6.
                            if (mediaLayout.getRatio() != 0 && (ratio > 1 + mediaLayout.getRatio() || ratio < mediaLayout.getRatio() - 1)) {
                                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 248) + mediaLayout.getRatio());
                                mediaParams.width = (int) (mediaLayout.getHeight() * mediaLayout.getRatio());
                                mediaLayout.setRatio(0);
                                mediaLayout.setLayoutParams(mediaParams);
                                if (getTemplateType(BannerAdView.this) >= 9 && getTemplateType(BannerAdView.this) <= 17) {
                                    targetWidth = mediaParams.width + left + right + 2 * DensityUtils.dpToPx(BannerAdView.this.getContext(), 10.0f);
                                } else {
                                    targetWidth = mediaParams.width + left + right;
                                }
                            } else if (mediaLayout.getRatio() == 0.0) {
                                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 92) + mediaLayout.getRatio());
                                mediaParams.width = (int) (mediaLayout.getHeight() * 1.6);
                                mediaLayout.setRatio(1.6f);
                                mediaLayout.setLayoutParams(mediaParams);
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 155)
                                        + mediaParams.width + HexDecryptUtils.decrypt(new byte[]{}, 197) + mediaParams.height);
                                if (getTemplateType(BannerAdView.this) >= 9 && getTemplateType(BannerAdView.this) <= 17) {
                                    targetWidth = mediaParams.width + left + right + 2 * DensityUtils.dpToPx(BannerAdView.this.getContext(), 10.0f);
                                } else {
                                    targetWidth = mediaParams.width + left + right;
                                }
                            } else if (mediaLayout.getRatio() == 0.0) {
                                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 25) + mediaLayout.getRatio());
                                mediaParams.width = (int) (mediaLayout.getHeight() * 1.6);
                                mediaLayout.setRatio(1.6f);
                                mediaLayout.setLayoutParams(mediaParams);
                                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 58) + mediaParams.width + HexDecryptUtils.decrypt(new byte[]{}, 193) + mediaParams.height);
                                if (getTemplateType(BannerAdView.this) >= 9 && getTemplateType(BannerAdView.this) <= 17) {
                                    targetWidth = mediaParams.width + left + right + 2 * DensityUtils.dpToPx(BannerAdView.this.getContext(), 10.0f);
                                } else {
                                    targetWidth = mediaParams.width + left + right;
                                }
                            } else if (mediaLayout.getRatio() == 0.0) {
                                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 171) + mediaLayout.getRatio());
                                mediaParams.width = (int) (mediaLayout.getHeight() * 1.6);
                                mediaLayout.setRatio(1.6f);
                                mediaLayout.setLayoutParams(mediaParams);
                                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 172) + mediaParams.width + Base64DecryptUtils.decrypt(new byte[]{}, 87) + mediaParams.height);
                                if (getTemplateType(BannerAdView.this) >= 9 && getTemplateType(BannerAdView.this) <= 17) {
                                    targetWidth = mediaParams.width + left + right + 2 * DensityUtils.dpToPx(BannerAdView.this.getContext(), 10.0f);
                                } else {
                                    targetWidth = mediaParams.width + left + right;
                                }
                            }
                        }
                        // The content view takes the computed width and the full height, so in
                        // landscape it hugs the media plus padding.
                        params.width = targetWidth;
                        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                        getContentView(BannerAdView.this).setLayoutParams(params);
                    }
                    takeAndIncrementPreDrawPasses(BannerAdView.this);
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        try {
            if (templateType == 19 || templateType == 20 || templateType == 21) {
                int tw = DensityUtils.dpToPx(getContext(), 25.0f);
                ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                params.width = tw;
                params.height = tw;
                closeButton.setLayoutParams(params);
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 233));
            }
        } catch (Exception e) {

        }
    }

    public void setChildViewCloseListener(ChildViewCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Shows a bitmap in mediaLayout: the FIT_CENTER image fills the area unless the bitmap is
     * square and under 150 px. Example: 100x100 keeps its own size, centered, while 100x120 fills.
     * Outside templates 9 to 17 the media ratio follows the bitmap, with 1.6 used when width is 0.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.t4v);

        int w = bitmap.getWidth(), h = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        if ((w == h) && (w < 150 || h < 150)) {
            layoutParams.width = w;
            layoutParams.height = h;
        }
        if (templateType >= 9 && templateType <= 17) {
            // Template 15 gives the image 2 dp horizontal and 4 dp vertical padding plus a
            // background drawable.
            if (templateType == 15) {
                int vertical = DensityUtils.dpToPx(getContext(), 4.0f);
                int horizontal = DensityUtils.dpToPx(getContext(), 2.0f);
                imageView.setPadding(horizontal, vertical, horizontal, vertical);
                imageView.setBackgroundResource(R.drawable.jhi);
            }
        } else {
            float ratio = w / (float) h;
            if (ratio == 0) {
                mediaLayout.setRatio(1.6f);
            } else {
                mediaLayout.setRatio(ratio);
            }
        }
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 229)
                + templateType + Base64DecryptUtils.decrypt(new byte[]{}, 248) + mediaLayout.getRatio());

        if (templateType != 15) {
            // All templates except 15 copy the bitmap as RGB_565, store the copy as the cover and
            // pass it to setMediaImage. Those layers go in first, so the FIT_CENTER image added
            // next sits above them.
            Bitmap b = bitmap.copy(Bitmap.Config.RGB_565, true);
            adContent.setCover(b);
            setMediaImage(mediaLayout, b);
        }
        mediaLayout.addView(imageView, layoutParams);

        // The logo row goes last and is anchored bottom-right, so it draws above the media;
        // setGGLogo then fills it.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(this.logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaLayout.setRatio(1.6f);
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 24) + 1.6f);

        setMediaImage(mediaLayout, adContent.getCover());
        mediaLayout.addView(view, layoutParams);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);

        if (templateType == 15) {
            setDialog15TopLayoutParams(mediaLayout);
        }
    }

    /**
     * Adds 44 dp to mediaLayout's top margin, so each call shifts it further. The subtitle row is
     * set to wrap its height with zero weight, and the text block fills the height. mediaLayout
     * must sit in a RelativeLayout and both rows in LinearLayouts, or the casts fail.
     */
    private void setDialog15TopLayoutParams(RatioFrameLayout mediaLayout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
        params.topMargin += DensityUtils.dpToPx(getContext(), 44f);
        mediaLayout.setLayoutParams(params);
        RelativeLayout subtitle = rootView.findViewById(R.id.sme);
        LinearLayout.LayoutParams paramsSubtitle = ((LinearLayout.LayoutParams) subtitle.getLayoutParams());
        paramsSubtitle.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        paramsSubtitle.weight = 0f;
        subtitle.setLayoutParams(paramsSubtitle);

        RelativeLayout layoutText = rootView.findViewById(R.id.dfk);
        LinearLayout.LayoutParams paramsText = ((LinearLayout.LayoutParams) layoutText.getLayoutParams());
        paramsText.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutText.setLayoutParams(paramsText);
    }

    /**
     * Returning 1 makes the close button finish through onCountdown(0); any other value makes it
     * call reset.
     */
    public interface ChildViewCloseListener {
        int onChildClose(AdRequest shareModel);
    }
}
