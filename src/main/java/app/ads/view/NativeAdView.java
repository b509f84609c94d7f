/*
 * Concrete AdContent that adds setters for the ad's texts, icon, category, brand, payload, view
 * and listeners, plus accessors for the request, video listener and payload. Its overrides return
 * the same fields as the base getters.
 */
package app.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.manager.AdRequest;

import java.util.List;

public class NativeAdView extends AdContent{
    /**
     * The context goes to AdContent, which does not keep it.
     */
    public NativeAdView(Context context, AdRequest requestId) {
        super(context, requestId);
    }

    @Override
    public String getDescription() {

        return description;
    }
    /**
     * Throws NullPointerException after release, since tags is then null, or when list is null.
     */
    public void addTags(List<String> list) {
        this.tags.addAll(list);
    }

    public AdRequest getAdRequest() {
        return request;
    }

    public AdVideoListener getVideoListener() {
        return videoListener;
    }

    @Override
    public String getCtaText() {
        return ctaText;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Replaces any earlier listener; AdContent.bindGroup calls it if set.
     */
    public void setGroupListener(AdGroupListener groupListener) {
        this.groupListener = groupListener;
    }
    public Object getPayload() {
        return payload;
    }

    /**
     * release only drops this bitmap and does not recycle it.
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Replaces any earlier listener; AdContent.bindLayout calls it if set.
     */
    public void setLayoutListener(AdLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }


}
