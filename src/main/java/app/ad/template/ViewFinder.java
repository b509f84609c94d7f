/*
 * Loads and shows a splash ad through the MMAdSplash mediation SDK inside a FrameLayout container,
 * which is attached either to a caller's AdResult or to a root view obtained from AdManager.
 * showAd and load store the AdInfo host and pass its slot id to loadSplash. The anonymous listener
 * forwards SDK events to that host, or reports them through AdInfo.report when no host is set. The
 * host, slot id and container live in fields of one lazily created instance, so each new call
 * replaces them. Dismiss, skip and error all end in removeSplash.
 */
package app.ad.template;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.service.ad.model.AdManager;
import app.service.ad.model.AdInfo;
import app.service.ad.model.AdResult;
import app.service.ad.model.AdViewManager;
import app.ad.template.Logger2;
import app.service.core.ad.view.ViewUtils;
import app.service.core.sdk.ad.AdSdk;
import app.service.core.sdk.view.ViewFactory;

public class ViewFinder {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static ViewFinder instance;
    /**
     * Prefix put in front of every log message, also read by the listener through getLogPrefix.
     */
    public String appContext = HexDecryptUtils.decrypt(new byte[]{}, 130);
    /**
     * Slot id of the current load, used in reports when there is no host; it is assigned only
     * after the activity check, so the early error report still carries the previous call's id, or
     * null on the first call.
     */
    public String debugOn;
    /**
     * Event target; when null, each event becomes an AdInfo.report call instead.
     */
    public AdInfo host;
    /**
     * Container created anew on each load that finds an activity, handed to the SDK as the splash
     * container and cleared in removeSplash.
     */
    public FrameLayout workHandler;
    /**
     * Extra view from ViewFactory, placed in the container only on the path without an AdResult.
     */
    public View sdkDebug;

    public final void loadSplash(String id, AdResult result) {

        // The activity comes from the AdResult when one is given, otherwise from AdSdk.
        Activity activity = null;
        if (result != null) {
            activity = result.getActivity();
        } else {
            activity = AdSdk.getInstance().getActivity();
        }

        // Without an activity no MMAdSplash can be built, so the failure is reported and
        // removeSplash still runs, destroying the host.
        if(activity == null){
            if(host != null){
                host.onError(Base64DecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 165), "", "");
            }else{
                AdInfo.report(HexDecryptUtils.decrypt(new byte[]{}, 89), AdInfo.Event.ERROR, debugOn);
            }
            removeSplash();
            return;
        }

