/*
 * Builds the view for a native ad overlay in one of two shapes, chosen by the request's template
 * id. Templates 9, 10 and 11 get a bare frame holding the host's ad view and a close icon. Every
 * other template inflates a full layout with title, description, call-to-action button and media
 * area. The order is initViews first, which builds the views and listeners, then bindAd, which
 * sizes the view and either places the media at once or loads the ad resources. Images shown in
 * the media area may be kept in backgroundBitmap, which release recycles.
 */
package ad.banner.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.manager.AdRequest;
import ad.manager.AdViewHost;
import ad.overlay.view.MediaAdView;
import app.ads.view.AdViewFactory;
import app.ads.view.NativeAdView;
import app.image.cache.ImageCache;
import app.toast.DensityUtils;
import app.util.LogUtils;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.xd.smmfg.mi.R;

public class NativeAdOverlayView extends MediaAdView {
    public RatioFrameLayout mediaContainer;
    public TextView titleView;
    public TextView descriptionView;
    public TextView actionButton;
    /**
     * Holds the bitmap this view owns: either a copy made in setImageViewParams or one delivered
     * by an image fetch. Because of that, release can recycle it without touching a caller's
     * bitmap.
     */
    public Bitmap backgroundBitmap;
    public ImageView closeButton;
    public LinearLayout infoLayout;
    public ViewGroup rootView;
    /**
     * Pixel height set by setupLayoutParams from the per-template dp value. It is also used as the
     * view's layout height.
     */
    public int bodyHeight;
    /**
     * Template id copied from the request in initViews. setupLayoutParams and inflateLayout must
     * run after that copy, because both branch on it.
     */
    public int layoutType;

    public NativeAdOverlayView(Context context, NativeAdView nativeAdView) {
        super(context, nativeAdView);
        Base64DecryptUtils.decrypt(new byte[]{}, 20);
    }

