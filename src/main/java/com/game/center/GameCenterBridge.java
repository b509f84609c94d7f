/*
 * Static bridge between the game's native code and SdkManager for payments, ads and store actions.
 * init registers one PayListener and a certification action on SdkManager. Each of those callbacks
 * first hands its data to a native method, ignoring UnsatisfiedLinkError, and then forwards it to
 * successListener. Orders come in through submitOrder, notifyResult or payByJson; each builds a
 * ReaderSettings that goes to failListener.onTradeId before SdkManager.handleOrder. The two
 * listener fields are static state read when a callback fires, so setting them after init still
 * takes effect.
 */
package com.game.center;

import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.minotia.AdLoaderBase;

import app.carrier.ReaderSettings;
import app.carrier.SdkManager;
import app.carrier.SimOperatorHelper;
import app.util.MainThread;
import ads.sdk.wrapper.AdManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterBridge {

    /**
     * Read each time a pay or ad callback fires, and by notifyFailure; null means those calls stop
     * after the native step. setSuccessListener replaces it, so only one listener is held at a
     * time.
     */
    public static SdkManager.PayListener successListener;
    /**
     * Gets onTradeId before every order is handed to SdkManager, and onFail from notifyFailure;
     * when null, those calls are skipped.
     */
    public static SdkManager.PayCallback failListener;

    public static void init() {
        // Without an application, neither the pay listener nor the certification action is set
        // here.
        if (AdManager.getDefault().getApplication() == null) return;
        SdkManager.sharedInstance().setPayListener(new SdkManager.PayListener() {
            @Override
            public void onPayResult(ReaderSettings result) {
                // The native call comes first; catching UnsatisfiedLinkError lets the Java
                // listener still run when the native method is not linked.
                try {
                    GameCenterBridge.amHwUA(ReaderSettings.toMap(result));
                } catch (UnsatisfiedLinkError e) {
                    // the game's native library is not in this build
                }
                if (successListener != null) {
                    successListener.onPayResult(result);
                }
            }
            @Override
            public void onAdLoaded(AdLoaderBase ad) {
                String adStr = ad.getAdUnitId();
                // Ads with no unit id skip the native call but still reach successListener.
                if (adStr != null) {
                    try {
                        GameCenterBridge.IQatkoulZ(ad.getSourceType(), adStr);
                    } catch (UnsatisfiedLinkError e) {
                        // the game's native library is not in this build
                    }
                }
                if (successListener != null) {
                    successListener.onAdLoaded(ad);
                }
            }
        });

        SdkManager.sharedInstance().setCertificationAction(new Runnable() {
            @Override
            public void run() {
                try {
                    GameCenterBridge.LtAnxQ();
                } catch (UnsatisfiedLinkError e) {
                    // the game's native library is not in this build
                }
            }
        });
    }

    /**
     * Reports a failure twice: onFail to failListener, then a new ReaderSettings with status -1 to
     * successListener.onPayResult, so a listener that only checks pay results still sees the
     * failure.
     */
    public static void notifyFailure() {
        if(failListener!=null){
            failListener.onFail();
        }
        if (null != successListener) {
            ReaderSettings result = new ReaderSettings();
            result.setStatus(-1);
            successListener.onPayResult(result);
        }
    }

    public static void notifyResult(HashMap<String, String> map) {
        // The map is the only source of the order's fields, and an empty map is not rejected here.
        ReaderSettings resultItem = new ReaderSettings(map);
        if (failListener != null) {
            failListener.onTradeId(resultItem);
        }
        SdkManager.sharedInstance().handleOrder(resultItem);
    }

    /** A new order for a pay point: its trade id goes to the trade-id listener, then the order is paid. */
    public static void submitOrder(int id, int price, int payType, String userInfo, String domain) {
        ReaderSettings order = new ReaderSettings();
        order.setLimit(id);
        order.setTotal(price);
        order.setIndex(payType);
        order.setIconName(userInfo);
        order.setFooter(domain);
        // Stamps the order with the current time in milliseconds as decimal text, so two orders in
        // the same millisecond get the same value.
        order.setSummary(String.valueOf(System.currentTimeMillis()));
        if (failListener != null) {
            failListener.onTradeId(order);
        }
        SdkManager.sharedInstance().handleOrder(order);
    }

    /** An order given as JSON fields. */
    public static void payByJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // Malformed JSON makes the constructor throw, the map stays empty, and notifyResult
            // below still runs. Valid input copies every top-level key through optString, so
            // numbers and nested objects arrive in their string form.
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyResult(map);
    }

    public static void parseAndPurchase(String param) {
        // Both checks only bound sizes: more than 9 characters, then at least 9 fields. Split
        // limit -1 keeps trailing empty fields, so a string ending in empty fields still counts
        // them.
        if (param != null && param.length() > 9) {
            String[] paramArray = param.split(Base64DecryptUtils.decrypt(new byte[] {}, 139), -1);
            if (paramArray.length >= 9) {
                // Fields 2, 6 and 7 must parse as int. If any of them fails, the exception is
                // caught, no purchase starts, and the caller gets no signal.
                try {
                    startPurchase(paramArray[0], paramArray[1], Integer.parseInt(paramArray[2]),
                            paramArray[3], paramArray[4], paramArray[5],
                            Integer.parseInt(paramArray[6]), Integer.parseInt(paramArray[7]),
                            paramArray[8]);
                } catch (Exception e) {
                }
            }
        }
    }

    public static void startPurchase(String orderNo, String itemName, int itemPrice, String custructId,
                                     String extraData, String custId, int urlType, int orderType, String janusTag) {

        SdkManager.sharedInstance().notifyPluginsWithParams(orderNo, itemName, itemPrice, custructId,
                extraData, custId, urlType, orderType, janusTag);
    }

    public static void triggerAction(final int py_type) {
        // mapPayType runs through MainThread.runOnMainThread, so this method can be called from
        // any thread, including native code.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.sharedInstance().mapPayType(py_type);
            }
        });
    }

    public static void setFailListener(SdkManager.PayCallback listener) {
        failListener = listener;
    }

    public static void setSuccessListener(SdkManager.PayListener listenser) {
        successListener = listenser;
    }

    public static void selectPayType(int ver) {
        SdkManager.sharedInstance().setPayType(ver);
    }

    public static void setBannerPosition(int pos) {
        SdkManager.sharedInstance().setBannerPosition(pos);
    }

    public static void showFeatureWhen(boolean enable) {
        // Only true changes state, setting the privilege level to 1; false leaves whatever level
        // was set before.
        if (enable) {
            SdkManager.sharedInstance().setPrivilegeLevel(1);
        }
    }

    // ------------------ 以下是简单接口 ------------------

    public static boolean isExitGameEnabled() {
        return SdkManager.sharedInstance().isExitGame();
    }

    public static boolean isMoreGameEnabled() {
        return SdkManager.sharedInstance().isMoreGame();
    }

    public static void showExitGame() {
        SdkManager.sharedInstance().openExitGame();
    }

    public static void hideBanner() {
        SdkManager.sharedInstance().hideBanner();
    }

    public static void showMoreGame() {
        SdkManager.sharedInstance().openMoreGame();
    }

    public static int getDefaultPayType2() {
        return SdkManager.sharedInstance().getDefaultPayType();
    }

    public static boolean openMarketPage(String url) {
        return SdkManager.sharedInstance().openMarket(url);
    }

    public static int getMarketType() {
        return SdkManager.sharedInstance().getMarketType();
    }

    public static int getChannelId() {
        // Comes from the SIM carrier of the application, not from SdkManager.
        return SimOperatorHelper.getSimCarrierType(AdManager.getDefault().getApplication());
    }

    public static boolean rateApp() {
        return SdkManager.sharedInstance().openAppraise();
    }

    public static void showToast(final String toast) {
        // Toast must be shown on the UI thread, so it is posted there; the text is captured
        // through the final parameter.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AdManager.getDefault().getContext(), toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //NDK Call
    public native static void WyDlQgRysgMr(HashMap<String, String> param);
    public native static void oYzMSTfXPjaPzCqa(int event, int total, int limit, String name, String id);
    public native static void IQatkoulZ(int type, String id);
    public native static void cBJvtZBVIAUmbaFLGY(String adId);
    /**
     * Receives the pay-result map from the listener set in init.
     */
    public native static void amHwUA(HashMap<String, String> param);
    public native static void LtAnxQ();

    public static void closeDashboard() {
        SdkManager.sharedInstance().dismissLoadingDialog();
    }
}
