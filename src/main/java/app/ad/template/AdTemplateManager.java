/*
 * Loads and shows one template ad per AdInfo through the mediation SDK's MMAdTemplate. showBanner
 * posts postShowAd to the main thread. postShowAd takes the current activity, inflates the
 * template layout and hands its container to loadAd. When the ad loads, an AdViewHelper is kept in
 * appContext under the ad id and given a layout callback; that callback resizes the host
 * container, records the laid-out view in mainHandler and calls showAd, which consumes the helper.
 * releaseView, cleanupAd and the destroy listener from trackAd clear the per-id entries and reset
 * workHandler.
 */
package app.ad.template;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import app.sdk.ad.base.AdInfo;
import app.sdk.ad.base.AdLayoutInfo;
import app.sdk.ad.base.ContainerManager;
import app.sdk.ad.view.AdViewBinder;
import app.sdk.ad.view.AdViewHelper;
import app.sdk.ad.view.ContextResultCallback;
import app.sdk.platform.runtime.manager.AdManager;
import app.sdk.platform.util.common.Logger4;
import app.sdk.platform.util.common.MainThread;
import app.sdk.platform.util.views.ViewUtils;

public class AdTemplateManager {

    /**
     * Helpers keyed by ad id, put when the ad loads and removed when showAd runs or cleanupAd is
     * called, so an entry lives only between load and show.
     */
    public SparseArray<AdViewHelper> appContext = new SparseArray<>();
    /**
     * Views handed over by the layout callback, keyed by ad id; releaseView detaches and drops
     * them, and the destroy listener drops them as well.
     */
    public SparseArray<ViewGroup> mainHandler = new SparseArray<>();

    /**
     * Activity read from AdManager at each postShowAd and used both to inflate the layout and to
     * create the ad loader.
     */
    public Activity debugOn;
    // id of the ad whose layout was handled last, until that ad is released
    public int workHandler = -2;

