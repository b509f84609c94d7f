/*
 * Routes ad requests to per-type agent objects held in public fields, choosing the agent and its
 * callback by the request's category string. loadAD is the entry point for loading. It posts to
 * the main thread to wait until the init agent is enabled and any configured delay has passed,
 * then hands the request to dispatchByName. clearTimeOutAd, openAD and closeAD follow the same
 * pattern: they match the category, call the matching agent, and report an unmatched category
 * through request.onError. Subclasses supply getName and checkAD, set the agent fields, and may
 * override the empty lifecycle hooks.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.listener.AdClickListener;
import app.ads.listener.AdDisplayHandler;
import app.ads.listener.AdInteractor;
import app.ads.listener.AdLifecycleListener;
import app.ads.listener.AdPlaybackListener;
import app.ads.listener.AdStateListener;
import app.ads.listener.AdEvent2;
import app.ads.view.NativeAdView;
import app.util.LogUtils;
import app.util.MainThreadUtils;

/**
 * 抽象類，封裝了廣告接入的最小需求並且提供各個類型廣告的應答信息
 */
public abstract class AdProvider {
    /**
     * Filled during field initialization, so an overriding getLogTag runs before any subclass
     * constructor and sees subclass fields at their default values.
     */
    public String TAG = getLogTag();
    /**
     * Gate for loading: while it is set and its enabled flag is false, loadAD keeps deferring and
     * loadAdSource attaches it; when it is null, loading is not gated.
     */
    public AdInteractor baseInitAgent;
    public AdLifecycleListener baseMsgAgent; //全局狀態接收
    public AdDisplayHandler baseSplashAgent; //開屏廣告
    public AdStateListener baseIntersitialAgent; //插頁廣告
    public AdPlaybackListener baseRewardVideoAgent; //激勵視頻廣告
    public AdClickListener baseBannerAgent; //banner廣告

    /**
     * Extra wait before dispatch, in seconds, since loadAD multiplies it by 1000 to get
     * milliseconds; 0 means no extra wait.
     */
    private int delayLoadAdTime = 0;


