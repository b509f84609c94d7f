/*
 * Loads one template ad and relays the outcome to the caller's listener. load builds a JsonPayload
 * request with the given name and an AdLoadListener callback, then hands it to the AdLoader
 * singleton. The callback routes a usable first ad through applyDspWeight and then notifyAdLoaded;
 * every other outcome goes to notifyLoadFailed. The listener field is set by load, and adInfo is
 * set on success and later read by renderView, so rendering expects a prior successful load.
 */
package ad.template.loader;

import app.ads.util.LogUtils;
import app.ad.error.AdError;
import ad.loader.request.AdLoadListener;
import loader.AdLoader;
import model.JsonPayload;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class TemplateAdLoader {
    /**
     * Created eagerly, so the null check in release only matters if this field is reassigned.
     */
    public TemplateAdPresenter renderer = new TemplateAdPresenter();
    public TemplateAd.TemplateAdLoadListener listener;
    public BaseAdInfo adInfo;

    public void release() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 147));
        TemplateAdPresenter renderer = this.renderer;
        if (renderer != null) {
            renderer.release();
        }
    }

    public final void notifyAdLoaded(BaseAdInfo baseAdInfo) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 39));
        // Stored before notifying, so a listener that calls renderView from onAdLoaded already
        // sees this ad.
        this.adInfo = baseAdInfo;
        TemplateAd.TemplateAdLoadListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void load(String str, TemplateAd.TemplateAdLoadListener templateAdLoadListener) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 181));
        // Each call replaces the listener, and callbacks read this field, so results of an earlier
        // load reach the newest listener.
        this.listener = templateAdLoadListener;
        JsonPayload jsonPayload = new JsonPayload();
        jsonPayload.version = 1;
        jsonPayload.name = str;
        jsonPayload.extra = String.valueOf(0);
        jsonPayload.source = new AdLoadListener() {
            @Override
            public void onSettingsLoaded(AdError adError) {
                String str = HexDecryptUtils.decrypt(new byte[]{}, 103) + adError.getErrorCode();
                LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 253), str);
                TemplateAdLoader.this.notifyLoadFailed(adError);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                // Only the first entry is used; a null or empty list and a null first entry all
                // become ERROR_2001.
                if (list != null && list.size() > 0) {
                    BaseAdInfo baseAdInfo = list.get(0);
                    if (baseAdInfo == null) {
                        TemplateAdLoader.this.notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                        return;
                    }
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 66));
                    // Weights are applied before onAdLoaded fires, so the listener has them when
                    // it learns the ad is ready.
                    TemplateAdLoader.this.applyDspWeight(baseAdInfo);
                    TemplateAdLoader.this.notifyAdLoaded(baseAdInfo);
                    return;
                }
                TemplateAdLoader.this.notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
            }
        };
        AdLoader.getInstance().onResult(jsonPayload);
    }

    /**
     * With no listener set, the failure is only logged.
     */
    public final void notifyLoadFailed(AdError adError) {
        String str = HexDecryptUtils.decrypt(new byte[]{}, 236) + adError.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 222) + adError.getErrorMessage();
        LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 125), str);
        TemplateAd.TemplateAdLoadListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
        }
    }

    public final void applyDspWeight(BaseAdInfo baseAdInfo) {
        // Ads without DSP weights skip the reflective call entirely.
        if (baseAdInfo.getDspWeight() == null) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 155));
            return;
        }
        // Hands the DSP weights to the listener through a reflectively looked-up method
        try {
            // The call is made only when the listener's class description contains the expected
            // text, and it returns silently otherwise. Any exception, such as a null listener, a
            // missing class or a missing method, is caught and logged, so the ad is still reported
            // as loaded.
            if (!listener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 185))) {
                return;
            }
            Class<?> listenerClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 51));
            Method method = listenerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 155), JSONArray.class);
            method.setAccessible(true);
            method.invoke(listener, baseAdInfo.getDspWeight());
        } catch (Exception e) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 224), e);
        }
    }

    /**
     * adInfo is null until a load succeeds, and that null is passed straight to the presenter.
     */
    public void renderView(ViewGroup viewGroup, TemplateAd.TemplateAdInteractionListener templateAdInteractionListener) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 108));
        this.renderer.render(this.adInfo, viewGroup, templateAdInteractionListener);
    }
}
