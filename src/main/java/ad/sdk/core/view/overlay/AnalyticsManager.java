/*
 * Builds an ad view: it inflates a media layout and a separate bottom bar, registers their view
 * ids on an AdViewBinder.Builder, fills the title, description and button text from appContext,
 * and adds the media layout to itself. initView must run first, because setImageViewParams,
 * setMediaViewParams and getBottomView all use views that only initView assigns.
 * setImageViewParams puts a mutable RGB_565 copy of the ad bitmap into rootView and layers it with
 * a cover overlay under the image. That bitmap is the state shared with the image-load callback,
 * and destroy recycles it. The bottom bar is not attached here and is handed out through
 * getBottomView.
 */
package ad.sdk.core.view.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.widget.RatioFrameLayout;
import com.xd.smmfg.mi.R;

import ad.sdk.util.core.log.Logger4;

public class AnalyticsManager extends ad.sdk.core.view.view.BaseAdView {

    /**
     * Simple class name, used as the log tag for every message this class writes.
     */
    private static final String mediaLayout = AnalyticsManager.class.getSimpleName();
    /**
     * Bitmap shown as the cropped background behind the ad image. It starts as a copy of the ad
     * bitmap and may be replaced by a bitmap the loader delivers. destroy recycles it and sets it
     * to null.
     */
    private Bitmap rootView;
    /**
     * The media_container inside the inflated media layout. It holds the background, the overlay
     * and the ad image or media view.
     */
    private RatioFrameLayout closeContainer;
    private ImageView titleView;
    private ImageView logoLayout;
    private RelativeLayout buttonView;
    private View closeButton;
    private View.OnClickListener subtitleView;

    public AnalyticsManager(@NonNull Context context, ad.sdk.core.view.AdResult adResult) {
        super(context, adResult);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ad_image);
        logoLayout.setImageBitmap(bitmap);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.CENTER;

        // Small images keep their own size instead of filling the container
        if (width < 150 || height < 150) {
            layoutParams2.width = width;
            layoutParams2.height = height;
        }

        // Works on a mutable copy, so recycling rootView in destroy does not touch the caller's
        // bitmap. RGB_565 uses 2 bytes per pixel and has no alpha channel.
        rootView = bitmap.copy(Bitmap.Config.RGB_565, true);

        // The background and overlay are added before the image view. FrameLayout draws later
        // children on top, so the ad image ends up above them.
        addCoverImage(closeContainer, rootView);

