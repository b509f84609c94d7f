/*
 * Shows a feed ad as a fixed-height strip inflated from a layout resource. The strip holds a ratio
 * frame for the image or media, a description, a title, a button text and a close icon. initViews
 * looks up these views, fills the texts from adContent with fallbacks, adds the logo holder and
 * registers the clickable views. setImageViewParams or setMediaViewParams then puts a background
 * image and the content into the ratio frame. The bitmap held in cachedBitmap is recycled by
 * release, which the close icon also calls, and an ad click starts a repeating animation on the
 * description view.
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

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.xd.smmfg.mi.R;

import ad.manager.AdViewHost;
import app.ads.view.AdContent;
import app.ads.view.AdViewFactory;
import ad.overlay.view.MediaAdView;
import app.toast.DensityUtils;
import app.image.cache.ImageCache;
import app.util.LogUtils;

public class FeedAdView extends MediaAdView {
    public RelativeLayout adContainer;
    public TextView titleTextView;
    public ViewGroup inflatedView;
    public RatioFrameLayout videoView;
    public LinearLayout logoLayout;
    /**
     * Bitmap this view recycles in release: either the RGB_565 copy made in setImageViewParams or
     * the bitmap loaded in addBackgroundImage.
     */
    public Bitmap cachedBitmap;
    /**
     * Static and mutable, so a change affects every instance. It sets the strip height and,
     * through the 16:9 ratio, the media width.
     */
    public static int defaultHeightDp = 100;

    // Decrypted at class load; the result is not kept
    static {
        HexDecryptUtils.decrypt(new byte[]{}, 165);
    }

    public FeedAdView(@NonNull Context context, AdContent content) {
        super(context, content);
    }

    @Override
    public void release() {
        super.release();
        // The isRecycled check and the null reset let release run more than once without recycling
        // twice.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public String getLayoutType() {
        // The layout type is a fixed string.
        return HexDecryptUtils.decrypt(new byte[]{}, 48);
    }

    @Override
    public boolean setupLayoutParams() {
        // Example: at density 2, 100 dp gives a full-width strip 200 px high.
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(getContext(), defaultHeightDp)));
        return true;
    }

    @Override
    public void initViews() {
        // Inflated with no parent, so the XML root's layout attributes are dropped; the params
        // below place it at the bottom of this view.
        inflatedView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.zr3, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(inflatedView, lp);
        // findViewById searches this view's hierarchy, which now contains the inflated layout.
        adContainer = findViewById(R.id.f9e);
        titleTextView = findViewById(R.id.yrw);
        TextView btnTextView = findViewById(R.id.yz5);
        TextView titleView = findViewById(R.id.sws);
        videoView = findViewById(R.id.n_w);
        ImageView closeContentView = findViewById(R.id.onz);
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.qkv);
        RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The logo holder sits in the bottom-right corner of adContainer.
        logoLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adContainer.addView(logoLayout, logoLp);
        AdViewFactory.ViewOptions viewOptions = new AdViewFactory.ViewOptions(inflatedView);
        viewOptions.setMediaId(R.id.yrw);
        viewOptions.setDescId(R.id.n_w);
        viewOptions.setBrandId(R.id.qkv);
        viewOptions.setIconId(R.id.yz5);
        viewOptions.setTitleId(R.id.sws);
        this.viewOptions = viewOptions;
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // Width is the strip height times 16/9 in integer arithmetic: at density 2, 200 * 16 / 9 =
        // 355 px.
        params.width = DensityUtils.dpToPx(getContext(), defaultHeightDp) * 16 / 9;
        videoView.setLayoutParams(params);
        clickableViews.add(adContainer);
        clickableViews.add(videoView);
        clickableViews.add(titleTextView);
        clickableViews.add(btnTextView);
        // An empty title hides titleView with INVISIBLE, which keeps its space in the layout.
        String title = !TextUtils.isEmpty(adContent.getTitle()) ? adContent.getTitle() : "";
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
        String desc = adContent.getDescription();
        if (!TextUtils.isEmpty(desc)) {
            titleTextView.setText(desc);
        } else {
            // Without a description, a fixed fallback text is shown.
            titleTextView.setText(HexDecryptUtils.decrypt(new byte[]{}, 186));
        }
        btnTextView.setText(!TextUtils.isEmpty(adContent.getCtaText()) ? adContent.getCtaText()
                : Base64DecryptUtils.decrypt(new byte[]{}, 166));
        // Setting even an empty listener makes this view clickable, so taps that reach it are
        // consumed here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The close icon tears the ad down through release.
        closeContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
        setDownloadListener(titleTextView);
    }

    /**
     * Fills parent with two full-size layers, a content image with the sr8 drawable above it, or
     * falls back to a plain background color.
     */
    public final void addBackgroundImage(final FrameLayout parent, Bitmap backgroundBitmap) {
        if (backgroundBitmap != null) {
            parent.addView(createImageView(
                    getContext(), backgroundBitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                            .MATCH_PARENT));
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.sr8);
            parent.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT));
        } else {
            // With no bitmap, the image comes from getImageUrl. Both layers are added now, and the
            // bitmap is set when fetchImage reports back.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView adImageView = createImageView(getContext(), null);
                parent.addView(adImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT));
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.sr8);
                parent.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT));
                fetchImage(imageUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // When request is null the result is dropped and no view is touched.
                        if (request == null) {
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 217));
                            return;
                        }
                        // A null bitmap is handled like onError: a fixed background color replaces
                        // the image.
                        if (bitmap == null) {
                            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 255));
                            parent.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 181)));
                            return;
                        }
                        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 251));
                        // The loaded bitmap becomes cachedBitmap so that release recycles it.
                        cachedBitmap = bitmap;
                        adImageView.setImageBitmap(cachedBitmap);
                    }

                    @Override
                    public void onError(String url, String errorMsg) {
                        if (request == null) {
                            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 166));
                            return;
                        }
                        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 185) + errorMsg);
                        parent.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 98)));
                    }
                });
            } else {
                // With neither a bitmap nor a URL, only a fixed background color is set.
                parent.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 180)));
            }
        }
        // Logged on every path, before any asynchronous fetch has finished.
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 26));
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.t4v);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // A small square bitmap keeps its pixel size, centered; anything else fills the frame.
        // Example: 100 by 100 stays 100 by 100, while 200 by 200 or 100 by 120 fill the frame.
        if (width == height && (width < 150 || height < 150)) {
            lp.width = width;
            lp.height = height;
        }
        // The mutable RGB_565 copy becomes the background and is what release recycles, while the
        // original stays in imageView.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        addBackgroundImage(videoView, cachedBitmap);
        // Added after the background, so it is drawn above both background layers.
        videoView.addView(imageView, lp);
        setGGLogo(logoLayout);
    }

    @Override
    public void setDownloadListener(TextView downloadTextView) {
        AdContent.AdExtra adExtra = new AdContent.AdExtra() {
        };
        adContent.setExtraInfo(adExtra);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // getCover may be null, which sends addBackgroundImage to its URL or color fallback.
        addBackgroundImage(videoView, adContent.getCover());
        videoView.addView(mediaView, lp);
        setGGLogo(logoLayout);
    }

    @Override
    public void notifyAdClicked(AdViewHost host, String clickId) {
        super.notifyAdClicked(host, clickId);
        AnimatorSet set = new AnimatorSet();
        // The 13 values swing the property between 15 and -15 six times per pass. The set's 1000
        // ms duration applies to this animator, so each pass takes one second, and a repeat count
        // of -1 repeats it without end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(titleTextView, HexDecryptUtils.decrypt(new byte[]{}, 219), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        animator.setRepeatCount(-1);
        set.setDuration(1000);
        set.play(animator);
        // The running set is stored in the inherited animatorSet field.
        animatorSet = set;
        set.start();
    }
}
