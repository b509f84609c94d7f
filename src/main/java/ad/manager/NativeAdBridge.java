/*
 * Lazily creates one shared forwarder that passes native and embedded ad calls to a
 * NativeAdManager proxy from the app.nativead.manager package, built once in the constructor.
 * Every forwarding method does nothing while that proxy is null. Every forwarding method also
 * catches any Throwable from the proxy, which some methods log or print and others discard.
 * Methods with a result fall back to false or null.
 */
package ad.manager;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.ads.view.AdContent;
import app.nativead.manager.NativeAdManager;
import app.util.LogUtils;

/**
 * Forwards native ad calls to the native proxy, swallowing its errors.
 */
public class NativeAdBridge {
    public static NativeAdBridge instance;
    public static String TAG = "NativeDispachProxy";

    public NativeAdManager nativeProxy = null;

    /**
     * If the proxy constructor throws, nativeProxy stays null and the bridge is a permanent no-op,
     * because nothing here retries the creation.
     */
    public NativeAdBridge() {
        try {
            nativeProxy = new NativeAdManager();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static NativeAdBridge getInstance() {
        if (instance == null) {
            instance = new NativeAdBridge();
        }
        return instance;
    }

    public boolean dispatchNativeAd(AdRequest request, AdViewHost viewHost) {
        if (nativeProxy != null) {

            try {
                nativeProxy.dispatchNativeAd(request, viewHost);
            } catch (Throwable e) {
                LogUtils.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 224) + e.getMessage());

                e.printStackTrace();
            }
        }
        return false;
    }

    public void closeNativeAd(String adId) {
        if (nativeProxy != null) {
            try {
                nativeProxy.closeNativeAD(adId);
            } catch (Throwable e) {
            }
        }
    }

    public void closeNativeAdById(int adId) {

        if (nativeProxy != null) {
            try {
                nativeProxy.closeNativeAdById(adId);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    public void putNativeData(int nativeAdId, Object nativeAdData) {
        if (nativeProxy != null) {

            try {

                nativeProxy.putNativeData(nativeAdId, nativeAdData);
            } catch (Throwable e) {
            }
        }
    }

    public void triggerEventCallBack(int nativeAdId) {
        if (nativeProxy != null) {
            try {
                // Forwards a fixed event code of 1 with no payload for the given native ad id.
                nativeProxy.eventCallBack(nativeAdId, 1,null);
            } catch (Throwable e) {
            }
        }
    }

    public void removeNativeData(int nativeAdId) {

        LogUtils.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 148));
        if (nativeProxy != null) {
            try {
                nativeProxy.removeNativeData(nativeAdId);
            } catch (Throwable e) {

            }

        }
    }

    /**
     * Returns the proxy's own answer. False also covers a missing proxy or a thrown error, so
     * callers cannot tell these cases apart.
     */
    public boolean openEmbeddedAd(AdContent content, AdViewHost viewHost) {
        if (nativeProxy != null) {
            try {
                return nativeProxy.openEmbeddedAd(content, viewHost);
            } catch (Throwable e) {
            }
        }

        return false;
    }

    public boolean closeEmbeddedAd(AdRequest request) {
        if (nativeProxy != null) {
            try {
                return nativeProxy.closeEmbeddedAd(request);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return false;
    }


    /**
     * A null result can mean there is no proxy, the lookup threw, or the proxy itself returned
     * null for this id.
     */
    public Object getNativeDataById(int id) {
        if (nativeProxy != null) {

            try {
                return nativeProxy.getNativeDataById(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
