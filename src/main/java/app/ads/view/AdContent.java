/*
 * Holds one native ad's data, tied to an AdRequest: texts, icon and cover bitmaps, tags, an opaque
 * payload and listener hooks. bindGroup and bindLayout pass the caller's views and layout params
 * to the matching listener. When the request exists and its placement id is not -1, they also
 * record a tracking event whose names depend on isVideoAd, then call notifyChanged. release stops
 * the request, recycles the cover, drops field references and finally destroys the request, so the
 * object is not meant for reuse afterwards. NativeAdView supplies most setters.
 */
package app.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.manager.AdRequest;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdContent   {

    /**
     * Null with the no-arg constructor; every use in this class checks for null first.
     */
    public AdRequest request;

    public String title;
    public String subtitle;
    public String description;
    public Bitmap icon;
    public Bitmap cover;
    public String category;
    public String brand;
    /**
     * Starts empty; release clears it and sets it to null, so getTags returns null afterwards.
     */
    public List<String> tags = new ArrayList<>();
    public String ctaText;
    public AdContent.AdMeta meta;
    public Object payload;
    public AdContent.AdGroupListener groupListener;
    public AdContent.AdLayoutListener layoutListener;
    public AdContent() {
    }

    /**
     * The context is not stored; only the request is kept.
     */
    public AdContent(Context context, AdRequest request) {
        super();
        this.request = request;
    }




    /**
     * The cast throws ClassCastException unless params is a FrameLayout.LayoutParams or subclass;
     * null passes the cast.
     */
    public void bindGroup(ViewGroup container, List<View> clickableViews, ViewGroup.LayoutParams params) {
        layoutGroup(container, clickableViews, (FrameLayout.LayoutParams) params);

    }

    public void layoutGroup(ViewGroup container, List<View> clickableViews, FrameLayout.LayoutParams params) {
        // The listener is optional; tracking below still runs without one.
        if (groupListener != null) {
            groupListener.onGroupLayout(container, clickableViews, params);
        }
        // A placement id of -1 skips both the tracking event and notifyChanged.
        if (request != null && request.getPlacementId() != -1) {
            if (request.isVideoAd()) {
                request.trackEvent(Base64DecryptUtils.decrypt(new byte[]{},177), Base64DecryptUtils.decrypt(new byte[]{},184));
            } else {
                request.trackEvent(HexDecryptUtils.decrypt(new byte[]{},158), HexDecryptUtils.decrypt(new byte[]{},92));
            }

            request.notifyChanged();
        }
    }

    public String getSubtitle() {
        return subtitle;
    }
    public String getDescription() {
        return description;
    }
    public AdRequest getRequest() {
        return request;
    }
    public List<String> getTags() {
        return tags;
    }
    /**
     * Same flow as layoutGroup, but it goes through layoutListener and an AdViewFactory and uses
     * its own event names.
     */
    public void bindLayout(AdViewFactory viewFactory, List<View> clickableViews, FrameLayout.LayoutParams params) {

        if (layoutListener != null) {
            layoutListener.onLayout(viewFactory, clickableViews, params);
        }
        if (request != null && request.getPlacementId() != -1) {
            if (request.isVideoAd()) {
                request.trackEvent(HexDecryptUtils.decrypt(new byte[]{},250), HexDecryptUtils.decrypt(new byte[]{},210));
            } else {
                request.trackEvent(HexDecryptUtils.decrypt(new byte[]{},64), Base64DecryptUtils.decrypt(new byte[]{},217));
            }
            request.notifyChanged();
        }
    }



    public String getCtaText() {
        return ctaText;
    }

    public View getAdView() {
        return adView;
    }


    public void setExtraInfo(AdExtra info) {
        this.extraInfo = info;
    }
    public String getBrand() {
        return brand;
    }
    public Bitmap getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }
    public Bitmap getIcon() {
        return icon;
    }

    public void release() {
        if (this.request != null) {
            // The request is stopped first and destroyed only at the end, after the fields are
            // cleared.
            this.request.stop();
        }
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{},149), HexDecryptUtils.decrypt(new byte[]{},149));
        // The isRecycled check prevents recycling twice; the icon bitmap is only dereferenced, not
        // recycled.
        if (cover != null && !cover.isRecycled()) {
            cover.recycle();
        }
        cover = null;

        icon = null;

        if (payload != null) {
            payload = null;
        }


        if (tags != null) {
            tags.clear();
            tags = null;
        }
        if (meta != null) {
            meta = null;
        }
        if (groupListener != null) {
            groupListener = null;
        }
        if (extraInfo != null) {
            extraInfo = null;
        }
        if (videoListener != null) {
            videoListener = null;
        }

        // The request reference itself is kept after destroy, so getRequest still returns it.
        if (request != null) {
            request.destroy();
        }
        if (adView != null) {
            adView = null;
        }

    }

    public interface AdMeta {

    }



    public void setCover(Bitmap cover) {
        this.cover = cover;
    }
    public String getCategory() {
        return category;
    }








    public interface AdLayoutListener {
        void onLayout(AdViewFactory viewFactory, List<View> clickableViews, FrameLayout.LayoutParams params);
    }

    public interface AdGroupListener {
        void onGroupLayout(ViewGroup container, List<View> clickableViews, FrameLayout.LayoutParams params);
    }
    public interface AdVideoListener {
        void onVideoError(int errorType, String reserved);

        void onVideoLoad();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();
        void onVideoAdStartPlay();
        void onVideoAdComplete();
    }
    /**
     * Declared here but cleared by release and read through NativeAdView.getVideoListener.
     */
    public AdContent.AdVideoListener videoListener;
    public AdExtra extraInfo;
    public View adView;
    public interface AdExtra {

    }


}
