/*
 * Requests a native ad for a placement and delivers the outcome to a NativeAd load listener on the
 * main thread. loadAd builds a JsonPayload whose source callback hops to the main thread and hands
 * the result to handleLoadError or handleLoadedAds. Only the first ad of a non-empty list is used:
 * it is given to the presenter and wrapped for the listener. bindView later uses that presenter
 * for impressions and clicks. loadListener holds whatever the latest loadAd call passed, so a new
 * request replaces the listener that earlier results are reported to.
 */
package app.ads.sdk.core.internal.ad.nativead;

import app.ads.sdk.core.internal.util.AdLogger;
import app.ads.util.ThreadUtils;

import ad.loader.request.AdLoadListener;
import app.ad.error.AdError;
import loader.AdLoader;
import model.JsonPayload;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {

    public NativeAd.NativeAdLoadListener loadListener;
    public NativeAdPresenter presenter = new NativeAdPresenter();

    public NativeAdLoader() {
    }

    public void destroy() {
        if (presenter != null) {
            presenter.release();
        }
    }

    public void loadAd(String placementId, final NativeAd.NativeAdLoadListener adLoadListener) {
        // Kept in a field because the error and success handlers read it from there, not from this
        // parameter.
        loadListener = adLoadListener;
        JsonPayload jsonPayload = new JsonPayload();
        jsonPayload.version = 1;
        jsonPayload.name = placementId;
        jsonPayload.extra = String.valueOf(1);
        jsonPayload.source = new AdLoadListener() {
            @Override
            public void onSettingsLoaded(final AdError error) {
                // Both callbacks post to the main thread, so listener calls and presenter updates
                // run there whichever thread the loader calls back on.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleLoadError(error);
                    }
                });
            }

            @Override
            public void onAdsLoaded(final List<BaseAdInfo> adList) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleLoadedAds(adList);
                    }
                });
            }
        };
        // The request goes to the shared AdLoader instance, and results arrive later through the
        // source callback above.
        AdLoader.getInstance().onResult(jsonPayload);
    }

    public final void handleLoadError(AdError error) {
        // With no listener the error is dropped without any report.
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public final void handleLoadedAds(List<BaseAdInfo> loadAds) {
        // A null or empty list and a null first element are both reported to the listener as error
        // 2001.
        if (loadAds != null && loadAds.size() > 0) {

            BaseAdInfo ad = loadAds.get(0);
            if (ad != null) {
                // Weights are handed over before the listener hears of success, so a matching
                // listener already has them when onAdLoadSuccess runs.
                invokeDspWeight(ad);
                // The presenter keeps this ad so that later click and impression events from
                // bindView refer to it.
                presenter.setAdInfo(ad);
                NativeAdWrapper wrapper = new NativeAdWrapper();
                wrapper.setAdInfo(ad);
                if (loadListener != null) {
                    loadListener.onAdLoadSuccess(wrapper);
                }
            } else {
                AdError error = new AdError(MimoAdError.ERROR_2001);
                handleLoadError(error);
            }
        } else {
            AdError error = new AdError(MimoAdError.ERROR_2001);
            handleLoadError(error);
        }
    }

    // Passes the DSP weights to the load listener by reflection when the listener's class matches
    public final void invokeDspWeight(BaseAdInfo adInfo) {
        // Without weights it only logs and returns, and no reflection is attempted.
        if (adInfo.getDspWeight() == null) {
            AdLogger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 254));
            return;
        }
        try {
            // Any exception in this block, such as a missing class or method, is caught and logged
            // as a warning, so the success path in handleLoadedAds still continues.
            if (!loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 124))) {
                return;
            }
            String reportDataClsName = Base64DecryptUtils.decrypt(new byte[]{}, 1);
            Class<?> targetClass = Class.forName(reportDataClsName);
            String targetMethodName = Base64DecryptUtils.decrypt(new byte[]{}, 216);
            // The method is looked up on the named class but invoked on the listener, so the
            // listener must be an instance of that class or invoke throws into the catch below.
            Method method = targetClass.getMethod(targetMethodName, JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            AdLogger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 96), e);
        }
    }

    /**
     * The presenter uses the ad set by the latest successful load, so this should follow
     * onAdLoadSuccess for events to carry ad info.
     */
    public void bindView(View view, NativeAd.NativeAdInteractionListener adInteractionListener) {
        presenter.bindView(view, adInteractionListener);
    }

}
