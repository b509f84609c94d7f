package ad.overlay.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdRequest;
import ad.manager.AdViewHost;
import app.ads.view.AdContent;
import app.ads.view.AdViewFactory;
import app.ads.view.NativeAdView;

/**
 * Base of the native/banner/feed ad views: holds the ad, its request and the views that take clicks, builds the
 * subclass's layout through its hooks, and hands shows, clicks and closes on to the host.
 */
public abstract class AdOverlayView extends FrameLayout implements AdMediaControl {
    public AdContent adContent;
    public AdRequest request;
    public AdViewHost host;
    public AdViewFactory.ViewOptions viewOptions;
    public final List<View> clickableViews = new ArrayList<>();
    public AnimatorSet animatorSet;
    public CloseListener closeListener;
    public boolean resourcesReady;

    public AdOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdView ad) {
        super(context, attrs, defStyleAttr);
        adContent = ad;
        request = ad != null ? ad.getAdRequest() : null;
        if (setupLayoutParams()) {
            initViews();
        }
    }

    public boolean isAdReady() {
        return adContent != null && request != null;
    }

    public String getPlacementId() {
        return request != null ? request.getSlotId() : "";
    }

    /** Layout parameters of the view; false when the ad cannot be laid out. */
    public boolean setupLayoutParams() {
        return true;
    }

    /** Creates the child views and fills {@link #viewOptions} and {@link #clickableViews}. */
    public void initViews() {
    }

    public String getLayoutType() {
        return "";
    }

    public abstract void onAdAttached(AdViewHost host);

    public abstract void attachToHost(AdViewHost host, String placement);

    public abstract void placeMediaView(AdViewFactory media);

    public abstract void setAdResources(AdViewHost host);

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View mediaView);

    @Override
    public void bindAd(AdViewHost host) {
        this.host = host;
        onAdAttached(host);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void onClick() {
        notifyAdClicked(host, getPlacementId());
    }

    /** The ad was clicked; subclasses add their own response. */
    public void notifyAdClicked(AdViewHost host, String clickId) {
    }

    public void onCountdown(int countdown) {
    }

    public void reset() {
        resourcesReady = false;
    }

    public void release() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        clickableViews.clear();
    }

    /** Takes the view off screen and tells the close listener. */
    public void destroy() {
        release();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
