/*
 * Routes ad requests through one shared handler that checks network state before anything is
 * displayed. Callers get the instance from getMainHandler and pass each AdRequest to onAction.
 * onAction reads the application context and rejects the request through its listener when the
 * network is not allowed. When the connection is neither Wi-Fi nor 4G it logs a warning but still
 * proceeds, handing the request to the AdPresenter held in appContext.
 */
package CyreZo.base.lib.sdk.ad.loader.impl;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import CyreZo.base.lib.sdk.ad.loader.AdPresenter;
import CyreZo.base.lib.sdk.ad.loader.request.AdRequest;
import CyreZo.base.lib.sdk.ad.util.AppContextHolder;
import CyreZo.base.lib.sdk.ad.util.Logger3;
import CyreZo.base.lib.sdk.ad.util.model.AdError;
import CyreZo.base.lib.sdk.ad.util.network.NetworkHelper;

/**
 * 单例的动作处理器：检查网络状态后把请求交给展示器。
 */
public class CDKeyDialog implements ActionHandler {

    /**
     * Created lazily by getMainHandler; the second null check inside the class lock stops two
     * racing threads from each creating an instance.
     */
    public static CDKeyDialog mainHandler;

    /**
     * One presenter per handler, so every request routed through the singleton shares it.
     */
    public AdPresenter appContext = new AdPresenter();

    /**
     * 返回单例实例，首次调用时创建。
     *
     * @return 单例实例
     */
    public static ActionHandler getMainHandler() {
        if (mainHandler == null) {
            synchronized (CDKeyDialog.class) {
                if (mainHandler == null) {
                    mainHandler = new CDKeyDialog();
                }
            }
        }
        return mainHandler;
    }

    /**
     * 网络不允许时通过请求的回调返回错误，否则交给展示器处理。
     */
    @Override
    public void onAction(AdRequest request) {
        // 记录程序进入方法体
        Logger3.logInfo(
                Base64DecryptUtils.decrypt(new byte[]{}, 64),
                Base64DecryptUtils.decrypt(new byte[]{}, 234));
        try {
            // 1. 判断网络是否允许，如果不符合要求，直接返回
            Context context =
                    AppContextHolder.getContext();
            if (!NetworkHelper.isNetworkAllowed(context)) {
                Logger3.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 233),
                        HexDecryptUtils.decrypt(new byte[]{}, 200));
                AdError error = new AdError();
                error.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 47));
                // This path returns before show, so the presenter never receives a rejected
                // request; a null listener throws here, and the catch below only logs it.
                request.listener.onError(error);
                return;
            }
            // 2. 判断网络类型
            boolean isNetWifi =
                    NetworkHelper.isNetworkType(
                            context, AdNetType.NETWORK_WIFI.value());
            // A connection that is neither Wi-Fi nor 4G only produces a warning; the request still
            // reaches the presenter.
            if (!isNetWifi && !NetworkHelper.isNetworkType(context, AdNetType.NETWORK_4G.value())) {
                Logger3.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 115),
                        Base64DecryptUtils.decrypt(new byte[]{}, 43));
            }
            // 3. 记录程序展示广告
            Logger3.logInfo(
                    Base64DecryptUtils.decrypt(new byte[]{}, 167),
                    Base64DecryptUtils.decrypt(new byte[]{}, 101));
            appContext.show(request);
        } catch (Exception e) {
            // Any exception, including one from show or the listener, is logged and swallowed, so
            // onAction never throws to its caller.
            Logger3.logError(
                    HexDecryptUtils.decrypt(new byte[]{}, 75),
                    Base64DecryptUtils.decrypt(new byte[]{}, 128), e);
        }
    }
}
