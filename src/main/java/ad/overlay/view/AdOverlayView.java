package ad.overlay.view;

import android.animation.Animator;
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
    public Animator animatorSet;
    public Bitmap cachedBitmap;
    public CloseListener closeListener;
    public boolean resourcesReady;
    public boolean laidOut;

    public AdOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdContent ad) {
        super(context, attrs, defStyleAttr);
        adContent = ad;
        request = ad != null ? ad.getRequest() : null;
        if (adContent != null && request != null) {
            initViews();
            laidOut = setupLayoutParams();
        }
    }

    /** The ad has its data and its views could be laid out. */
    public boolean isAdReady() {
        return adContent != null && request != null && laidOut;
    }

    public String getPlacementId() {
        return request != null ? request.getSlotId() : "";
    }

    /** Layout parameters of the view; false when the ad cannot be laid out. */
    public boolean setupLayoutParams() {
        return true;
    }

    /** Creates the child views (before {@link #setupLayoutParams}) and fills {@link #viewOptions} and {@link #clickableViews}. */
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

    @Override
    public void close() {
        release();
    }

    /** The ad was clicked; subclasses add their own response. */
    public void notifyAdClicked(AdViewHost host, String clickId) {
    }

    public void onCountdown(int countdown) {
    }

    public void reset() {
        resourcesReady = false;
    }

    /** Takes the view off screen, ends its animation and tells the close listener; subclasses free their bitmaps. */
    public void release() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        clickableViews.clear();
        if (closeListener != null) {
            CloseListener listener = closeListener;
            closeListener = null;
            listener.onClose();
        }
    }
}
