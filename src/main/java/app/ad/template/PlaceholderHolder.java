/*
 * Routes ad events from other ad platforms to one of seven helper objects, picking the helper by
 * matching the ad's id against a fixed set of ids. One shared instance, from getInstance, owns the
 * helpers, a single pending item and a map of pending items keyed by placement id. When
 * AdSdkManager reports it is not available, onEvent parks its item and starts loadAd, while
 * dispatch only parks its item in the map. The success callback of that download replays the
 * single item through route and then each map item through dispatch. onAdClick, dispatch and
 * onAdEvent use the same id match but call different methods on the chosen helper.
 */
package app.ad.template;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.core.ad.log.AdLogger;
import app.core.ad.model.AdItem;
import app.core.ad.model.AdResult;

/**
 * 其他平台广告生命周期控制
 */
public class PlaceholderHolder{
    /**
     * The seven helper fields are set once in the constructor, and the branch methods read them
     * without a null check.
     */
    public CDKeyDialog appContext;

    public ActivityChecker mainHandler;

    public AnalyticsManager workHandler;

    public ActivityLifecycleDelegate debugOn;

    public AdBannerView sdkDebug;

    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    public static PlaceholderHolder instance;

    public AdViewCallback enabled;

    public AdItemHandler uuid;

    /**
     * Single item parked by onEvent. A later call overwrites it, and the success callback in
     * loadAd replays it through route.
     */
    public AdItem pendingItem;

    /**
     * Items parked by dispatch while the SDK is unavailable, keyed by placement id as a string.
     * The success callback in loadAd drains this map and then clears it.
     */
    public Map<String, AdItem> pendingItems = new HashMap<>();

    /**
     * Creates each helper and calls its init before creating the next one, so every helper is
     * ready before any branch method can reach it.
     */
    public PlaceholderHolder() {
        appContext = new CDKeyDialog();
        appContext.init();

        mainHandler = new ActivityChecker();
        mainHandler.init();

        workHandler = new AnalyticsManager();
        workHandler.init();

        debugOn = new ActivityLifecycleDelegate();
        debugOn.init();

        sdkDebug = new AdBannerView();
        sdkDebug.init();

        enabled = new AdViewCallback();
        enabled.init();

        uuid = new AdItemHandler();
        uuid.init();
    }

    /**
     * True from the start of a download until its onSuccess runs. loadAd checks it so that a
     * second download is not started meanwhile.
     */
    public boolean loading;

