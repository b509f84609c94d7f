/*
 * Builds an ad overlay whose media comes from the ad content, in this order: a ready-made ad view,
 * a cover bitmap, or an image fetched by URL through the shared image cache. The constructor loads
 * resources as soon as the ad is ready, and that sets the inherited resourcesReady flag.
 * onAdAttached and the async image callback both check or set this flag, then place the media
 * through viewOptions and attach to a host. When no host is given, AdManager2's singleton is used.
 * Load and show failures go to the request, either as reportError or as a tracked event, based on
 * its error code.
 */
package ad.overlay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ad.manager.AdViewHost;
import app.ads.view.AdContent;
import app.ads.view.AdViewFactory;
import app.image.cache.ImageCache;
import app.toast.DensityUtils;
import app.util.LogUtils;

import java.util.List;

public abstract class MediaAdView extends AdOverlayView {

    public MediaAdView(@NonNull Context context, AdContent content) {
        this(context, null, content);
    }

    public MediaAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdContent content) {
        this(context, attrs, 0, content);
    }

    /**
     * Calls setAdResources with a null host, so if the image fetch finishes later, the overlay
     * attaches through the AdManager2 singleton.
     */
    public MediaAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdContent content) {
        super(context, attrs, defStyleAttr, content);
        if (isAdReady()) {
            setAdResources(null);
        }
    }

    @Override
    public void onAdAttached(AdViewHost host) {
        // Does nothing until resources are ready; while an image is still loading, the fetch
        // callback places and attaches the view itself.
        if (resourcesReady) {
            if (viewOptions != null) {
                placeMediaView(viewOptions.build());
            }
            attachToHost(host, getPlacementId());
        }
    }

    public void fetchImage(String url, ImageCache.LoadCallback callback) {
        ImageCache.getInstance5().loadBitmap(getContext(), url, callback);
    }

    /**
     * Returns the first non-empty tag, or the category if there is none, or null without content.
     * Tags ["", "u"] give "u"; a null, empty or all-blank list falls back to getCategory.
     */
    public String getImageUrl() {
        if (adContent != null) {
            List<String> images = adContent.getTags();
            if (images != null && images.size() > 0) {
                for (String image : images) {
                    if (!TextUtils.isEmpty(image)) {
                        return image;
                    }
                }
            }
            return adContent.getCategory();
        } else {
            return null;
        }
    }

    /**
     * Crops to fill the view; when the bitmap is null, a solid background colour is set instead of
     * an image.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(HexDecryptUtils.decrypt(new byte[]{}, 8));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 48)));
        }
        return imageView;
    }

    @Override
    public void attachToHost(AdViewHost host, String placement) {
        // Reads the request field once so that every check below applies to the same object.
        AdRequest slot = request;
        if (slot != null) {
            slot.markAttached();
            slot.prepareForAttach();
            // If the error code isn't -1, a string from the request is compared without case and a
            // mismatch is reported; if it is -1, a SHOW_ERROR event is tracked for the slot.
            if (slot.getErrorCode() != -1) {
                if (!HexDecryptUtils.decrypt(new byte[]{}, 88).equalsIgnoreCase(slot.getString(HexDecryptUtils.decrypt(new byte[]{}, 175)))) {
                    slot.reportMismatch();
                }
            } else {
                AdRequest.trackEvent(slot.getString(HexDecryptUtils.decrypt(new byte[]{}, 23)), AdRequest.AdEventType.SHOW_ERROR, slot.getSlotId());
            }
        }
        // Attach failures are only logged, so the caller gets no signal that the view was not
        // added.
        try {
            if (host != null ) {
                host.attachView(this, placement);
            } else {
                AdManager2.getInstance().attachView(this, placement);
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 165),
                    HexDecryptUtils.decrypt(new byte[]{}, 253), e);
        }
    }

    @Override
    public void placeMediaView(AdViewFactory factory) {
        // Each binding step has its own try block, so the group binding still runs when the layout
        // binding throws. A ClassCastException from a non-FrameLayout params cast is caught there
        // too.
        try {
            adContent.bindLayout(factory, clickableViews, (FrameLayout.LayoutParams) factory.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 157),
                    Base64DecryptUtils.decrypt(new byte[]{}, 194), e);
        }
        try {
            adContent.bindGroup((ViewGroup) factory.getView(), clickableViews, factory.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 223),
                    Base64DecryptUtils.decrypt(new byte[]{}, 100), e);
        }
    }

    public int getTimeoutMillis(AdRequest request) {
        int timeout = request.getInt(Base64DecryptUtils.decrypt(new byte[]{},
                54));
        // A negative value becomes 1000 ms, and zero is kept: -1 gives 1000, 0 gives 0, 2500 gives
        // 2500.
        return timeout < 0 ? 1000 : timeout;
    }

    @Override
    public void setAdResources(AdViewHost host) {
        // Resources are chosen in priority order: an existing ad view, then a cover bitmap, then a
        // remote image.
        View adView = adContent.getAdView();
        if (adView != null) {
            // A View can have only one parent, so it is detached first; adding it to a new parent
            // while it still has one throws IllegalStateException.
            if (adView.getParent() != null) {
                ((ViewGroup) (adView.getParent())).removeView(adView);
            }
            resourcesReady = true;
            setMediaViewParams(adView);
        } else {
            String image = getImageUrl();
            if (adContent.getCover() != null) {
                resourcesReady = true;
                setImageViewParams(adContent.getCover());
            } else {
                // With no view, no cover and no URL, the failure is reported and the method
                // returns with resourcesReady unchanged, so onAdAttached skips placement.
                if (TextUtils.isEmpty(image)) {
                    if (request.getErrorCode() != -1) {
                        request.reportError(HexDecryptUtils.decrypt(new byte[]{},
                                219), Base64DecryptUtils.decrypt(new byte[]{}, 91), "", "");
                    } else {
                        AdRequest.trackEvent(request.getString(HexDecryptUtils.decrypt(new byte[]{}, 71)),
                                AdRequest.AdEventType.LOAD_ERROR, request.getSlotId());
                    }
                    return;
                }
                // The load is asynchronous, so this method returns before the bitmap arrives;
                // placement and attachment happen in onSuccess.
                fetchImage(image, new ImageCache.LoadCallback() {
                    @Override
                    public void onError(String url, String errorMsg) {
                        // The callback runs after the request started, so request is checked
                        // again; if it is null, only a warning is logged.
                        if (request == null) {
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 23),
                                    HexDecryptUtils.decrypt(new byte[]{},
                                            158));
                            return;
                        }
                        // The error goes to the same place as the missing-URL case: reportError
                        // when the code isn't -1, otherwise a LOAD_ERROR event.
                        if (request.getErrorCode() != -1) {
                            request.reportError(HexDecryptUtils.decrypt(new byte[]{},
                                    181), errorMsg, "", "");
                        } else {
                            AdRequest.trackEvent(request.getString(Base64DecryptUtils.decrypt(new byte[]{}, 37)),
                                    AdRequest.AdEventType.LOAD_ERROR, request.getSlotId());
                        }
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (request == null) {
                            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 166),
                                    HexDecryptUtils.decrypt(new byte[]{}, 227));
                            return;
                        }
                        // A null or recycled bitmap can't be drawn, so it is reported as an error
                        // and never stored or shown.
                        if (bitmap == null) {
                            request.reportError(HexDecryptUtils.decrypt(new byte[]{},
                                    141), HexDecryptUtils.decrypt(new byte[]{}, 241), "", "");
                            return;
                        }
                        if (bitmap.isRecycled()) {
                            request.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 159),
                                    HexDecryptUtils.decrypt(new byte[]{}, 82), "", "");
                            return;
                        }
                        // Storing the cover means a later setAdResources call takes the cover
                        // branch without fetching again.
                        adContent.setCover(bitmap);
                        resourcesReady = true;
                        setImageViewParams(bitmap);
                        // 放置广告图
                        if (viewOptions != null) {
                            placeMediaView(viewOptions.build());
                        }
                        // Uses the host passed to setAdResources; from the constructor this is
                        // null, which means the singleton path.
                        attachToHost(host, getPlacementId());
                    }
                });
            }
        }
    }

    /**
     * Gives the content a new AdContent.AdExtra with no members of its own; the TextView argument
     * is not read.
     */
    public void setDownloadListener(TextView download) {
        AdContent.AdExtra info = new AdContent.AdExtra() {

        };
        adContent.setExtraInfo(info);
    }

    /**
     * Appends an optional source label and then a logo image to the layout; with no ad content,
     * nothing is added.
     */
    public void setGGLogo(LinearLayout logoLayout) {
        AdContent ad = adContent;
        if (ad == null) {
            return;
        }
        // The label is added only when the subtitle is non-empty, so the logo may be the only
        // child added.
        if (!TextUtils.isEmpty(ad.getSubtitle())) {
            TextView source = new TextView(getContext());
            source.setId(R.id.tv_source);
            source.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 107)));
            source.setText(ad.getSubtitle());
            source.setPadding(DensityUtils.dpToPx(getContext(), 5), 0, DensityUtils.dpToPx(getContext(), 5), 0);
            source.setGravity(Gravity.CENTER);
            source.setTextColor(Color.WHITE);
            source.setTextSize(10);
            source.setText(ad.getSubtitle());
            logoLayout.addView(source, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Logo height is fixed at 15dp, and this value is also the base for scaling the width.
        int lWidth = DensityUtils.dpToPx(getContext(), 15);

        ImageView logo = new ImageView(getContext());
        int logoWidth = 0;
        // With an icon of 200×100 and 15dp at density 2 (30px), the width is 30*200/100 = 60px.
        // Multiplying before the integer division keeps precision.
        if (ad.getIcon() != null) {
            // scale the logo width by the icon's aspect ratio
            logoWidth = lWidth * ad.getIcon().getWidth() / ad.getIcon().getHeight();
            logo.setImageBitmap(ad.getIcon());
        } else {
            // Without an icon, a bundled drawable at a fixed 30dp width is used.
            logoWidth = DensityUtils.dpToPx(getContext(), 30);
            logo.setImageResource(R.drawable.f9t);
        }
        logo.setId(R.id.klu);
        LinearLayout.LayoutParams coupLogoParams = new LinearLayout.LayoutParams(logoWidth,
                DensityUtils.dpToPx(getContext(), 15));
        // A 10dp left margin keeps the logo apart from the label or the layout edge.
        coupLogoParams.leftMargin = DensityUtils.dpToPx(getContext(), 10);
        logoLayout.addView(logo, coupLogoParams);
    }
}
