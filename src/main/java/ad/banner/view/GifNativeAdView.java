/*
 * Builds a fixed-size floating ad card. initViews creates a root frame holding a media container
 * and a logo row, marks the root as clickable and stores ViewOptions whose description and brand
 * ids match those two views. setupLayoutParams reads the fields initViews set, so it must run
 * after it. It stacks the media, logo, border and close button in the root and places this view
 * using four integers parsed from the request. setImageViewParams and setMediaViewParams later put
 * the ad content into the media container.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.toast.DensityUtils;
import app.ads.view.AdViewFactory;
import app.ads.view.NativeAdView;
import ad.overlay.view.MediaAdView;
import com.widget.RatioFrameLayout;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import pl.droidsonroids.gif.GifImageView;

public class GifNativeAdView extends MediaAdView {

    public FrameLayout rootLayout;
    public RatioFrameLayout mediaView;
    public LinearLayout logoLayout;

    public GifNativeAdView(@NonNull Context context, @NonNull NativeAdView adView) {
        super(context, adView);
    }

    @Override
    public String getLayoutType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 55);
    }

    @Override
    public boolean setupLayoutParams() {
        // Position and size of the ad are read from the stored settings
        int widthDimen = Integer.parseInt(request.getString(HexDecryptUtils.decrypt(new byte[]{}, 98)));
        // Each setting goes through Integer.parseInt, so a missing or non-numeric value throws
        // NumberFormatException before any view is added.
        int topMarginDimen = Integer.parseInt(request.getString(HexDecryptUtils.decrypt(new byte[]{}, 170)));
        int widthWrapDimen = Integer.parseInt(request.getString(Base64DecryptUtils.decrypt(new byte[]{}, 154)));
        int heightDimen = Integer.parseInt(request.getString(HexDecryptUtils.decrypt(new byte[]{}, 59)));
        // margin (2dp) insets the close button from the corner, and innerMargin (15dp) is used as
        // the close button's width and height.
        int margin = DensityUtils.dpToPx(getContext(), 2.0F);
        int innerMargin = DensityUtils.dpToPx(getContext(), 15.0F);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(widthWrapDimen, widthWrapDimen * 6 / 5);
        imageParams.gravity = Gravity.CENTER;
        imageParams.setMargins(margin, margin, margin, margin);
        // FrameLayout draws children in the order they are added, so the media goes first and
        // everything added after it draws over it.
        rootLayout.addView(mediaView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        rootLayout.addView(logoLayout, layoutParams);

        setGGLogo(logoLayout);

        // The border fills the root and is added after the media and logo, so its drawable frames
        // them from above.
        GifImageView borderView = new GifImageView(getContext());
        borderView.setScaleType(ImageView.ScaleType.FIT_XY);
        borderView.setBackgroundResource(R.drawable.native_msg_gif_border);
        rootLayout.addView(borderView,new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The close button is added last, so it sits on top of the border and gets taps in the
        // top-right corner.
        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(innerMargin, innerMargin);
        rootLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        rootLayoutParams.setMargins(margin, margin, margin, margin);
        rootLayout.addView(closeView, rootLayoutParams);

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the close button tears down the whole ad through release.
                release();
            }
        });

        // This view is widthWrapDimen by heightDimen, shifted down by topMarginDimen and right by
        // widthDimen used as a left margin.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(widthWrapDimen, heightDimen);
        frameLayoutParams.topMargin = topMarginDimen;
        frameLayoutParams.leftMargin = widthDimen;
        setLayoutParams(frameLayoutParams);
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void initViews() {
        rootLayout = new FrameLayout(getContext());
        mediaView = new RatioFrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // These ids match those passed to ViewOptions below (n_w as description, qkv as brand), so
        // the factory can find these views inside rootLayout.
        rootLayout.setId(R.id.f9e);
        mediaView.setId(R.id.n_w);
        logoLayout.setId(R.id.qkv);

        addView(rootLayout);

        clickableViews.add(rootLayout);

        AdViewFactory.ViewOptions viewOptions = new AdViewFactory.ViewOptions(rootLayout);
        viewOptions.setDescId(R.id.n_w);
        viewOptions.setBrandId(R.id.qkv);
        this.viewOptions = viewOptions;
    }

    @Override
    public void setImageViewParams(Bitmap bmp) {
        // FIT_CENTER keeps the bitmap's aspect ratio inside the full-size container.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bmp);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaView.addView(imageView, imageParams);
    }

    @Override
    public void setMediaViewParams(View adView) {
        // The supplied ad view fills the media container.
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaView.addView(adView, mediaParams);
    }

}