    /**
     * Loading is posted to the main thread rather than run on the caller's thread, since it
     * inflates and attaches views.
     */
    public void showBanner(AdInfo info) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                postShowAd(info);
            }
        });
    }


    public void removeAd(AdInfo info) {
        releaseView(info);
    }

    /**
     * Drops both map entries for the ad without detaching its view; a null info throws inside the
     * try and is swallowed, leaving the maps unchanged.
     */
    public void cleanupAd(AdInfo info) {
        try {
            int viewId = info.getAdId();
            appContext.remove(viewId);
            mainHandler.remove(viewId);
        } catch (Exception e) {
            // ignore
        }
    }

    public final void postShowAd(final AdInfo info) {
        // Without an activity nothing can be inflated, so the request is reported through
        // notifyFailed and loading stops.
        debugOn = AdManager.getInstance().getActivity();
        if (debugOn == null) {
            Logger4.e(Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 56));
            info.notifyFailed(Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 114), "", "");
            return;
        }
        String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 98);
        String tag = info.getTag();
        String message = prefix + tag;
        Logger4.d(Base64DecryptUtils.decrypt(new byte[]{}, 62), message);
        // The inflated root is not attached to any parent here; only its child container is passed
        // on, and the helper later attaches to it.
        View view = debugOn.getLayoutInflater().inflate(R.layout.mi_template_msg, null, false);
        final ViewGroup adLayout = (ViewGroup) view.findViewById(R.id.hmt);
        loadAd(debugOn, info, adLayout);
    }

    public boolean isSupported(String... formats) {
        return true;
    }

    public void onAdLayout(AdInfo bannerInfo, final AdLayoutInfo info) {

    }

    public final void loadAd(final Activity activity, final AdInfo info, final ViewGroup adLayout) {
        Logger4.d(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 225));
        // A new loader is created and started for every request, keyed by the ad's tag.
        MMAdTemplate adTemplate = new MMAdTemplate(activity, info.getTag());
        adTemplate.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        // Requests a single ad with a 1080 by 1920 image size, drawn into adLayout, which gets 1
        // pixel of padding on each side.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;
        int padding = 1;
        adLayout.setPadding(padding, padding, padding, padding);
        adConfig.setTemplateContainer(adLayout); // explicitly specify the ad container
        adTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> adList) {
                // Earlier ads on info are cleared before the result is checked, so an empty or
                // null list leaves info with none and only an error logged.
                info.clearAds();
                if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                    Logger4.e(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 162));
                    info.logError(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 156), "", "");
                    return;
                }
                MMTemplateAd templateAd = adList.get(0);
                AdViewHelper bannerInfo = new AdViewHelper(AdManager.getInstance().getApplication(), info);
                // The decoded logo resource is copied to a mutable RGB_565 bitmap before being
                // given to the helper as its icon.
                Bitmap icon = BitmapFactory
                        .decodeResource(AdManager.getInstance().getApplication().getResources(), R.drawable.mi_adlogo)
                        .copy(Bitmap.Config.RGB_565, true);
                bannerInfo.setIcon(icon);
                bannerInfo.setAd(templateAd);
                bannerInfo.setTitle(HexDecryptUtils.decrypt(new byte[]{}, 234));
                bannerInfo.attach(adLayout);
                // The helper must be stored before addAdView's callback can fire, because showAd
                // reads it back from appContext by the same id.
                appContext.put(info.getAdId(), bannerInfo);
                trackAd(info, templateAd);
                addAdView(info, bannerInfo);
                info.setViewHelper(bannerInfo);
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 133) + info.getAdId();
                Logger4.d(HexDecryptUtils.decrypt(new byte[]{}, 59), message);
            }
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                // Load failure: the SDK error code becomes the reported code, the external code
                // and message form the detail, and any view recorded for this id is released.
                String message = HexDecryptUtils.decrypt(new byte[]{}, 196) + error.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 66) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 163) + error.errorMessage;
                Logger4.e(Base64DecryptUtils.decrypt(new byte[]{}, 45), message);
                String code = String.valueOf(error.errorCode);
                String detail = Base64DecryptUtils.decrypt(new byte[]{}, 207) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 123) + error.errorMessage;
                info.logError(Base64DecryptUtils.decrypt(new byte[]{}, 246), "", code, detail);
                releaseView(info);
            }
        });
    }
    public final void releaseView(AdInfo info) {
        Logger4.d(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 47));
        // A null info returns early after logging, so removeAd can be called before anything was
        // loaded.
        if (info == null) {
            return;
        }
        // The view is detached before its entry is removed; resetting workHandler lets a later
        // layout callback for the same id lay out and show again. Example: after ad 5 is shown
        // workHandler is 5; releasing ad 5 sets it back to -2, while releasing ad 7 leaves it at
        // 5.
        ViewUtils.detach(mainHandler.get(info.getAdId()));
        int viewId = info.getAdId();
        mainHandler.remove(viewId);
        if (workHandler == viewId) {
            workHandler = -2;
        }
    }

    public final void addAdView(final AdInfo bannerInfo, AdViewHelper helper) {
        // The layout listener may fire more than once; the check on workHandler lets only the
        // first call for the current id run layoutAd, record the view and call showAd.
        helper.setCallback(new AdViewBinder.OnLayoutListener() {
            @Override
            public void onLayout(ContextResultCallback runtimeInfo, List<View> buttonList, FrameLayout.LayoutParams adParams) {
                Logger4.d(Base64DecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 28));
                // lay out and show each ad only once
                if (workHandler != bannerInfo.getAdId()) {
                    layoutAd(bannerInfo);
                    workHandler = bannerInfo.getAdId();
                    // The view from the callback's result is cast to ViewGroup, so it must be one;
                    // this is the view that releaseView later detaches.
                    ViewGroup params = (ViewGroup) runtimeInfo.getView();
                    mainHandler.put(bannerInfo.getAdId(), params);
                    showAd(bannerInfo, params);
                }
            }
        });
    }

    public final void trackAd(AdInfo info, final MMTemplateAd bannerInfo) {
        // Registered once per loaded ad: on destroy the recorded view entry and a matching
        // workHandler are cleared and the template ad itself is destroyed.
        info.addDestroyListener(new AdInfo.DestroyListener() {
            @Override
            public void onDestroy() {
                if (info != null) {
                    mainHandler.remove(info.getAdId());
                    if (workHandler == info.getAdId()) {
                        workHandler = -2;
                    }
                }
                if (bannerInfo != null) {
                    bannerInfo.destroy();
                }
            }
        });
    }

    /**
     * True only when the ad title contains a fixed marker string and the current activity's
     * configuration is landscape; both conditions must hold.
     */
    public final boolean isLandscape(AdInfo info) {
        String title = info.getTitle();
        Activity activity = AdManager.getInstance().getActivity();
        int orientation = activity.getResources().getConfiguration().orientation;
        return title.contains(HexDecryptUtils.decrypt(new byte[]{}, 54)) && orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public final void layoutAd(AdInfo info) {
        String containerName = info.getContainer();
        // Containers matching a fixed name, and landscape ads as judged by isLandscape, keep their
        // current size; any other named container is stretched to fill its parent.
        if (HexDecryptUtils.decrypt(new byte[]{}, 9).equals(containerName) || isLandscape(info)) {
            return;
        }
        FrameLayout container = ContainerManager.getInstance().findLayout(containerName);
        // The cast requires the container's layout params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        frameParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        frameParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(frameParams);
    }

    public final void showAd(AdInfo info, ViewGroup adLayout) {
        Logger4.d(HexDecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 201));
        // The helper is taken out of appContext before showing, so it is read once per load; the
        // template ad it holds is the one set in loadAd.
        AdViewHelper adRuntime = appContext.get(info.getAdId());
        int viewId = info.getAdId();
        appContext.remove(viewId);
        MMTemplateAd adInfo = (MMTemplateAd) adRuntime.getAd();
        adInfo.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger4.d(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 243));
            }
            @Override
            public void onAdLoaded() {
                Logger4.d(Base64DecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 134));
            }
            @Override
            public void onAdClicked() {
                Logger4.d(Base64DecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 250));
                info.notifyClicked();
            }
            @Override
            public void onAdDismissed() {
                Logger4.d(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 220));
                // Removal of the ad view and the dismiss notification are posted to the main
                // thread, since view changes must happen there.
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        ContainerManager.getInstance().removeAdView(info.getAdView());
                        info.notifyDismissed();
                    }
                });
            }
            @Override
            public void onError(MMAdError error) {
                String message = HexDecryptUtils.decrypt(new byte[]{}, 33) + error.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 148) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 222) + error.errorMessage;
                Logger4.e(Base64DecryptUtils.decrypt(new byte[]{}, 242), message);
                String code = String.valueOf(error.errorCode);
                String detail = HexDecryptUtils.decrypt(new byte[]{}, 154) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 108) + error.errorMessage;
                // Show errors report the SDK error code and a detail built like the load error's,
                // but go to notifyFailed instead of logError and release nothing.
                info.notifyFailed(HexDecryptUtils.decrypt(new byte[]{}, 15), "", code, detail);
            }
            @Override
            public void onAdRenderFailed() {
                Logger4.e(HexDecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 185));
                // A render failure carries no error object, so it is reported with empty code and
                // detail fields.
                info.notifyFailed(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 153), "", "");
            }
        });
    }

}