    @Override
    public void release() {
        super.release();
        // The isRecycled check and the null reset make a repeated release a no-op, so the bitmap
        // is never recycled twice.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * Used for templates 9 to 11. It never assigns titleView, descriptionView, actionButton or
     * mediaContainer, so those fields stay null on this path.
     */
    public final void buildCloseLayout() {
        rootView = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        addView(rootView, lp);
        AdViewFactory.ViewOptions options = new AdViewFactory.ViewOptions(rootView);
        options.setDescId(R.id.n_w);
        viewOptions = options;
        int iconsize = DensityUtils.dpToPx(getContext(), 18);
        if (adContent.getAdView() != null) {
            View closeView = adContent.getAdView();
            try {
                // A View can have only one parent, and adding it while still attached throws in
                // Android. So the host's view is detached first, and any failure there is only
                // printed.
                if (closeView.getParent() != null) {
                    ((ViewGroup) closeView.getParent()).removeView(closeView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout container = new FrameLayout(getContext());
            container.setId(R.id.n_w);
            int adicon = DensityUtils.dpToPx(getContext(), 2);
            FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(adicon, adicon);
            clp.gravity = Gravity.LEFT | Gravity.TOP;
            // Offsets the ad view's container by half the close icon size, so the container starts
            // inside the corner where the close icon sits.
            clp.leftMargin = clp.topMargin = iconsize / 2;
            container.addView(closeView);
            rootView.addView(container, clp);
        }
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(iconsize, iconsize);
        clp.gravity = Gravity.LEFT | Gravity.TOP;
        // Added after the ad view's container, so the close icon is drawn above it in the
        // FrameLayout.
        rootView.addView(closeButton, clp);
    }

    /**
     * Must run after one of the layout builders, because closeButton and actionButton are set
     * there; a button that is still null simply gets no listener.
     */
    public final void bindListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing only releases the view's resources, including backgroundBitmap; it
                    // does not remove the view here.
                    release();
                }
            });
        }
        // Consumes clicks on the ad view itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (actionButton != null) {
            // The download handling is attached only when a call-to-action button exists, which
            // happens only on the inflated layout.
            setDownloadListener(actionButton);
        }
    }

    public final void inflateLayout() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.h2g, null);
        rootView = (ViewGroup) root;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        addView(rootView, lp);
        this.titleView = (TextView) findViewById(R.id.n7j);
        this.descriptionView = (TextView) findViewById(R.id.ax2);
        this.closeButton = (ImageView) findViewById(R.id.r6a);
        this.infoLayout = (LinearLayout) findViewById(R.id.qkv);
        this.mediaContainer = (RatioFrameLayout) findViewById(R.id.n_w);
        View ctaContainer = findViewById(R.id.ep6);
        AdViewFactory.ViewOptions options = new AdViewFactory.ViewOptions(rootView);
        options.setDescId(R.id.n_w);
        options.setBrandId(R.id.qkv);
        viewOptions = options;
        // Starts from a fixed fallback label and replaces it with the ad's own CTA text when that
        // text is non-empty.
        String cta = Base64DecryptUtils.decrypt(new byte[]{}, 108);
        if (!TextUtils.isEmpty(adContent.getCtaText())) {
            cta = adContent.getCtaText();
        }
        if (!TextUtils.isEmpty(adContent.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(adContent.getTitle());
        } else {
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(adContent.getDescription())) {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(adContent.getDescription());
        } else {
            descriptionView.setVisibility(GONE);
        }
        // An empty title was hidden just above; this block shows it again with a fixed fallback
        // text, so after this step the title is always visible.
        if (TextUtils.isEmpty(adContent.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 102));
        }
        ViewGroup.LayoutParams ctaLp = ctaContainer.getLayoutParams();
        // Template 4 uses the yvy button stretched to full width. Every other inflated template
        // uses the yrw button at wrap-content width. Whichever button is chosen is also registered
        // as the media id in viewOptions.
        if (layoutType == 4) {
            actionButton = (TextView) findViewById(R.id.yvy);
            viewOptions.setMediaId(R.id.yvy);
            ctaLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            actionButton = (TextView) findViewById(R.id.yrw);
            viewOptions.setMediaId(R.id.yrw);
            ctaLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        actionButton.setVisibility(VISIBLE);
        actionButton.setText(cta);
        ctaContainer.setLayoutParams(ctaLp);
        String adpos = request.getPosition();
        // Only when the request position matches one fixed string does the close button get a
        // right-alignment rule; otherwise it keeps the layout's placement.
        if (!TextUtils.isEmpty(adpos) && HexDecryptUtils.decrypt(new byte[]{}, 99).equals(adpos)) {
            RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            clp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    @Override
    public void initViews() {
        layoutType = request.getTemplateId();
        // Templates 9, 10 and 11 take the bare close layout; any other id, including unknown ones,
        // inflates the full layout.
        if (layoutType == 9 || layoutType == 10 || layoutType == 11) {
            buildCloseLayout();
        } else {
            inflateLayout();
        }
        // The whole overlay is registered as clickable, in addition to whatever the superclass
        // collects.
        clickableViews.add(this);
        bindListeners();
    }

    // Sizes the view for the layout type; types 9-11 return false
    @Override
    public boolean setupLayoutParams() {
        boolean adjustDone = false;
        int descHeightDp = 100;
        // Templates 9 to 11 leave adjustDone false and do not touch titleView or descriptionView,
        // which are null on the close-layout path. For example, template 11 keeps the default 100
        // dp and returns false, while template 2 keeps 100 dp with two description lines and
        // returns true. Any id not listed, such as 0 or 5, falls to default: single-line text, 50
        // dp.
        switch (layoutType) {
            case 1:
                descriptionView.setLines(2);
                adjustDone = true;
                descHeightDp = 80;
                break;
            case 2:
                descriptionView.setLines(2);
                adjustDone = true;
                break;
            case 3:
                descriptionView.setLines(3);
                adjustDone = true;
                descHeightDp = 120;
                break;
            case 4:
                descriptionView.setLines(3);
                adjustDone = true;
                descHeightDp = 150;
                break;
            case 9:
                descHeightDp = 50;
                break;
            case 10:
                descHeightDp = 80;
                break;
            case 11:
                break;
            default:
                titleView.setLines(1);
                descriptionView.setLines(1);
                adjustDone = true;
                descHeightDp = 50;
                break;
        }
        // The dp value is converted with DensityUtils.dpToPx and then used as the fixed height,
        // with full width, inside a FrameLayout parent.
        bodyHeight = DensityUtils.dpToPx(getContext(), descHeightDp);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.bodyHeight));
        return adjustDone;
    }

    public final void setMediaView(RatioFrameLayout target, Bitmap defaultBitmap) {
        // With a bitmap, the image is drawn center-cropped and the sr8 mask is laid over it at
        // full size. The mask comes second so it sits on top. Without a bitmap, the image comes
        // from the ad's URL, or a flat background color is used when there is no URL.
        if (defaultBitmap != null) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 33));
            defaultBitmap.getWidth();
            defaultBitmap.getHeight();
            ImageView imgView = createImageView(getContext(), defaultBitmap);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(-1, -1);
            target.addView(imgView, iconParams);
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.sr8);
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(-1, -1);
            target.addView(maskView, maskParams);
        } else {
            final String imgUrl = getImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 48));
                // The empty image view and the mask are added before the fetch starts, so the
                // loaded bitmap later appears under the mask.
                final ImageView imgView = createImageView(getContext(), null);
                FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(-1, -1);
                iconParams.gravity = Gravity.CENTER;
                target.addView(imgView, iconParams);
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.sr8);
                FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(-1, -1);
                target.addView(maskView, maskParams);
                this.fetchImage(imgUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onError(String url, String msg) {
                        // When the request is null, the callback only logs and returns without
                        // changing views. Otherwise a failed load falls back to a background
                        // color.
                        if (getAdData(NativeAdOverlayView.this) == null) {
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 233));
                            return;
                        }
                        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 135) + msg);
                        target.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 58)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bmp) {
                        if (getAdModel(NativeAdOverlayView.this) == null) {
                            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 151));
                            return;
                        }
                        if (bmp == null) {
                            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 117));
                            target.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 104)));
                        } else {
                            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 53));
                            // The fetched bitmap is stored as backgroundBitmap before it is
                            // displayed, so release will recycle it later.
                            setBackgroundBitmap(NativeAdOverlayView.this, bmp);
                            imgView.setImageBitmap(getBitmap(NativeAdOverlayView.this));
                        }
                    }
                });
            } else {
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 0));
                target.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 240)));
            }
        }
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 19));
    }

    public static Bitmap setBackgroundBitmap(NativeAdOverlayView view, Bitmap bitmap) {
        view.backgroundBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBitmap(NativeAdOverlayView view) {
        return view.backgroundBitmap;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The aspect ratio is width over height; for example, a 1200 by 750 bitmap gives 1.6,
        // which drives the media container's shape. mediaContainer is assigned in this class only
        // by inflateLayout.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        final ImageView iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setImageBitmap(bitmap);
        iconView.setId(R.id.t4v);
        float ratio = (float) w / h;
        mediaContainer.setRatio(ratio);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(-1, -1);
        iconParams.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy becomes the owned backgroundBitmap. It is drawn cropped with the
        // mask via setMediaView, and the original bitmap is then added above both. The container
        // therefore gains at least three children, and that count is logged.
        Bitmap bg = bitmap.copy(Bitmap.Config.RGB_565, true);
        backgroundBitmap = bg;
        setMediaView(mediaContainer, bg);
        mediaContainer.addView(iconView, iconParams);
        int childCount = mediaContainer.getChildCount();
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 242) + childCount);
        setGGLogo(infoLayout);
    }

    @Override
    public void setMediaViewParams(View view) {
        // Fixed 1.6 ratio for media views. The cover bitmap from adContent goes through
        // setMediaView; if it is null, that path loads the image URL instead.
        float ratio = 1.6f;
        mediaContainer.setRatio(ratio);
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(-1, -2);
        viewParams.rightMargin = DensityUtils.dpToPx(getContext(), 4);
        viewParams.gravity = Gravity.CENTER;
        setMediaView(mediaContainer, adContent.getCover());
        // Added after setMediaView, so the media view is drawn above the image and its mask.
        mediaContainer.addView(view, viewParams);
        setGGLogo(infoLayout);
    }

    /**
     * Both accessors return the same request. The anonymous fetch callback uses them to check
     * whether the request is still present.
     */
    public static AdRequest getAdModel(NativeAdOverlayView view) {
        return view.request;
    }

    public static AdRequest getAdData(NativeAdOverlayView view) {
        return view.request;
    }

    @Override
    public String getLayoutType() {
        // The fixed string returned here is also passed as the click id when bindAd takes the
        // template 9 to 11 path.
        return Base64DecryptUtils.decrypt(new byte[]{}, 214);
    }

    @Override
    public void notifyAdClicked(AdViewHost host, String clickId) {
        super.notifyAdClicked(host, clickId);
        // On the close-layout path there is no action button, so only the superclass handling
        // runs.
        if (actionButton == null) {
            return;
        }
        AnimatorSet scaleSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(actionButton, Base64DecryptUtils.decrypt(new byte[]{}, 19), 1f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(actionButton, Base64DecryptUtils.decrypt(new byte[]{}, 55), 1f, 0.8f, 1f);
        // A repeat count of -1 repeats forever, so the button keeps pulsing 1 to 0.8 to 1 once a
        // second. The set is stored in animatorSet, the only handle through which it can be
        // reached.
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        scaleSet.setDuration(1000);
        scaleSet.play(scaleX).with(scaleY);
        animatorSet = scaleSet;
        scaleSet.start();
    }

    @Override
    public void bindAd(AdViewHost host) {
        // A view that already has a parent is refused: the refusal is logged and reported through
        // the request, and no sizing or binding happens.
        if (getParent() != null) {
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 61) + this);
            request.reportError(HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 247), "", "");
            return;
        }
        boolean adjustDone = setupLayoutParams();
        // Templates 9 to 11 skip resource loading. They are marked ready, their viewOptions are
        // placed and the click notification is sent at once. All other templates load resources
        // through setAdResources and then run onAdAttached.
        if (!adjustDone) {
            resourcesReady = true;
            if (viewOptions != null) {
                placeMediaView(viewOptions.build());
            }
            notifyAdClicked(host, getLayoutType());
            return;
        }
        setAdResources(host);
        onAdAttached(host);
    }
}