    /**
     * Passes a click and its result to the helper picked by the ad id. For ids 4 and 9 it also
     * logs the ad id, placement id and position. The id must be non-null, since its hashCode is
     * taken.
     */
    public void onAdClick(AdItem adInfo, AdResult adResult) {
        String adId = adInfo.getAdId();
        // map the ad id to a branch index, -1 when it matches none
        int branch = -1;
        // The hash is checked first and equals confirms the match, so an id that only shares a
        // hash with a known id still leaves branch at -1.
        switch (adId.hashCode()) {
            case -2143881299:
                if (adId.equals(HexDecryptUtils.decrypt(new byte[]{}, 16))) {
                    branch = 0;
                }
                break;
            case -1733298371:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 124))) {
                    branch = 1;
                }
                break;
            case -1643404568:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 116))) {
                    branch = 2;
                }
                break;
            case -1396342996:
                if (adId.equals(HexDecryptUtils.decrypt(new byte[]{}, 128))) {
                    branch = 3;
                }
                break;
            case -985760068:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
                    branch = 4;
                }
                break;
            case -895866265:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 141))) {
                    branch = 5;
                }
                break;
            case 108417:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 243))) {
                    branch = 6;
                }
                break;
            case 112202875:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 159))) {
                    branch = 7;
                }
                break;
            case 115328330:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
                    branch = 8;
                }
                break;
            case 433879839:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 157))) {
                    branch = 9;
                }
                break;
            default:
                break;
        }
        String s;
        String tag;
        // Branches 0, 1, 2 and 6 share debugOn. Every other known branch has its own helper,
        // except 4 and 9, which share uuid.
        switch (branch) {
            case 0:
            case 1:
            case 2:
            case 6:
                debugOn.track(adInfo, adResult);
                return;
            case 3:
                appContext.show(adInfo, adResult);
                return;
            // Branches 4 and 9 only build a message and a tag here and then leave the switch. The
            // log and uuid.track after the switch run for these two alone.
            case 4:
                s = Base64DecryptUtils.decrypt(new byte[]{}, 79) + adId + Base64DecryptUtils.decrypt(new byte[]{}, 237)
                        + adInfo.getPlacementId()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 119) + adInfo.getPosition();
                tag = HexDecryptUtils.decrypt(new byte[]{}, 57);
                break;
            case 5:
                sdkDebug.play(adInfo, adResult);
                return;
            // Branch 7 writes its own log line before asking enabled for an ad, then returns, so
            // it skips the shared log below.
            case 7: {
                String s1 = Base64DecryptUtils.decrypt(new byte[]{}, 207) + adId + Base64DecryptUtils.decrypt(new byte[]{}, 118)
                        + adInfo.getPlacementId()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 128) + adInfo.getPosition();
                AdLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 41), s1);
                enabled.requestAd(adInfo, adResult);
            }
                return;
            case 8:
                workHandler.sendAd(adInfo, adResult);
                return;
            case 9:
                s = Base64DecryptUtils.decrypt(new byte[]{}, 216) + adId + HexDecryptUtils.decrypt(new byte[]{}, 224)
                        + adInfo.getPlacementId()
                        + HexDecryptUtils.decrypt(new byte[]{}, 102) + adInfo.getPosition();
                tag = HexDecryptUtils.decrypt(new byte[]{}, 75);
                break;
            // An id with no match does nothing.
            default:
                return;
        }
        // Reached only from branches 4 and 9, which are the only ones that set both s and tag.
        AdLogger.log(tag, s);
        uuid.track(adInfo, adResult);
    }

    /**
     * Lazily creates the shared instance. Every call after the first returns the same object.
     */
    public static PlaceholderHolder getInstance() {
        if (instance == null) {
            instance = new PlaceholderHolder();
        }
        return instance;
    }

    /**
     * Hands one item to every helper in a fixed order. Unlike the other methods, nothing here
     * depends on the ad id.
     */
    public void initAll(AdItem adInfo) {
        appContext.setup(adInfo);
        mainHandler.check(adInfo);
        workHandler.track(adInfo);
        debugOn.record(adInfo);
        sdkDebug.start(adInfo);
        enabled.prepare(adInfo);
        uuid.ready(adInfo);
    }

    /**
     * Starts at most one download through AdSdkManager. It does nothing when the SDK is already
     * available or a download is still in flight.
     */
    public void loadAd(String uuid, String eventSource) {
        if (AdSdkManager.getInstance().isAvailable() || loading) {
            return;
        }
        // Set before download is called, so a second call made before onSuccess returns early.
        loading = true;
        AdSdkManager.getInstance().download(uuid, new AdSdkManager.StateCallback() {
            @Override
            public void onSuccess() {
                loading = false;
                // Logs how many map items are parked before they are replayed.
                String s = HexDecryptUtils.decrypt(new byte[]{}, 110) + getPendingItems(PlaceholderHolder.this).size();
                AdLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 236), s);
                // The single item from onEvent goes through route with the eventSource given to
                // this loadAd call, not the one from its own onEvent call.
                if (getPendingItem(PlaceholderHolder.this) != null) {
                    dispatchEvent(PlaceholderHolder.this, getPendingItem(PlaceholderHolder.this),
                            eventSource);
                }
                if (getPendingItems(PlaceholderHolder.this) != null
                        && getPendingItems(PlaceholderHolder.this).size() > 0) {
                    // Each parked map item goes through dispatch again. The map is cleared only
                    // after the loop has visited all of them.
                    for (AdItem adInfo : (Collection<AdItem>) getPendingItems(PlaceholderHolder.this).values()) {
                        dispatch(adInfo);
                    }
                    getPendingItems(PlaceholderHolder.this).clear();
                }
            }
        });

    }

    /**
     * Sends an item to the helper picked by its id once the SDK is available. Otherwise it parks
     * the item and returns without starting a download.
     */
    public void dispatch(AdItem adInfo) {
        String adId = adInfo.getAdId();
        if (!AdSdkManager.getInstance().isAvailable()) {
            // The key is the placement id as a string, so a second item with the same placement id
            // replaces the first and only the latest is kept. Example: two items with placement 7
            // leave one entry under "7".
            pendingItems.put("" + adInfo.getPlacementId(), adInfo);
            return;
        }

        // Logs the id, the placement id and the current number of parked items.
        String s = HexDecryptUtils.decrypt(new byte[]{}, 88) + adId + HexDecryptUtils.decrypt(new byte[]{}, 221) + adInfo.getPlacementId()
                + HexDecryptUtils.decrypt(new byte[]{}, 220) + pendingItems.size();
        AdLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 86), s);
        // map the ad id to a branch index, -1 when it matches none
        int branch = -1;
        switch (adId.hashCode()) {
            case -2143881299:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 106))) {
                    branch = 0;
                }
                break;
            case -1733298371:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 142))) {
                    branch = 1;
                }
                break;
            case -1643404568:
                if (adId.equals(HexDecryptUtils.decrypt(new byte[]{}, 167))) {
                    branch = 2;
                }
                break;
            case -1396342996:
                if (adId.equals(HexDecryptUtils.decrypt(new byte[]{}, 184))) {
                    branch = 3;
                }
                break;
            case -985760068:
                if (adId.equals(HexDecryptUtils.decrypt(new byte[]{}, 7))) {
                    branch = 4;
                }
                break;
            case -895866265:
                if (adId.equals(HexDecryptUtils.decrypt(new byte[]{}, 36))) {
                    branch = 5;
                }
                break;
            case 108417:
                if (adId.equals(HexDecryptUtils.decrypt(new byte[]{}, 213))) {
                    branch = 6;
                }
                break;
            case 112202875:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 203))) {
                    branch = 7;
                }
                break;
            case 115328330:
                if (adId.equals(HexDecryptUtils.decrypt(new byte[]{}, 187))) {
                    branch = 8;
                }
                break;
            case 433879839:
                if (adId.equals(HexDecryptUtils.decrypt(new byte[]{}, 101))) {
                    branch = 9;
                }
                break;
            default:
                break;
        }
        String s1;
        String tag;
        // Same branch table as onAdClick, but each helper gets only the item. Branches 4 and 9 end
        // in uuid.dispatchNow after the shared log.
        switch (branch) {
            case 0:
            case 1:
            case 2:
            case 6:
                debugOn.validate(adInfo);
                return;
            case 3:
                appContext.bind(adInfo);
                return;
            case 4:
                s1 = Base64DecryptUtils.decrypt(new byte[]{}, 158) + adId + Base64DecryptUtils.decrypt(new byte[]{}, 157)
                        + adInfo.getPlacementId()
                        + HexDecryptUtils.decrypt(new byte[]{}, 68) + adInfo.getPosition();
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 76);
                break;
            case 5:
                sdkDebug.enable(adInfo);
                return;
            // Branch 7 logs its own line and queues the item with enabled, then returns before the
            // shared log.
            case 7: {
                String s2 = Base64DecryptUtils.decrypt(new byte[]{}, 109) + adId + HexDecryptUtils.decrypt(new byte[]{}, 186)
                        + adInfo.getPlacementId()
                        + HexDecryptUtils.decrypt(new byte[]{}, 5) + adInfo.getPosition();
                AdLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 166), s2);
                enabled.queue(adInfo);
            }
                return;
            case 8:
                workHandler.open(adInfo);
                return;
            case 9:
                s1 = Base64DecryptUtils.decrypt(new byte[]{}, 47) + adId + Base64DecryptUtils.decrypt(new byte[]{}, 197)
                        + adInfo.getPlacementId()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 47) + adInfo.getPosition();
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 58);
                break;
            default:
                return;
        }
        AdLogger.log(tag, s1);
        uuid.dispatchNow(adInfo);
    }

    /**
     * Goes to sdkDebug.open when eventSource equals one fixed value and to debugOn.route for
     * anything else. TextUtils.equals accepts nulls, so a null eventSource matches only a null
     * value.
     */
    public final void route(AdItem adInfo, String eventSource) {
        if (TextUtils.equals(eventSource, HexDecryptUtils.decrypt(new byte[]{}, 215))) {
            sdkDebug.open(adInfo);
        } else {
            debugOn.route(adInfo);
        }
    }

    /**
     * While the SDK is unavailable, it parks the item as the single pending item and starts a
     * download keyed by the item's key. Otherwise it routes the item at once.
     */
    public void onEvent(AdItem adInfo, String eventSource) {
        if (!AdSdkManager.getInstance().isAvailable()) {
            pendingItem = adInfo;
            loadAd(adInfo.getKey(), eventSource);
            return;
        }

        route(adInfo, eventSource);
    }


    /**
     * While the SDK is unavailable, it starts a download keyed by placementId and returns. The
     * request is not parked, so it is not replayed after the download.
     */
    public void getUuid(String uuid, String placementId, String position, String eventSource) {
        if (!AdSdkManager.getInstance().isAvailable()) {
            loadAd(placementId, eventSource);
            return;
        }

        // Holds six entries: the four arguments under their own keys plus two fixed key and value
        // pairs. These are wrapped into a new AdItem for route.
        Map<String, String> tt = new HashMap<>();
        tt.put(Base64DecryptUtils.decrypt(new byte[]{}, 225), uuid);
        tt.put(HexDecryptUtils.decrypt(new byte[]{}, 53), placementId);
        tt.put(Base64DecryptUtils.decrypt(new byte[]{}, 91), position);
        tt.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), eventSource);
        tt.put(HexDecryptUtils.decrypt(new byte[]{}, 188),
                Base64DecryptUtils.decrypt(new byte[]{}, 24));
        tt.put(HexDecryptUtils.decrypt(new byte[]{}, 170),
                Base64DecryptUtils.decrypt(new byte[]{}, 18));
        route(new AdItem(tt), eventSource);
    }

    /**
     * Logs the incoming ad id, then passes the item to the helper picked by that id. Unknown ids
     * are logged but not forwarded.
     */
    public void onAdEvent(AdItem adInfo) {
        String adId = adInfo.getAdId();
        String s = HexDecryptUtils.decrypt(new byte[]{}, 212) + adId;
        AdLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 238), s);
        // map the ad id to a branch index, -1 when it matches none
        int branch = -1;
        switch (adId.hashCode()) {
            case -2143881299:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 20))) {
                    branch = 0;
                }
                break;
            case -1733298371:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 109))) {
                    branch = 1;
                }
                break;
            case -1643404568:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
                    branch = 2;
                }
                break;
            case -1396342996:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 35))) {
                    branch = 3;
                }
                break;
            case -985760068:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 61))) {
                    branch = 4;
                }
                break;
            case -895866265:
                if (adId.equals(HexDecryptUtils.decrypt(new byte[]{}, 29))) {
                    branch = 5;
                }
                break;
            case 108417:
                if (adId.equals(HexDecryptUtils.decrypt(new byte[]{}, 51))) {
                    branch = 6;
                }
                break;
            case 112202875:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
                    branch = 7;
                }
                break;
            case 115328330:
                if (adId.equals(HexDecryptUtils.decrypt(new byte[]{}, 70))) {
                    branch = 8;
                }
                break;
            case 433879839:
                if (adId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 84))) {
                    branch = 9;
                }
                break;
            default:
                break;
        }
        // Unlike onAdClick and dispatch, branches 4 and 9 share one handleEvent call with no extra
        // log line.
        switch (branch) {
            case 0:
            case 1:
            case 2:
            case 6:
                debugOn.onLoad(adInfo);
                break;
            case 3:
                appContext.onShow(adInfo);
                break;
            case 4:
            case 9:
                uuid.handleEvent(adInfo);
                break;
            case 5:
                sdkDebug.onClose(adInfo);
                break;
            case 7:
                enabled.handleSuccess(adInfo);
                break;
            case 8:
                workHandler.onResult(adInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Takes no action for any activity.
     */
    public void onActivityCreated(Activity activity) {
    }

    /**
     * Uses only the first argument as the download key and passes a null eventSource, so a
     * replayed pending item is routed with null. It returns true whether or not a download
     * started. With no arguments, reading the first element throws.
     */
    public boolean loadAds(String... objects) {
        loadAd(objects[0],null);
        return true;
    }

    /**
     * Static read of the single pending item, used by the download callback.
     */
    public static AdItem getPendingItem(PlaceholderHolder placeholderHolder) {
        return placeholderHolder.pendingItem;
    }

    /**
     * Static wrapper that sends an item through route on the given instance.
     */
    public static void dispatchEvent(PlaceholderHolder placeholderHolder,
                                     AdItem adItem, String eventSource) {
        placeholderHolder.route(adItem, eventSource);
    }

    /**
     * Returns the live pending map rather than a copy, so the callback's clear empties the
     * instance's own map.
     */
    public static Map getPendingItems(PlaceholderHolder placeholderHolder) {
        return placeholderHolder.pendingItems;
    }

}