        debugOn = id;
        String msg = appContext +  Base64DecryptUtils.decrypt(new byte[]{}, 158) + debugOn;
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 130), msg);

        MMAdSplash mAdSplash = new MMAdSplash(activity, debugOn);
        //开屏广告参数
        MMAdConfig adConfig = new MMAdConfig();
        // Portrait 1080x1920 image size; the timeout is 6*1000 = 6000 ms.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.supportDeeplink = true;
        adConfig.splashAdTimeOut = 6*1000;
        adConfig.setSplashActivity(activity);
        workHandler = new FrameLayout(activity);
        // A failure while attaching views is only printed and loading goes on, but
        // setSplashContainer is then skipped, so the config has no container.
        try {

            if(result != null){
                result.addView(workHandler, HexDecryptUtils.decrypt(new byte[]{}, 31));
            }else{

                sdkDebug = ViewFactory.getInstance().createView(AdSdk.getInstance().getContext(), false );
                if(sdkDebug != null){
                    // -1 is MATCH_PARENT for both sizes, so the view fills the container.
                    workHandler.addView(sdkDebug, new FrameLayout.LayoutParams(-1, -1));
                }
                AdManager manager = AdManager.getInstance();
                manager.getRoot(Base64DecryptUtils.decrypt(new byte[]{}, 130)).addView(workHandler, new ViewGroup.LayoutParams(-1, -1));
            }
            adConfig.setSplashContainer(workHandler);
            adConfig.sloganColor = Color.WHITE;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        String msg3 = appContext + Base64DecryptUtils.decrypt(new byte[]{}, 254);
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 28), msg3);

        //加载广告
        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                String msg4 = getLogPrefix(ViewFinder.this) + HexDecryptUtils.decrypt(new byte[]{}, 202);
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 147), msg4);

                // The host is read when the event fires, so a later showAd or load changes which
                // host receives it.
                if(getHost(ViewFinder.this) != null){
                    getHost(ViewFinder.this).onClick();
                }else{
                    AdInfo.report(HexDecryptUtils.decrypt(new byte[]{}, 192), AdInfo.Event.CLICK, getSlotId(ViewFinder.this));
                }
            }

            @Override
            public void onAdDismissed() {
                String msg5 = getLogPrefix(ViewFinder.this) + Base64DecryptUtils.decrypt(new byte[]{}, 134);
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 1), msg5);

                if(getHost(ViewFinder.this) != null){
                    getHost(ViewFinder.this).onDismiss();
                }
                closeAd(ViewFinder.this);
            }
            @Override
            public void onAdShow() {
                String msg6 = getLogPrefix(ViewFinder.this) + Base64DecryptUtils.decrypt(new byte[]{}, 215);
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 43), msg6);

                // One show event produces both onShow and onExpose, or two reports with SHOW and
                // EXPOSE.
                if(getHost(ViewFinder.this) != null){
                    getHost(ViewFinder.this).onShow();
                    getHost(ViewFinder.this).onExpose();
                }else{
                    AdInfo.report(Base64DecryptUtils.decrypt(new byte[]{}, 64), AdInfo.Event.SHOW, getSlotId(ViewFinder.this));

                    AdInfo.report(Base64DecryptUtils.decrypt(new byte[]{}, 116), AdInfo.Event.EXPOSE, getSlotId(ViewFinder.this));
                }
            }

            @Override
            public void onAdSkip() {
                String msg7 = getLogPrefix(ViewFinder.this) + Base64DecryptUtils.decrypt(new byte[]{}, 166);
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 89), msg7);
                // Skip is handled exactly like dismiss.
                if(getHost(ViewFinder.this) != null){
                    getHost(ViewFinder.this).onDismiss();
                }
                closeAd(ViewFinder.this);
            }

            @Override
            public void onError(MMAdError mmAdError) {

                String msg8 = getLogPrefix(ViewFinder.this) + Base64DecryptUtils.decrypt(new byte[]{}, 129) + mmAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 116) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 96) + mmAdError.errorMessage;
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 123), msg8);
                if(getHost(ViewFinder.this) != null){
                    // The host gets the SDK error code as text in the third argument and the
                    // external code joined with the message in the fourth.
                    getHost(ViewFinder.this).onError( HexDecryptUtils.decrypt(new byte[]{}, 208), "", String.valueOf(mmAdError.errorCode), HexDecryptUtils.decrypt(new byte[]{}, 126) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 68) + mmAdError.errorMessage);
                }else{
                    AdInfo.report(Base64DecryptUtils.decrypt(new byte[]{}, 216), AdInfo.Event.ERROR, getSlotId(ViewFinder.this));
                }

                closeAd(ViewFinder.this);
            }
        });
    }

    /**
     * Sets the host before loading, so an early failure inside loadSplash reaches this host.
     */
    public void showAd(AdInfo host, AdResult result) {
        this.host = host;
        loadSplash(host.getSlotId(), result);
    }

    public static ViewFinder getInstance() {

        if (instance == null) {
            instance = new ViewFinder();
        }
        return instance;
    }

    /**
     * Passes no AdResult, so the activity comes from AdSdk and the container goes under the
     * AdManager root.
     */
    public void load(AdInfo host) {

        this.host = host;
        loadSplash(host.getSlotId(), null);
    }

    public void onAdLoaded(AdInfo ad) {
    }

    /**
     * These static helpers are how the listener reaches the fields, always called with
     * ViewFinder.this.
     */
    public static void closeAd(ViewFinder process) {
        process.removeSplash();
    }

    public static String getLogPrefix(ViewFinder process) {
        return process.appContext;
    }

    public static String getSlotId(ViewFinder process) {
        return process.debugOn;
    }

    public static AdInfo getHost(ViewFinder viewFinder) {
        return viewFinder.host;
    }

    public final void removeSplash() {

        // With a host, its root view is removed and the host destroyed; without one, only a CLOSE
        // report is sent.
        if(host != null){
            AdViewManager.getInstance().removeView(host.getRoot());
            host.destroy();
        }else{
            AdInfo.report(HexDecryptUtils.decrypt(new byte[]{}, 137), AdInfo.Event.CLOSE, debugOn);
        }

        // The container is cleared on both branches.
        ViewUtils.clear(workHandler);
    }
}
