/*
 * Adapts the ad framework's AdSource contract by forwarding most ad calls (splash, load, open,
 * close, timeout cleanup) to the PageCache singleton. loadAdSource passes the banner's params to
 * PageCache, refreshes the static isAcBackOpen flag from SecureConfig, and creates the
 * AdSessionManager singleton. onDestroy hands AdManager's request config to PageCache for
 * teardown. checkAD does nothing.
 */
package com.ads.adapter;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.wzjuwt.SecureConfig;

import ads.base.core.agent.AdBannerView;
import ads.base.core.agent.AdItem;
import ads.base.core.agent.AdManager;
import ads.base.core.agent.AdSource;
import ads.base.core.agent.PlaceholderHolder;
import ads.base.agent.core.log.Logger4;
import ads.base.core.session.core.AdSessionManager;
import app.ad.template.PageCache;

public class Nyko extends AdSource {

    public final static String adapterName = Base64DecryptUtils.decrypt(new byte[]{}, 171);
    public final static String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 12);

    public boolean isinitBH = false;

    /**
     * Static, so one value is shared by every instance; it stays false until loadAdSource first
     * runs and is overwritten on each later call.
     */
    public static boolean isAcBackOpen;

    @Override
    public String getName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 7);
    }

    @Override
    public boolean init(Activity context) {
        // The base class is set up first; the method returns true no matter what happens after.
        super.init(context);

        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 75));
        return true;
    }

    @Override
    public void loadAdSource(AdBannerView adv) {

        PageCache.getInstance().loadAdSource(adv.getParams());
        // Recomputed on every load, so a changed SecureConfig value takes effect on the next load;
        // true only on an exact, case-sensitive match.
        isAcBackOpen = SecureConfig.fetchValue(HexDecryptUtils.decrypt(new byte[]{}, 104)).equals(Base64DecryptUtils.decrypt(new byte[]{}, 150));
        // Called only so the singleton gets created.
        AdSessionManager.getInstance();
    }

    @Override
    public void openSplash(String adUnitId, String codeId, String interval, String bd) {

        PageCache.getInstance().openSplash(adUnitId, codeId, interval, bd);
    }

    /**
     * Overload for callers holding an AdItem instead of separate ids.
     */
    public void openSplash(AdItem adItem, String codeId) {
        PageCache.getInstance().openSplash(adItem, codeId);
    }

    @Override
    public void openAD(AdItem adItem, PlaceholderHolder result) {

        PageCache.getInstance().openAD(adItem, result);
    }

    @Override
    public void loadAD(AdItem adItem) {

        PageCache.getInstance().loadAD(adItem);
    }

    @Override
    public void closeAD(AdItem adItem) {

        PageCache.getInstance().closeAD(adItem);
    }

    @Override
    public void clearTimeOutAd(AdItem adItem) {
        PageCache.getInstance().clearTimeOutAd(adItem);
    }

    /**
     * Deliberately empty: checks are a no-op for this source.
     */
    @Override
    public void checkAD(AdItem adItem) {
    }

    @Override
    public void onDestroy() {
        // PageCache teardown runs before the base class's own teardown.
        PageCache.getInstance().destroyAd(AdManager.getInstance().getRequestConfig());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger4.trace(HexDecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 193));
    }
}