    /**
     * 按广告类型分发给对应的代理加载
     */
    private void dispatchByName(String name, final AdRequest request) {

        // Each category maps to one agent callback. A null agent makes the request a silent no-op,
        // while a category that matches nothing reaches onError instead.
        if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 216))) {
            if (baseMsgAgent != null)
                baseMsgAgent.onCreate(request);
        } else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 154))) {
            if (baseBannerAgent != null)
                baseBannerAgent.onImpression(request);
        } else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 115))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.onPrepare(request);
        } else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 158))) {
            if (baseSplashAgent != null)
                baseSplashAgent.onRequest(request);
        } else if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 59))) {
            if (baseMsgAgent != null)
                baseMsgAgent.onRelease(request);
        } else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 140))) {
            if (baseMsgAgent != null)
                baseMsgAgent.onFailure(request);
        } else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 67))
                || name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 227))) {
            // Either of the two categories tested just above lands here.
            if (baseMsgAgent != null)
                baseMsgAgent.onResumeAd(request);
        } else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 203))) {
            if (baseRewardVideoAgent != null)
                baseRewardVideoAgent.onLoadEnd(request);
        } else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 248))) {
            if (baseMsgAgent != null)
                baseMsgAgent.onStop(request);
        } else if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 50))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.onPlay(request);
        } else {
            // Only unmatched categories reach this; the first three arguments are passed empty.
            request.onError("", "", "", Base64DecryptUtils.decrypt(new byte[]{}, 144));
        }
    }

    public String getLogTag() {
        return AdProvider.class.getSimpleName();
    }

    public void applicationOnCreate(Application baseApplication) {

    }

    public void applicationAttachBaseContext(Application baseApplication, Context context) {

    }

    public abstract void checkAD(AdRequest request);


    /**
     * 获取当前渠道的名字
     */
    public abstract String getName();


    /**
     * 获取原生广告
     */
    public NativeAdView getNativeAd(AdRequest request) {
        // The default has no native ad, so callers must handle null unless a subclass overrides
        // this.
        return null;
    }


    public void loadAD(final AdRequest request) {
        LogUtils.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 195) + request.getAdType());

        final String name = request.getCategory();
        // Deferral happens when the init agent exists but is not enabled, or when a nonzero delay
        // is set; otherwise the request is dispatched at once on the caller's thread.
        if ((baseInitAgent != null && !baseInitAgent.enabled)
                || delayLoadAdTime != 0) {//首先判别sdk初始化 再去处理业务逻辑
            LogUtils.info(TAG, request.getSource() + HexDecryptUtils.decrypt(new byte[]{}, 216) + request.getAdType());
            // The wait is 2000 ms while the init agent is not enabled, else delayLoadAdTime * 1000
            // ms. With delayLoadAdTime = 3 and the agent already enabled, dispatch happens after
            // 3000 ms. With the agent disabled, each 2000 ms runnable re-enters loadAD until it
            // finds the agent enabled, and then dispatches at once, so the configured delay is
            // applied only when the agent was enabled when loadAD ran.
            MainThreadUtils.postDelayedOnMain(new Runnable() {
                @Override
                public void run() {
                    // Re-checks when the runnable runs because the agent may have been enabled
                    // during the wait; re-entering loadAD re-applies the gate and the logging.
                    if (baseInitAgent != null && !baseInitAgent.enabled) loadAD(request);
                    else dispatchByName(name, request);
                }
            }, (baseInitAgent == null || baseInitAgent.enabled) ? (delayLoadAdTime * 1000) : 2000);
        } else {
            dispatchByName(name, request);
        }
    }


    /**
     * 清除超时的广告
     */
    public void clearTimeOutAd(final AdRequest request) {
        LogUtils.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 54) + request.getAdType());
        String name = request.getCategory();
        // Declared as AdEvent2 so any of the five agent fields can be held here; only dispatch is
        // called on it.
        AdEvent2 agent;
        if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 145))
                || name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 185))
                || name.equals(HexDecryptUtils.decrypt(new byte[]{}, 50))
                || name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 221))
                || name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 193))
                || name.equals(HexDecryptUtils.decrypt(new byte[]{}, 117))
                || name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 94))
                || name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 250))) {
            agent = baseMsgAgent;
        } else if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 184))) {
            agent = baseBannerAgent;
        } else if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 141))
                || name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 14))) {
            agent = baseIntersitialAgent;
        } else if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 171))) {
            agent = baseSplashAgent;
        } else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 83))) {
            agent = baseRewardVideoAgent;
        } else {
            request.onError("", "", "", Base64DecryptUtils.decrypt(new byte[]{}, 52));
            return;
        }
        // Unlike an unmatched category, a matched category whose agent is unset ends quietly
        // without onError.
        if (agent == null) {
            return;
        }
        // Only the request id is passed on, not the request itself.
        agent.dispatch(request.getId());
    }


    /**
     * 加载广告
     */
    public void loadAndShowAD(AdRequest request) {
    }

    /**
     * 初始化
     */
    public boolean init(Activity activity) {
        // The default reports success without doing any work.
        return true;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * loadAD reads this on each call; a wait that is already posted keeps the delay it was posted
     * with.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }


    /**
     * The default returns false, leaving the back press unhandled.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 在其他条件下开放广告
     */
    public void openAD(final AdRequest request, final AdViewHost adViewHost) {
        LogUtils.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 200) + request.getAdType());
        String name = request.getCategory();
        // This category is matched only so that it does not reach onError; it does nothing.
        if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 255))) {
            /*此类型无需处理*/
        } else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 102))) {
            // openAD passes the host view to the banner and splash agents only; the other agents
            // get just the request.
            if (baseBannerAgent != null) baseBannerAgent.onClick(request, adViewHost);
        } else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 215))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.onPause(request);
        } else if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 3))) {
            if (baseSplashAgent != null) baseSplashAgent.onShow(request, adViewHost);
        } else if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 72))) {
            if (baseRewardVideoAgent != null) baseRewardVideoAgent.onLoadStart(request);
        } else if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 103))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.onResume(request);
        } else {
            request.onError("", "", "", Base64DecryptUtils.decrypt(new byte[]{}, 71));
        }
    }

    /**
     * 在其他条件下关闭广告
     */
    public void closeAD(final AdRequest request) {
        LogUtils.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 201) + request.getAdType());
        String name = request.getCategory();
        if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 19))) {
            if (baseBannerAgent != null) baseBannerAgent.onClose(request);
        } else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 238))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.onComplete(request);
        } else if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 131))) {
            // The splash close takes no request, so the agent is not told which request is
            // closing.
            if (baseSplashAgent != null) baseSplashAgent.onDestroy();
        } else if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) {
            if (baseRewardVideoAgent != null) baseRewardVideoAgent.onLoadFail(request);
        } else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 199))) {
            if (baseIntersitialAgent != null) baseIntersitialAgent.onReady(request);
        } else {
            request.onError("", "", "", HexDecryptUtils.decrypt(new byte[]{}, 80));
        }
    }


    /**
     * 开屏调用方法
     */
    public void openSplash(String adID, String splashLogoImgUrl, String time, String type) {
        if (baseSplashAgent != null) {
            // The splash agent gets the current init agent just before reportEvent, so a later
            // change to baseInitAgent reaches it only on the next openSplash call.
            baseSplashAgent.interactor = baseInitAgent;
            baseSplashAgent.reportEvent(adID, splashLogoImgUrl, time, type);
        } else {
            LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 141));
        }
    }

    public void loadAdSource(AdExtras extras) {
        // Attaches only while the init agent exists and is not enabled, which is the same state
        // loadAD waits on; the callback passed overrides nothing.
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            baseInitAgent.attach(extras, new AdInteractor.Callback() {
            });
        }
    }
}
