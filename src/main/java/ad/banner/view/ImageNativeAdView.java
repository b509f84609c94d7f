/*
 * Shows a full-screen image ad from an inflated template. initViews inflates the template picked
 * by the request's template id, fills the title, description and brand from adContent, registers
 * the clickable views and wires the listeners. The media arrives later through setImageViewParams
 * (a bitmap) or setMediaViewParams (a view). Both pass through setupMedia and then add the logo
 * row on top. A click shows the cover view, after a delay if the request gives one, and starts a
 * pulsing animation. Tapping the cover calls release, which also recycles the bitmap this view
 * owns.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.image.cache.ImageCache;
import app.util.LogUtils;
import ad.manager.AdViewHost;
import app.ads.view.AdContent;
import app.ads.view.AdViewFactory;
import app.ads.view.NativeAdView;
import ad.overlay.view.MediaAdView;
import com.widget.RatioFrameLayout;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

public class ImageNativeAdView extends MediaAdView {

    /**
     * Template ids returned by request.getTemplateId; any id other than 17 is treated as 16.
     */
    private static final int VARIANT_48X48 = 16;
    private static final int VARIANT_40X40 = 17;

    public View rootView;
    public ImageView coverView;
    public TextView brandView;
    public RatioFrameLayout mediaView;
    public TextView titleView;
    public TextView descView;
    /**
     * Set by inflateAdLayout and read by maskText, so inflation must happen before any text is
     * masked.
     */
    public int variant;
    public int layoutRes;
    /**
     * The bitmap this view owns, either the copy made in setImageViewParams or the one loaded in
     * setupMedia; release recycles it.
     */
    public Bitmap mediaBitmap;
    public LinearLayout logoLayout;

    public ImageNativeAdView(@NonNull Context context, @NonNull NativeAdView adView) {
        super(context, adView);
    }

    @Override
    public String getLayoutType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 230);
    }

    @Override
    public boolean setupLayoutParams() {
        // Fills the parent and is centred in it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        return true;
    }

    /**
     * 重写以实现广告视图的自定义创建逻辑
     */
    @Override
    public void initViews() {
        // Runs first because the findViewById lookups below only find views from the inflated
        // template, and because it sets variant for maskText.
        inflateAdLayout();

        AdViewFactory.ViewOptions viewOptions = new AdViewFactory.ViewOptions(rootView);
        viewOptions.setMediaId(R.id.yrw);
        viewOptions.setDescId(R.id.n_w);
        viewOptions.setBrandId(R.id.qkv);
        viewOptions.setIconId(R.id.yz5);
        viewOptions.setTitleId(R.id.sws);
        this.viewOptions = viewOptions;

        rootView = findViewById(R.id.f9e);
        coverView = findViewById(R.id.onz);
        // The logo row is built in code, not inflated; it gets the qkv id so the brand id in
        // ViewOptions points to it once it is added to the media container.
        logoLayout = new LinearLayout(getContext());
        brandView = findViewById(R.id.yz5);
        mediaView = findViewById(R.id.n_w);
        titleView = findViewById(R.id.sws);
        descView = findViewById(R.id.yrw);

        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        logoLayout.setId(R.id.qkv);

        clickableViews.add(rootView);
        clickableViews.add(mediaView);
        clickableViews.add(descView);

        // A null or empty title becomes empty text and the title is hidden with INVISIBLE, so it
        // still takes up its space in the template.
        String titleText = !TextUtils.isEmpty(adContent.getTitle()) ? adContent.getTitle() : "";

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }

        String descSource = adContent.getDescription();
        // A missing description falls back to a fixed string; both paths go through maskText.
        String descText = !TextUtils.isEmpty(descSource) ? maskText(descSource) : maskText(Base64DecryptUtils.decrypt(new byte[]{}, 19));

        descView.setText(descText);

        // The null check lets a template without this view skip the brand. The brand becomes
        // clickable only when the view exists.
        if (brandView != null) {
            String brandText = !TextUtils.isEmpty(adContent.getBrand()) ? adContent.getBrand() : Base64DecryptUtils.decrypt(new byte[]{}, 158);
            brandView.setText(brandText);
            clickableViews.add(brandView);
        }

        // Called after the lookups above because the listeners it installs use rootView and
        // coverView.
        setViewListener(descView);

        // The cover stays hidden until notifyAdClicked shows it.
        coverView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setImageViewParams(Bitmap bmp) {
        ImageView imageView = new ImageView(getContext());
        imageView.setId(R.id.t4v);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bmp);

        // The copy is mutable RGB_565 (two bytes per pixel). The copy, not bmp, goes to setupMedia
        // and is later recycled in release.
        mediaBitmap = bmp.copy(Bitmap.Config.RGB_565, true);

        setupMedia(mediaView, mediaBitmap);

        // Added after setupMedia's image and overlay, so this FIT_CENTER image draws above them,
        // and the logo row added next draws above it.
        mediaView.addView(imageView, imageParams);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaView.addView(logoLayout, layoutParams);

        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View adView) {
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adParams.gravity = Gravity.CENTER;

        // A fixed 1.6 is passed to the container's setRatio and logged.
        float ratio = 1.6f;

        mediaView.setRatio(ratio);

        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 169) + ratio);

        // A null cover sends setupMedia down its URL-loading path.
        setupMedia(mediaView, adContent.getCover());

        // A ConstraintLayout is added without explicit params; any other view fills the container,
        // centred.
        if (adView instanceof ConstraintLayout) {
            mediaView.addView(adView);
        } else {
            mediaView.addView(adView, adParams);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaView.addView(logoLayout, layoutParams);

        setGGLogo(logoLayout);
    }

    // Fills the media container with the given bitmap, or loads the ad image when there is none
    public final void setupMedia(RatioFrameLayout mediaView, Bitmap mediaBitmap) {
        ImageView imageView;
        if (mediaBitmap != null) {
            imageView = createImageView(getContext(), mediaBitmap);
            mediaView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView backView = new ImageView(getContext());
            backView.setScaleType(ImageView.ScaleType.FIT_XY);
            backView.setImageResource(R.drawable.sr8);
            mediaView.addView(backView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                imageView = createImageView(getContext(), null);
                mediaView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView backView = new ImageView(getContext());
                backView.setScaleType(ImageView.ScaleType.FIT_XY);
                backView.setImageResource(R.drawable.sr8);
                mediaView.addView(backView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                fetchImage(url, new ImageCache.LoadCallback() {
                    @Override
                    public void onError(String url, String message) {
                        // A null request ends the callback after a warning, so no view is changed.
                        if (request == null) {
                            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 201));
                            return;
                        }
                        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 112) + message);
                        mediaView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 54)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap loadedBitmap) {
                        if (request == null) {
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 160));
                            return;
                        }
                        if (loadedBitmap == null) {
                            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 123));
                            mediaView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 239)));
                            return;
                        }

                        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 31));
                        // Storing the loaded bitmap in the field makes release recycle it too.
                        ImageNativeAdView.this.mediaBitmap = loadedBitmap;
                        imageView.setImageBitmap(loadedBitmap);
                    }
                });
            } else {
                mediaView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 139)));
            }
        }
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 99));
    }

    private void setViewListener(TextView descView) {
        // An empty listener still makes this view clickable, so taps that reach it are consumed
        // here rather than passed to views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        adContent.setExtraInfo(new AdContent.AdExtra() {
        });

        // Stretches the inner layout to the root's size until it fills it
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // On each layout pass the les view is compared with the root. If it is smaller in
                // either dimension, it is given the root's size, which causes another pass; once
                // it is at least as large, the listener removes itself. Example: root 1080×1920,
                // les 1080×1500, so the params become 1080×1920; on the next pass the sizes match
                // and the listener is removed.
                ViewGroup.LayoutParams layoutParams = rootView.findViewById(R.id.les).getLayoutParams();
                int rw = rootView.getWidth();
                int rh = rootView.getHeight();

                View view = rootView.findViewById(R.id.les);
                int vw = view.getWidth();
                int vh = view.getHeight();

                if (vw < rw || vh < rh) {
                    layoutParams.width = rw;
                    layoutParams.height = rh;
                    view.setLayoutParams(layoutParams);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the shown cover tears down the ad.
                release();
            }
        });
    }

    @Override
    public void notifyAdClicked(AdViewHost host, String clickId) {
        super.notifyAdClicked(host, clickId);
        // A positive timeout delays showing the cover by that many milliseconds; zero or less
        // shows it at once. new Handler() posts to the calling thread's Looper.
        int showTimeout = getTimeoutMillis(request);
        if (showTimeout > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    coverView.setVisibility(View.VISIBLE);
                }
            }, showTimeout);
        } else {
            coverView.setVisibility(View.VISIBLE);
        }
        // btn_layout pulses on two properties together, each going 1→0.8→1 over 1000 ms and
        // repeating without end. The set is kept in the inherited animatorSet field.
        View btnLLayout = rootView.findViewById(R.id.btn_layout);
        AnimatorSet aniSet = new AnimatorSet();
        ObjectAnimator pulseAnimator = ObjectAnimator.ofFloat(btnLLayout, Base64DecryptUtils.decrypt(new byte[]{}, 174), 1f, 0.8f, 1f);
        ObjectAnimator pairedPulseAnimator = ObjectAnimator.ofFloat(btnLLayout, HexDecryptUtils.decrypt(new byte[]{}, 42), 1f, 0.8f, 1f);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pairedPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        aniSet.setDuration(1000);
        aniSet.play(pulseAnimator).with(pairedPulseAnimator);
        animatorSet = aniSet;
        aniSet.start();
    }

    @Override
    public void release() {
        // The superclass teardown runs first. The isRecycled check and nulling the field make a
        // second release call do nothing to the bitmap.
        super.release();
        if (mediaBitmap != null && !mediaBitmap.isRecycled()) {
            mediaBitmap.recycle();
            mediaBitmap = null;
        }
    }

    // For a four-character text in the default variant, inserts a separator in the middle
    public final String maskText(String text) {
        // Example: in variant 16, "ABCD" becomes "AB" + separator + "CD". Empty text, any other
        // length, or variant 17 is returned unchanged.
        return !TextUtils.isEmpty(text) && text.length() == 4 && variant == VARIANT_48X48 ? text.substring(0, 2) + Base64DecryptUtils.decrypt(new byte[]{}, 133) + text.substring(2) : text;
    }

    public final void inflateAdLayout() {
        // The template id decides the layout below and the behaviour of maskText.
        variant = request.getTemplateId();

        // An unknown variant falls back to the default one and is stored again
        switch (variant) {
            case VARIANT_40X40:
                layoutRes = R.layout.ioy;
                break;
            // An unknown id is reset to 16 and noted as an extra on the request. With no break, it
            // falls through into the 16 case, so it gets the same layout. Example: id 5 becomes
            // variant 16 with layout otr.
            default:
                variant = VARIANT_48X48;
                request.addExtra(HexDecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 117));
            case VARIANT_48X48:
                layoutRes = R.layout.otr;
                break;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // Inflating with a null parent drops the template root's XML layout params, so the
        // full-width, wrap-height, centred params below apply instead.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        addView(view, layoutParams);

        // Color.parseColor throws IllegalArgumentException if the colour string cannot be parsed.
        setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 168)));
    }

}
