/*
 * Lays out the ads of one ad string as a horizontal row of banner views. The constructor parses
 * the string through AdManager2, which also registers each request, and makes a BannerAdView for
 * each request that has native data. bindAd adds the banners with equal weight and attaches the
 * card; close releases each banner, detaches the card and then tells the listener.
 */
package ad.banner.view;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ad.manager.AdViewHost;
import ad.overlay.view.AdMediaControl;
import ad.overlay.view.CloseListener;
import app.ads.view.AdContent;

/** A card of the two ads an ad string names: a banner view for each one whose data is loaded, side by side. */
public class PopupCard extends LinearLayout implements AdMediaControl {
    public final List<BannerAdView> cards = new ArrayList<>();
    public CloseListener closeListener;

    public PopupCard(Context context, String adId) {
        super(context);
        // A string that cannot be parsed gives an empty list, and the card then has no banners.
        for (AdRequest request : AdManager2.getInstance4().parseRequests(adId)) {
            AdContent data = AdManager2.getInstance4().getAdResult(request);
            if (data != null) {
                cards.add(new BannerAdView(context, (app.ads.view.NativeAdView) data));
            }
        }
    }

    @Override
    public void bindAd(AdViewHost host) {
        for (BannerAdView card : cards) {
            // A width of 0 with weight 1 splits the row evenly; with two banners, each one takes
            // half.
            addView(card, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        host.attachView(this, "");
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
    }

    @Override
    public void close() {
        for (BannerAdView card : cards) {
            // Banners are released before the card leaves its parent, and the listener hears only
            // after both.
            card.release();
        }
        if (getParent() != null) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