        closeContainer.addView(imageView, layoutParams2);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        closeContainer.addView(mediaView, layoutParams2);
        if (!TextUtils.isEmpty(appContext.getMediaUrl())) {
            Glide.with(mediaView.getContext()).load(appContext.getMediaUrl()).into(logoLayout);
        }
    }

    @Override
    public void initView() {
        // Root of the media layout. The builder made from it is stored in the inherited uuid
        // field, and the later view ids are registered through uuid.
        closeButton = View.inflate(getContext(), R.layout.ad_media_view, null);
        ad.sdk.core.view.AdViewBinder.Builder builder = new ad.sdk.core.view.AdViewBinder.Builder(closeButton);
        builder.setMediaViewId(R.id.media_container);
        uuid = builder;
        closeContainer = (RatioFrameLayout) closeButton.findViewById(R.id.media_container);
        titleView = (ImageView) closeButton.findViewById(R.id.icon_image);
        // Inflated with no parent and not added to this view; callers reach it through
        // getBottomView.
        buttonView = (RelativeLayout) View.inflate(getContext(), R.layout.ad_bottom_view, null);
        TextView titleTextView = (TextView) buttonView.findViewById(R.id.tv_tittle);
        logoLayout = (ImageView) buttonView.findViewById(R.id.bottom_image);
        uuid.setTitleViewId(R.id.tv_tittle);
        TextView descView = (TextView) buttonView.findViewById(R.id.tv_desc);
        uuid.setDescViewId(R.id.tv_desc);
        TextView buttonTextView = (TextView) buttonView.findViewById(R.id.tv_btn);
        uuid.setButtonViewId(R.id.tv_btn);
        uuid.setMediaViewId(R.id.media_container);
        titleTextView.setText(appContext.getTitle());
        descView.setText(appContext.getDescription());
        buttonTextView.setText(appContext.getButtonText());
        // Adds the three text views to the inherited textViews list.
        textViews.add(titleTextView);
        textViews.add(descView);
        textViews.add(buttonTextView);
        // The icon is set only when appContext has a bitmap; otherwise the layout's own icon
        // drawable stays.
        if (appContext.getIconBitmap() != null) {
            titleView.setImageBitmap(appContext.getIconBitmap());
        }
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.CENTER;
        addView(closeButton, layoutParams2);
    }

    @Override
    public boolean isCloseable() {
        // This view always reports itself as closeable.
        return true;
    }


    @Override
    public String getImageUrl() {
        // The string returned here is the fallback cover URL that addCoverImage uses when it gets
        // no bitmap.
        return Base64DecryptUtils.decrypt(new byte[]{}, 112);
    }

    /**
     * Handles three cases. With a bitmap, it adds a CENTER_CROP image and a cover_overlay, both
     * filling the container. With no bitmap but a non-empty URL, it adds an empty image and the
     * overlay, then loads the URL asynchronously. With neither, it only sets a background color.
     * The closing log line runs in every case.
     */
    private void addCoverImage(final RatioFrameLayout container, Bitmap bitmap) {
        final String coverUrl;
        final ImageView mainHandler;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            mainHandler = createImageView(getContext(), bitmap);
            mainHandler.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(mainHandler, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            final ImageView coverImageView = new ImageView(getContext());
            coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            coverImageView.setImageResource(R.drawable.cover_overlay);
            container.addView(coverImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


        } else {
            coverUrl = getImageUrl();
            if (!TextUtils.isEmpty(coverUrl)) {
                mainHandler = createImageView(getContext(), null);
                FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                iconParams.gravity = Gravity.CENTER;
                container.addView(mainHandler, iconParams);

                final ImageView coverImageView = new ImageView(getContext());
                coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                coverImageView.setImageResource(R.drawable.cover_overlay);
                container.addView(coverImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Both callbacks first check that debugOn is non-null; if it is null they log an
                // error and leave the views unchanged.
                loadImage(coverUrl, new ad.sdk.util.core.image.core.ImageLoadCallback() {


                    @Override
                    public void onTextLoaded(String imageUrl, String html) {


                        if (getDebugOn(AnalyticsManager.this) == null) {
                            Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 79));

                        } else {
                            Logger4.logInfo(mediaLayout, Base64DecryptUtils.decrypt(new byte[]{}, 193) + html);
                            // Text content instead of an image: the HTML is logged and the
                            // container gets a background color in place of a picture.
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 102)));
                        }

                    }

                    @Override
                    public void onImageLoaded(String imageUrl, Bitmap bitmap) {
                        if (getDebugFlag(AnalyticsManager.this) == null) {
                            Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 35));

                        } else {
                            if (bitmap != null) {
                                Logger4.logInfo(mediaLayout, HexDecryptUtils.decrypt(new byte[]{}, 123));
                                // Stored in rootView so that destroy recycles the loaded bitmap,
                                // then shown in the image view added above.
                                setRootView(AnalyticsManager.this, bitmap);
                                mainHandler.setImageBitmap(getRootView(AnalyticsManager.this));


                            } else {
                                Logger4.logInfo(mediaLayout, HexDecryptUtils.decrypt(new byte[]{}, 246));
                                // A null bitmap leaves the image view empty and colors the
                                // container background instead.
                                container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 220)));
                            }
                        }
                    }
                });

            } else {

                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 104)));
            }

        }
        Logger4.logInfo(mediaLayout, HexDecryptUtils.decrypt(new byte[]{}, 74));
    }

    public RelativeLayout getBottomView() {
        return buttonView;
    }

    /**
     * Static accessors that let the anonymous callback reach rootView and the inherited debugOn
     * field. getDebugFlag and getDebugOn both return debugOn.
     */
    public static Bitmap setRootView(AnalyticsManager analyticsManager, Bitmap rootView) {
        return analyticsManager.rootView = rootView;
    }

    public static Bitmap getRootView(AnalyticsManager analyticsManager) {
        return analyticsManager.rootView;
    }

    public static ad.sdk.core.util.AdConfig getDebugFlag(AnalyticsManager analyticsManager) {
        return analyticsManager.debugOn;
    }

    public static ad.sdk.core.util.AdConfig getDebugOn(AnalyticsManager analyticsManager) {
        return analyticsManager.debugOn;
    }

    public static String getMediaLayout() {
        return mediaLayout;
    }

    @Override
    public void destroy() {
        // Logs the config value, then runs the base cleanup, then frees the bitmap.
        Logger4.logError(mediaLayout, HexDecryptUtils.decrypt(new byte[]{}, 240) + debugOn.getConfigValue());
        super.destroy();
        // The isRecycled check avoids recycling the bitmap twice. Setting the field to null makes
        // a second destroy skip this block.
        if (rootView != null && !rootView.isRecycled()) {
            rootView.recycle();
            rootView = null;
        }
    }
}
