/*
 * Loads one template ad for a placement and later shows it in a container. loadAd builds a request
 * with a callback and enqueues it with the task manager. The callback takes the first returned ad
 * info, forwards its DSP weights to the load listener when possible, then stores the info and
 * reports success; otherwise it reports failure through the listener. showAd hands the stored info
 * to the presenter, so it depends on a successful load having set adInfo first, and release
 * cancels the presenter.
 */
package CyreZo.app.ads.sdk.core.render.template;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

import CyreZo.app.ads.sdk.core.common.Logger3;
import CyreZo.app.ads.sdk.core.common.error.AdError;
import CyreZo.app.ads.sdk.core.server.AdLoadCallback;
import CyreZo.app.ads.sdk.core.server.manager.TaskManager;
import CyreZo.app.ads.sdk.core.server.request.AdRequest;

public class TemplateAdImpl {

    /**
     * Set by loadAd and read on every callback path; it may be null, which the success and failure
     * notices check before use.
     */
    public TemplateAd.TemplateAdLoadListener loadListener;
    /**
     * Holds the first ad info of the last successful load and stays null until one succeeds.
     */
    public BaseAdInfo adInfo;
    public TemplateAdPresenter presenter = new TemplateAdPresenter();

    /**
     * Only the listener is stored before enqueueing; the result arrives later through the callback
     * below.
     */
    public void loadAd(String placementId, TemplateAd.TemplateAdLoadListener listener) {
        Logger3.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 0xC8), HexDecryptUtils.decrypt(new byte[]{}, 0x58));
        loadListener = listener;
        AdRequest request = new AdRequest();
        request.state = 1;
        request.placementId = placementId;
        request.errorCode = String.valueOf(0);
        request.callback = new AdLoadCallback() {
            @Override
            public void onResult(List<BaseAdInfo> infos) {
                // Only the first entry is used; an empty or null list, or a null first entry, all
                // end in ERROR_2001.
                if (infos != null && infos.size() > 0) {
                    BaseAdInfo info = infos.get(0);
                    if (info == null) {
                        notifyLoadFailed(TemplateAdImpl.this, new AdError(MimoAdError.ERROR_2001));
                        return;
                    }
                    Logger3.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 0x1B), Base64DecryptUtils.decrypt(new byte[]{}, 0x24));
                    // Weights are forwarded before notifyLoaded, so the listener receives them
                    // before onAdLoaded.
                    applyDspWeight(TemplateAdImpl.this, info);
                    notifyLoaded(TemplateAdImpl.this, info);
                    return;
                }
                notifyLoadFailed(TemplateAdImpl.this, new AdError(MimoAdError.ERROR_2001));
            }
            @Override
            public void onError(AdError error) {
                // The callback's own error is logged with its code and passed to the listener
                // unchanged.
                String errorMessage = HexDecryptUtils.decrypt(new byte[]{}, 0x88) + error.getCode();
                Logger3.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 0x5b), errorMessage);
                notifyLoadFailed(TemplateAdImpl.this, error);
            }
        };
        TaskManager.getInstance().enqueue(request);
    }

    /**
     * Each static helper just forwards to the matching instance method of target, for use by the
     * anonymous callback.
     */
    public static void notifyLoadFailed(TemplateAdImpl target, AdError error) {
        target.onLoadError(error);
    }

    public static void notifyLoaded(TemplateAdImpl target, BaseAdInfo info) {
        target.onInfoLoaded(info);
    }

    public static void applyDspWeight(TemplateAdImpl target, BaseAdInfo info) {
        target.invokeDspWeight(info);
    }

    public void showAd(ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        Logger3.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 0xCC), Base64DecryptUtils.decrypt(new byte[]{}, 0xA4));
        // adInfo is passed as it stands, so before a successful load the presenter receives null.
        presenter.show(adInfo, container, listener);
    }

    public void release() {
        Logger3.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 0x69), Base64DecryptUtils.decrypt(new byte[]{}, 0xB9));
        if (presenter != null) {
            presenter.cancel();
        }
    }

    public final void onInfoLoaded(BaseAdInfo info) {
        Logger3.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 0xD3), Base64DecryptUtils.decrypt(new byte[]{}, 0xC4));
        // The info is stored before the listener is told, so a showAd call made from onAdLoaded
        // finds it.
        adInfo = info;
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    // Hands the DSP weights to the load listener through a reflectively looked-up method,
    // but only when the listener's class matches.
    public final void invokeDspWeight(BaseAdInfo info) {
        // An ad without weights leaves the listener untouched.
        if (info.getDspWeight() == null) {
            Logger3.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 0xd8), Base64DecryptUtils.decrypt(new byte[]{}, 0x50));
            return;
        }
        try {
            // loadListener is not null-checked here, so a null listener throws
            // NullPointerException, which the catch below logs.
            if (!loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 0x98))) {
                return;
            }
            String className = HexDecryptUtils.decrypt(new byte[]{}, 0xEE);
            Class cls = Class.forName(className);
            String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 0xEE);
            // getMethod finds only public methods, inherited ones included, that take a single
            // JSONArray. A missing class or method throws, and the catch logs it, so loading still
            // continues to notifyLoaded.
            Method method = cls.getMethod(methodName, JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, info.getDspWeight());
        } catch (Exception ex) {
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 0xd5), HexDecryptUtils.decrypt(new byte[]{}, 0x28), ex);
        }
    }

    /**
     * Logs the code and message, then passes both to the listener if one was set.
     */
    public final void onLoadError(AdError error) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 0xA9) + error.getCode() + HexDecryptUtils.decrypt(new byte[]{}, 0xB0) + error.getMessage();
        String title = HexDecryptUtils.decrypt(new byte[]{}, 0xD4);
        Logger3.logWarn(title, message);

        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }
}
