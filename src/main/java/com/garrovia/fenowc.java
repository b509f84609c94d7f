/*
 * Connects a Unity game to an Android SDK layer. The activity hosts the Unity player and has a
 * large set of public methods, most of which forward to GameSdkBridge.getInstance(); results go
 * back to the game through UnityPlayer.UnitySendMessage. Asynchronous answers arrive on the
 * greenrobot EventBus as CodedMessage, TrackEvent or plain String posts, and the subscriber
 * methods run on the main thread and route each one to a method that builds a message string.
 * Every lifecycle callback is forwarded to a LifecycleTracker, and init() registers the bridge as
 * an observer of that tracker's Lifecycle. Payment results are also kept in three in-memory lists
 * that the game reads and clears. onCreate registers with EventBus and runs init() before anything
 * reads the cached bridge field, and onDestroy unregisters.
 */
package com.garrovia;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import app.toast.DensityUtils;
import app.util.LogUtils;
import app.util.MainThread;
import app.util.StringCodec;
import app.ads.config.AdConfig;
import app.config.ConfigManager;
import ads.bridge.CodedMessage;
import ads.bridge.GameSdkBridge;
import ads.bridge.LifecycleTracker;
import ads.bridge.TrackEvent;
import ads.sdk.wrapper.ReportConfig;
import ads.sdk.wrapper.SdkBootstrap;
import app.ads.core.AdCallback;
import app.ads.core.AdManager;
import app.ui.input.activity.ActivityHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the Unity player and is the Java side of its interface. It meets LifecycleOwner by handing
 * out the tracker's Lifecycle, and it also declares IStart. Most public methods pass straight
 * through to GameSdkBridge.getInstance(), and those that open windows or touch the UI are first
 * posted with MainThread.runOnMainThread. Several methods share a name and differ in which bridge
 * overload or which fixed codes they pass.
 */
public class fenowc extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Bridge reference cached by init(). onKeyDown, onKeyUp, onPause, onResume and isExistModule
     * read this field, while the other methods call GameSdkBridge.getInstance() directly, so those
     * five depend on init() having run in onCreate.
     */
    public GameSdkBridge gameManager;
    /**
     * Built in the field initializer with this activity, so it exists before onCreate. Every
     * lifecycle callback below forwards to it, and getLifecycle() returns its Lifecycle, which is
     * the one the bridge is added to in init().
     */
    public LifecycleTracker gameLifecycle = new LifecycleTracker(this);
    /**
     * Log tag for the LogUtils and Log calls in this class, computed once per instance at
     * construction.
     */
    private String TAG = Base64DecryptUtils.decrypt(new byte[] {}, 220);

    /**
     * Pay ids that PayResultCallUnity recorded in its first result branch. They are kept in
     * arrival order with duplicates allowed, and only ClearPayList shrinks the list. It lives in
     * memory only, so a new activity instance starts with it empty.
     */
    public ArrayList<Integer> payList = new ArrayList();
    /**
     * Entries built by PayResultCallUnity as tradeIdShare, a separator and payId.
     * GetLostTradeIdList copies them out, and ClearTradeIdList removes the first entry that
     * contains a given text.
     */
    public ArrayList<String> tradeList = new ArrayList();
    /**
     * Entries built as tradeIdShare, separator, payId, separator, tradeIdTemp, added at the same
     * moment as the matching tradeList entry. GetLostTradeInfoList reads them and
     * ClearTradeInfoList prunes them.
     */
    public ArrayList<String> tradeInfoList = new ArrayList();

    /**
     * Taps counted so far in the current window of the overlay made by test(). It is reset to 1
     * when a tap falls outside the window and to 0 after the fifth tap fires the action.
     */
    private int clickTime;// 累计点击次数
    /**
     * Time in milliseconds of the tap that opened the current window. It starts at 0, so the first
     * tap always lands outside the window and opens a new one.
     */
    private long clickStartTime;// 单击开始时间

    /**
     * Reports a permission request outcome to the game as one JSON object. The object carries the
     * request code, the resultType picked by onRequestPermissionsResult (0 to 3) and an array with
     * one entry per permission. Any exception is caught and printed and then no message is sent,
     * including a JSON parse error or a grantResults array shorter than permissions.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions,
                                             int[] grantResults, int resultType) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray permissionResults = new JSONArray();
            // The loop runs to permissions.length and indexes grantResults with the same i, so
            // both arrays are expected to be the same length, as the platform delivers them.
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                // Each entry is built as text by joining fixed fragments around the permission
                // name and its grant result, then parsed back into a JSONObject. A name containing
                // characters that break JSON syntax throws JSONException here and drops the whole
                // report.
                String json = Base64DecryptUtils.decrypt(new byte[] {},
                                                         54) + permissions[i]
                        + Base64DecryptUtils.decrypt(new byte[] {},
                                                     163) + grantResults[i]
                        + HexDecryptUtils.decrypt(new byte[] {}, 185);
                permissionResults.put(new JSONObject(json));
            }
            // The top-level fields are added only after every entry has parsed, so a failure in
            // the loop skips them and the send.
            jsonObject.put(HexDecryptUtils.decrypt(new byte[] {}, 95),
                           requestCode);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[] {}, 208),
                           resultType);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[] {}, 73),
                           permissionResults);

            LogUtils.warn(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 137) + jsonObject.toString());
            // UnitySendMessage takes a target object name, a method name and one string argument,
            // so the JSON object travels as its toString() text.
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 133),
                                         HexDecryptUtils.decrypt(new byte[] {}, 206),
                                         jsonObject.toString());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the ad id of a click to the game. adevent calls it for events with page type 0.
     */
    public void AdClickedCall(String adId) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 35),
                                     HexDecryptUtils.decrypt(new byte[] {}, 161),
                                     adId);
    }

    /**
     * Sends two messages for one ad result: first the event's fields placed into a format string,
     * then the event's own toString(). adevent passes isClick as true when the event type is 0.
     */
    public void AdResultCall(boolean isClick, TrackEvent event) {
        // String.format fills eight arguments in this order: event name, isClick, app id, channel,
        // page name, title, extra and enabled flag. A format string with more specifiers than
        // these eight arguments makes format throw, and extra arguments are ignored.
        String json = String.format(HexDecryptUtils.decrypt(new byte[] {}, 215), event.getEventName(), isClick, event.getAppId(),
                                    event.getChannel(), event.getPageName(), event.getTitle(),
                                    event.getExtra(), event.getEnabledFlag());
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 175),
                                     Base64DecryptUtils.decrypt(new byte[] {}, 186),
                                     json);

        // This second message carries TrackEvent.toString(), so its content depends on how
        // TrackEvent renders itself.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 109),
                                     HexDecryptUtils.decrypt(new byte[] {}, 67),
                                     event.toString());
    }

    public boolean CDKeyIsSupport() {
        return GameSdkBridge.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first occurrence of pay id i and then stops, so later duplicates stay. For
     * payList [5, 7, 5], ClearPayList(5) leaves [7, 5]. If nothing matches, the list is left
     * unchanged.
     */
    public void ClearPayList(int i) {
        // payList.get(n) == i unboxes the Integer and compares values. remove(n) picks the
        // int-index overload, so it removes the element at position n, not an element equal to n.
        for(int n = 0; n < payList.size(); n++) {
            // 判断元素是否相等
            if(payList.get(n) == i) {
                // 移除指定的元素
                payList.remove(n);
                // Stopping right after the removal also keeps the loop from stepping past the
                // element that shifted into position n.
                break;
            }
        }
    }

    /**
     * Removes the first entry that contains tradeId as a substring, not one equal to it. Because
     * entries are tradeIdShare plus separator plus payId, passing either the share id or the pay
     * id can match, and a short id can match a longer one. Each call removes at most one entry.
     */
    public void ClearTradeIdList(String tradeId) {
        for(int n = 0; n < tradeList.size(); n++) {
            // 判断元素是否相等
            if(tradeList.get(n).contains(tradeId)) {
                // 移除指定的元素
                tradeList.remove(n);
                break;
            }
        }
    }

    /**
     * Does the same first-match substring removal as ClearTradeIdList, but on tradeInfoList. The
     * two lists are pruned separately, so both must be cleared to keep their positions lined up.
     */
    public void ClearTradeInfoList(String str) {
        for(int n = 0; n < tradeInfoList.size(); n++) {
            // 判断元素是否相等
            if(tradeInfoList.get(n).contains(str)) {
                // 移除指定的元素
                tradeInfoList.remove(n);
                break;
            }
        }
    }

    /**
     * Copies tradeList into a new array in list order and logs each entry. An empty list gives a
     * zero-length array, not null.
     */
    public String[] GetLostTradeIdList() {
        String[] strArray = new String[tradeList.size()];
        for(int j = 0; j < tradeList.size(); j++) {
            Log.e(TAG, HexDecryptUtils.decrypt(new byte[] {}, 90)
                    + tradeList.get(j));
            strArray[j] = tradeList.get(j);
        }
        return strArray;
    }

    /**
     * Copies tradeInfoList into a new array in list order. The array has length zero when nothing
     * has been recorded.
     */
    public String[] GetLostTradeInfoList() {
        String[] strArray = new String[tradeInfoList.size()];
        for(int j = 0; j < tradeInfoList.size(); j++) {
            strArray[j] = tradeInfoList.get(j);
        }
        return strArray;
    }

    /**
     * Unboxes payList into a new int array in list order. No element can be null here, because the
     * only add in this class passes the int payId from PayResultCallUnity.
     */
    public int[] GetPayList() {
        int[] intArray = new int[payList.size()];
        for(int j = 0; j < payList.size(); j++) {
            intArray[j] = payList.get(j);

        }
        return intArray;
    }

    public void OpenWebGLGame(String sceneID) {
        GameSdkBridge.getInstance().OpenWebGLGame(sceneID);
    }

    /**
     * Turns a payment outcome into one message for the game. For the first compared result value
     * it also records the payment in all three lists. The message starts with payId and
     * tradeIdTemp joined by a separator that depends on the outcome, and it always ends with
     * another separator and tradeIdShare. event() calls it for code 11.
     */
    public void PayResultCallUnity(String payResult, int payId, String tradeIdTemp,
            String tradeIdShare) {
        // This starting value is kept when payResult matches none of the three compared strings;
        // tradeIdShare is still appended after the branches.
        String payStateResultInfo = HexDecryptUtils.decrypt(new byte[] {}, 2);
        // equals is called on payResult itself, so a null payResult throws NullPointerException
        // before anything is recorded or sent.
        if(payResult.equals(HexDecryptUtils.decrypt(new byte[] {}, 38))) {
            // Only this branch writes to payList, tradeList and tradeInfoList; the other outcomes
            // leave them untouched. The three adds happen together, so the lists stay lined up by
            // position until one of them is cleared on its own.
            payList.add(payId);
            tradeList.add(tradeIdShare + HexDecryptUtils.decrypt(new byte[] {}, 23) + payId);
            tradeInfoList.add(tradeIdShare + Base64DecryptUtils.decrypt(new byte[] {}, 131)
                    + payId + HexDecryptUtils.decrypt(new byte[] {}, 169)
                    + tradeIdTemp);

            Log.e(TAG, HexDecryptUtils.decrypt(new byte[] {}, 19)
                    + tradeIdShare + Base64DecryptUtils.decrypt(new byte[] {},
                                                                84) + payId
                    + HexDecryptUtils.decrypt(new byte[] {}, 211)
                    + tradeIdTemp);

            // With payId 3 and tradeIdTemp T, the text here becomes 3, this branch's separator,
            // then T. The shared step after the branches then adds its separator and tradeIdShare.
            payStateResultInfo = payId + Base64DecryptUtils.decrypt(new byte[] {}, 200) + tradeIdTemp;

        } else if(payResult.equals(
                Base64DecryptUtils.decrypt(new byte[] {}, 64))) {
            payStateResultInfo = payId + HexDecryptUtils.decrypt(new byte[] {}, 13)
                    + tradeIdTemp;
        } else if(payResult.equals(
                Base64DecryptUtils.decrypt(new byte[] {}, 203))) {
            payStateResultInfo = payId + HexDecryptUtils.decrypt(new byte[] {}, 80) + tradeIdTemp;
        }
        // Appended for every outcome, including an unmatched payResult, so the game can always
        // find tradeIdShare at the end of the message.
        payStateResultInfo += HexDecryptUtils.decrypt(new byte[] {},
                                                      210) + tradeIdShare;
        Log.e(TAG, HexDecryptUtils.decrypt(new byte[] {}, 95)
                + payStateResultInfo);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 127),
                                     Base64DecryptUtils.decrypt(new byte[] {},
                                                                99), payStateResultInfo);
    }

    public void TJBonus(double amount, int reason) {
        GameSdkBridge.getInstance().bonus(amount, reason);
    }

    public void TJBuy(String item, int itemNumber, double priceInVirtualCurrency) {
        GameSdkBridge.getInstance().buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void TJChargeResult(String orderId) {
        GameSdkBridge.getInstance().TJChargeResult(orderId);
    }

    public void TJCustomEvent(String eventID) {
        GameSdkBridge.getInstance().TJCustomEvent(eventID);
    }

    /**
     * 自定义事件(带value)
     * @param eventID eventID
     * @param map map
     * @param value value
     */
    public void TJEventValue(String eventID, HashMap<String, String> map, int value) {
        GameSdkBridge.getInstance().TJEventValue(eventID, map, value);
    }

    public void TJPay(double cash, double coin, int coinChange) {

        GameSdkBridge.getInstance().TJPay(cash, coin, coinChange);
    }

    public void TJPayAndBuy(double cash, String itemId, int item_count, double item_price,
            int coinChange) {
        GameSdkBridge.getInstance().TJPayAndBuy(cash, itemId, item_count, item_price, coinChange);
    }

    /**
     * Reports a payment record using the bridge's default pay type instead of a value from the
     * caller. paymentType and cashInFen are passed after it unchanged.
     */
    public void TJPayCharge(String productId, int paymentType, int cashInFen) {
        // 上报流水
        GameSdkBridge.getInstance().reportPayResult(productId,
                                                    GameSdkBridge.getInstance().getDefaultPayType(),
                                                    paymentType, cashInFen);
    }

    public void TJProfileSignIn(String userid, String userStartType) {
        GameSdkBridge.getInstance().profileSignIn(userid, userStartType);
    }

    public void TJProfileSignOff() {
        GameSdkBridge.getInstance().profileSignOff();
    }

    public void TJUse(String item, int itemNumber, double priceInCoin) {

        GameSdkBridge.getInstance().use(item, itemNumber, priceInCoin);
    }

    /**
     * Sends the level text to the game. Concatenating with an empty string turns a null level into
     * the text null rather than throwing.
     */
    public void accountLevelUnity(String level) {
        LogUtils.info(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 36) + level);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 129),
                                     HexDecryptUtils.decrypt(new byte[] {}, 12),
                                     "" + level);
    }

    /**
     * EventBus delivers TrackEvent posts here on the main thread because of ThreadMode.MAIN. Page
     * type 0 is handled as a click and forwarded with the event name as the ad id. Page type 3 is
     * forwarded as a result unless the action equals one fixed string. Every other page type is
     * only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(TrackEvent event) {
        if(event != null) {
            String adid = event.getEventName();
            String type = event.getAction();
            int result = event.getEventType();
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[] {}, 27),
                          HexDecryptUtils.decrypt(new byte[] {}, 102)
                                  + event.getPageType()
                                  + Base64DecryptUtils.decrypt(new byte[] {}, 111) + adid);
            // The two conditions exclude each other, so one event leads to at most one of
            // AdClickedCall and AdResultCall.
            if(event.getPageType() == 0) {
                AdClickedCall(adid);
            } else if(event.getPageType() == 3
                    && !type.equals(HexDecryptUtils.decrypt(new byte[] {}, 95))) {
                // type.equals is evaluated only for page type 3, so a null action matters only on
                // that path.
                LogUtils.warn(Base64DecryptUtils.decrypt(new byte[] {}, 134),
                              Base64DecryptUtils.decrypt(new byte[] {},
                                                         116) + result);
                // Event type 0 maps to isClick true and every other value maps to false. For
                // example, a result of 2 produces AdResultCall(false, event).
                if(result == 0) {
                    AdResultCall(true, event);
                } else {
                    AdResultCall(false, event);
                }
            }
        }
    }

    /**
     * Posts the exit request through MainThread.runOnMainThread, so the bridge call runs on the
     * main thread and may run after this method has returned.
     */
    public void applicationExit() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().applicationExit();
            }
        });
    }

    /**
     * Passes a certification result to the game as result, separator, the raw input, separator,
     * errorCode. result starts at 1 and errorCode at 0, and they change only when the input is
     * JSON holding the expected keys. Empty or null input takes its own branch, which wraps the
     * raw text between two fixed fragments.
     */
    public void authCertifyCallUnity(String results) {
        LogUtils.info(TAG, results);
        if(!TextUtils.isEmpty(results)) {
            // These defaults stand when keys are missing: result stays 1 unless the top-level JSON
            // supplies one, and errorCode stays 0 unless the nested data supplies one.
            int errorCode = 0;
            int result = 1;
            // Set when JSON parsing fails, so the message after the try goes to the failure
            // receiver. The values read so far, or the defaults, are still sent.
            boolean parseFailed = false;
            try {
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    if(jsonObject.has(Base64DecryptUtils.decrypt(new byte[] {}, 92))) {
                        result = jsonObject.getInt(HexDecryptUtils.decrypt(new byte[] {}, 158));
                        // The nested data is read only when result is 0. For input whose result is
                        // 2, errorCode stays 0 and the message is 2, separator, the input,
                        // separator, 0.
                        if(result == 0) {
                            if(jsonObject.has(Base64DecryptUtils.decrypt(new byte[] {}, 76))) {
                                String base64Datas = jsonObject
                                        .getString(Base64DecryptUtils.decrypt(new byte[] {},
                                                                              101));
                                // The nested payload is a string field that StringCodec.decode
                                // converts and that is then parsed as its own JSON object. If the
                                // decoded text is not JSON, JSONException is thrown and the
                                // parse-failure path is taken.
                                String datas = StringCodec.decode(base64Datas);

                                JSONObject dataObject = new JSONObject(datas);
                                if(dataObject.has(HexDecryptUtils.decrypt(new byte[] {},
                                                                          73))) {
                                    // errorCode is taken only from the nested object. A value
                                    // there that is not an integer throws JSONException and leaves
                                    // errorCode at its earlier value.
                                    errorCode = dataObject
                                            .getInt(HexDecryptUtils.decrypt(new byte[] {}, 175));
                                }
                            }
                        }
                    }
                } catch(JSONException e) {
                    // JSONException is caught in this inner block so that processing continues and
                    // a message is still sent afterwards. Any other Throwable goes to the outer
                    // catch.
                    parseFailed = true;
                    LogUtils.info(TAG, HexDecryptUtils.decrypt(new byte[] {}, 198));
                }
            } catch(Throwable t) {
                // 其他异常时先回传结果再抛出
                UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 179),
                                             HexDecryptUtils.decrypt(new byte[] {}, 242), result
                                                     + HexDecryptUtils.decrypt(new byte[] {}, 68) + results
                                                     + Base64DecryptUtils.decrypt(new byte[] {}, 243) + "0");
                // Before rethrowing, a message is sent with the current result and a trailing 0,
                // so the game gets an answer even when an unexpected error ends the method. Java
                // allows rethrowing the caught Throwable without a throws clause because only
                // unchecked exceptions can get past the inner catch.
                throw t;
            }
            // Both branches send the same three-part shape. They differ only in the receiver and
            // method strings and in the separators used.
            if(parseFailed) {
                UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 163),
                                             HexDecryptUtils.decrypt(new byte[] {}, 236),
                                             result + Base64DecryptUtils.decrypt(new byte[] {}, 163)
                                                     + results
                                                     + Base64DecryptUtils.decrypt(new byte[] {}, 1)
                                                     + errorCode);
            } else {
                UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 137),
                                             Base64DecryptUtils.decrypt(new byte[] {}, 171),
                                             result + Base64DecryptUtils.decrypt(new byte[] {}, 236)
                                                     + results
                                                     + Base64DecryptUtils.decrypt(new byte[] {}, 188)
                                                     + errorCode);
            }
        } else {
            // Empty or null input: result and errorCode are not sent, only the input between two
            // fixed fragments. TextUtils.isEmpty treats null as empty, so a null input arrives as
            // the text null.
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 41),
                                         Base64DecryptUtils.decrypt(new byte[] {}, 17),
                                         HexDecryptUtils.decrypt(new byte[] {}, 128)
                                                 + results
                                                 + HexDecryptUtils.decrypt(new byte[] {}, 142));
        }
    }

    public int authState() {
        return GameSdkBridge.getInstance().authState();
    }

    public void cashMoney(int ticketId, String title, String imageUrl, float cash, int prizeType) {
        GameSdkBridge.getInstance().cashMoney(ticketId, title, imageUrl, cash, prizeType);
    }

    public void certification(String userName, String userIdentityId) {
        GameSdkBridge.getInstance().certification(userName, userIdentityId);
    }

    public void checkOrderId(String orderId) {
        GameSdkBridge.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().closeAccount();
            }
        });
    }

    public void closeAd(String posId) {
        // posId can be captured by the Runnable because the parameter is never reassigned, which
        // makes it effectively final.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().closeAd(posId);
            }
        });
    }

    public void closeAutoPos(String posId) {
        GameSdkBridge.getInstance().closeAutoPos(posId);
    }

    public void closeMSGAD(String posId) {
        GameSdkBridge.getInstance().closeMSGAD(posId);
    }

    public String consumePayOrder(String productId) {
        return GameSdkBridge.getInstance().consumePayOrder(productId);
    }

    public void coolSplashCallUnity(String s, String s1) {
        LogUtils.info(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 21) + s
                              + Base64DecryptUtils.decrypt(new byte[] {}, 24) + s1);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 209),
                                     HexDecryptUtils.decrypt(new byte[] {}, 154),
                                     s + Base64DecryptUtils.decrypt(new byte[] {}, 45) + s1);
    }

    public void downloadApp(String url) {
        GameSdkBridge.getInstance().downloadApp(url);
    }

    /**
     * Routes CodedMessage posts, delivered on the main thread. The code selects the handler, and
     * args are cast by position, so the poster must supply exactly the types each case expects. A
     * wrong type throws ClassCastException, and a null where a boolean or int is expected throws
     * NullPointerException on unboxing. Codes with no case, such as 10 or 19, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(CodedMessage message) {
        if(message != null) {
            Object[] args = message.getArgs();

            switch(message.getCode()) {
            // Code 0 is posted by login() and carries only the login state.
            case 0:
                loginResultCallUnity((Boolean) args[0]);
                break;
            // Codes 1 and 2 share one handler: getUserInfo() posts 1 and loginAndGetUserInfo()
            // posts 2, and both carry a state and a message.
            case 1:
            case 2:
                getUserInfoResultCallUnity((Boolean) args[0], (String) args[1]);
                break;
            case 3:
                requestPushInfoCallUnity((Boolean) args[0]);
                break;
            case 4:
                requestGameParamCallUnity((String) args[0], (Integer) args[1]);
                break;
            case 5:
                requestCashInfoCallUnity((Integer) args[0], (Integer) args[1], (String) args[2]);
                break;
            case 6:
                requestIntegralDataCallUnity((String) args[0], (String) args[1]);
                break;
            case 7:
                requestNetCashInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                break;
            case 8:
                requestInviteInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                break;
            case 12:
                requestHbGroupInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                break;
            case 15:
                requestPvpInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
                break;
            case 13:
                requestQuestionCallUnity((String) args[0], (String) args[1]);
                break;
            case 16:
                requestSurveyCallUnity((String) args[0], (String) args[1]);
                break;
            case 14:
                requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
                break;
            case 17:
                requestApkUpdateCallUnity((String) args[0]);
                break;
            case 9:
                requestGetSceneNameCallUnity();
                break;
            case 18:
                requestGetNodeInfoCallUnity();
                break;
            // Code 22 is posted by the openWxCustomer callback with the parsed error code and
            // message strings.
            case 22:
                openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
                break;
            // Code 11 needs four args in this order: result string, pay id, temporary trade id and
            // shared trade id.
            case 11:
                PayResultCallUnity((String) args[0], (Integer) args[1], (String) args[2],
                                   (String) args[3]);
                break;
            case 21:
                msgAdResultCall((String) args[0]);
                break;
            case 25:
                coolSplashCallUnity((String) args[0], (String) args[1]);
                break;
            case 20:
                onAdStart((Boolean) args[0], (String) args[1]);
                break;
            case 26:
                unshippedCallUnity((String) args[0], (String) args[1]);
                break;
            case 23:
                reportUserDataCallUnity((String) args[0], (Integer) args[1], (String) args[2]);
                break;
            case 27:
                questionnaireUnity((Boolean) args[0]);
                break;
            case 24:
                authCertifyCallUnity((String) args[0]);
                break;

            case 28:
                accountLevelUnity((String) args[0]);
                break;
            default:
                break;
            }
        }
    }

    public void exposure(String posID, String payName) {
        GameSdkBridge.getInstance().exposure(posID, payName);
    }

    public void failLevel(String levelID, String levelName) {
        MainThread.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                GameSdkBridge.getInstance().failLevel(levelID, levelName);
            }
        });
    }

    public void finishLevel(String levelID, String levelName) {
        MainThread.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                GameSdkBridge.getInstance().finishLevel(levelID, levelName);
            }
        });
    }

    public void gameHolidays() {
        GameSdkBridge.getInstance().gameHolidays();
    }

    public void gameSystemBind(String openid, String prefUserId, String prefUsername,
            String prefWxAvatar, String prefNickname, int prefWxCash) {
        GameSdkBridge.getInstance().gameSystemBind(openid, prefUserId, prefUsername, prefWxAvatar,
                                                   prefNickname, prefWxCash);
    }

    /**
     * Sends a login report with the fixed code 1001 and passes referrer in the slot where
     * gameSystemQuery puts an openid. The remaining arguments go through in the same order.
     */
    public void gameSystemLogin(String referrer, String prefUserId1, String prefUsername1,
            String prefWxAvatar1, int wxFriends, int prefWxCash1,
            int prefDayWxCash, int prefWithdrawable, HashMap<String, String> cStyle, String appName,
            String appid1, String channel1) {
        GameSdkBridge.getInstance().gameSystemLogin(1001, referrer,
                                                    prefUserId1, prefUsername1, prefWxAvatar1,
                                                    wxFriends, prefWxCash1,
                                                    prefDayWxCash, prefWithdrawable, cStyle,
                                                    appName, appid1, channel1);
    }

    /**
     * Makes the same bridge call as gameSystemLogin, but with code 1002 and openid1 in the second
     * slot.
     */
    public void gameSystemQuery(String openid1, String prefUserId1, String prefUsername1,
            String prefWxAvatar1, int wxFriends, int prefWxCash1,
            int prefDayWxCash, int prefWithdrawable, HashMap<String, String> cStyle,
            String appName, String appid1, String channel1) {
        GameSdkBridge.getInstance().gameSystemLogin(1002, openid1,
                                                    prefUserId1, prefUsername1, prefWxAvatar1,
                                                    wxFriends, prefWxCash1,
                                                    prefDayWxCash, prefWithdrawable, cStyle,
                                                    appName, appid1, channel1);
    }

    /**
     * Uses code 1001 like gameSystemLogin, with an empty string in the referrer slot, so a
     * register call reaches the bridge as a login without a referrer.
     */
    public void gameSystemRegister(String prefUserId1, String prefUsername1, String prefWxAvatar1,
            int wxFriends, int prefWxCash1, int prefDayWxCash, int prefWithdrawable,
            HashMap<String, String> cStyle, String appName, String appid1, String channel1) {
        GameSdkBridge.getInstance().gameSystemLogin(1001, "",
                                                    prefUserId1, prefUsername1, prefWxAvatar1,
                                                    wxFriends, prefWxCash1, prefDayWxCash,
                                                    prefWithdrawable, cStyle, appName, appid1,
                                                    channel1);
    }

    /**
     * Reports with the fixed code 2001; the other arguments go through unchanged.
     */
    public void gameSystemReport(String openid1, int benifitMode, int mesureValue,
            int tokenIncome, HashMap<String, String> cStyle, String appName, String appid1) {
        GameSdkBridge.getInstance().gameSystemReport(2001, openid1,
                                                     benifitMode, mesureValue, tokenIncome, cStyle,
                                                     appName, appid1);
    }

    public void getAccountLevel() {
        GameSdkBridge.getInstance().getAccountLevel();
    }

    public String getAdPositionParam(String posId, String paramKey) {
        return GameSdkBridge.getInstance().getAdPositionParam(posId, paramKey);
    }

    public String getAndroidId() {
        return GameSdkBridge.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return GameSdkBridge.getInstance().getAppKey();
    }

    public String getAppName() {
        return GameSdkBridge.getInstance().getAppName();
    }

    public String getAppid() {
        return GameSdkBridge.getInstance().getAppid();
    }

    public String getAssetsFileData(String fileName) {
        return GameSdkBridge.getInstance().getAssetsFileData(fileName);
    }

    public boolean getAuditSwitch() {
        return GameSdkBridge.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return GameSdkBridge.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String posId) {
        return GameSdkBridge.getInstance().getBannerHeight(posId);
    }

    public void getBlackConfig(String strParam) {
        GameSdkBridge.getInstance().getBlackConfig(strParam);
    }

    public int getButtonType(int position) {
        return GameSdkBridge.getInstance().getButtonType(position);
    }

    public String getBuyChannel() {
        return GameSdkBridge.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return GameSdkBridge.getInstance().getBuyUserId();
    }

    public void getCashConfig() {
        GameSdkBridge.getInstance().getCashConfig();
    }

    public String getChannel() {
        return GameSdkBridge.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return GameSdkBridge.getInstance().getChargeStatus();
    }

    public void getChatList() {
        GameSdkBridge.getInstance().getChatList();
    }

    public String getCity() {
        return GameSdkBridge.getInstance().getCity();
    }

    public String getConfigValue(String key) {
        return GameSdkBridge.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return GameSdkBridge.getInstance().getConfigVigameValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return GameSdkBridge.getInstance().getConsumeOrderSwitch();
    }

    public int getCurBatteryLev() {
        return GameSdkBridge.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String strOff) {
        return GameSdkBridge.getInstance().getCustomSwitch(strOff);
    }

    public String getDefaultFeeInfo() {
        return GameSdkBridge.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int type) {
        return GameSdkBridge.getInstance().getDefaultFeeItem(type);
    }

    public int getDefaultPayType() {
        return GameSdkBridge.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String moduleid) {
        GameSdkBridge.getInstance().getDhmInfo(moduleid);
    }

    public String getDnid() {
        return GameSdkBridge.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return GameSdkBridge.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int type) {
        return GameSdkBridge.getInstance().getFeeInfoByType(type);
    }

    public String getFeeItemByTypeAndId(int type, int itemId) {
        return GameSdkBridge.getInstance().getFeeItemByTypeAndId(type, itemId);
    }

    /**
     * 获得公告配置
     */
    public void getGameNoticeConfig() {

        GameSdkBridge.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int id) {
        return GameSdkBridge.getInstance().getGiftCtrlFlagUse(id);
    }

    public void getHbGroupMsg(int msgId, String adsAid) {
        GameSdkBridge.getInstance().getHbGroupMsg(msgId, adsAid);
    }

    public int getHideAdFlag() {
        return GameSdkBridge.getInstance().getHideAdFlag();
    }

    public String getImei() {
        return GameSdkBridge.getInstance().getImei();
    }

    public String getImsi() {
        return GameSdkBridge.getInstance().getImsi();
    }

    public void getIntegralData() {
        GameSdkBridge.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int page, int pageSize) {
        GameSdkBridge.getInstance().getInviteDevoteList(page, pageSize);
    }

    public void getInviteDrawList(int page, int pageSize) {
        GameSdkBridge.getInstance().getInviteDrawList(page, pageSize);
    }

    public void getInviteInfo() {
        GameSdkBridge.getInstance().getInviteInfo();
    }

    public String getIp() {
        return GameSdkBridge.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return GameSdkBridge.getInstance().getIsHarmonyOs();
    }

    /**
     * 获取按键是否可用
     */

    public boolean getKeyEnable() {
        return GameSdkBridge.getInstance().getKeyEnable();
    }

    public String getLaunchOption() {
        return GameSdkBridge.getInstance().getLaunchOption();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // 委托给内部追踪器
        return gameLifecycle.getLifecycle();
    }

    /**
     * 获得登陆弹出公告配置
     */
    public void getLoginNoticeConfig() {

        GameSdkBridge.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        GameSdkBridge.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        GameSdkBridge.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return GameSdkBridge.getInstance().getLsn();
    }

    public void getMailConfig(String key) {
        GameSdkBridge.getInstance().getMailConfig(key);
    }

    public int getMarketType() {
        return GameSdkBridge.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return GameSdkBridge.getInstance().getMusicVolume();
    }

    public String getNativeData(String key) {
        return GameSdkBridge.getInstance().getNativeData(key);
    }

    public int getNetState() {
        return GameSdkBridge.getInstance().getNetState();
    }

    public String getOaid() {
        return GameSdkBridge.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return GameSdkBridge.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String type) {
        GameSdkBridge.getInstance().getOrderData(type);
    }

    public void getOrderDataV3(String type) {
        GameSdkBridge.getInstance().getOrderDataV3(type);
    }

    public String getPkgName() {
        return GameSdkBridge.getInstance().getPkgName();
    }

    public String getPrjid() {
        return GameSdkBridge.getInstance().getPrjid();
    }

    public void getProdouctData() {
        GameSdkBridge.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        GameSdkBridge.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return GameSdkBridge.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        GameSdkBridge.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return GameSdkBridge.getInstance().getRedPacketSwitch();
    }

    public void getReportUserData() {
        GameSdkBridge.getInstance().getReportUserData();
    }

    public String getSignature() {
        return GameSdkBridge.getInstance().getSignature();
    }

    public int getSurveyResState() {
        return GameSdkBridge.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        GameSdkBridge.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        GameSdkBridge.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return GameSdkBridge.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return GameSdkBridge.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        GameSdkBridge.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return GameSdkBridge.getInstance().getUpdateInfo();
    }

    /**
     * The bridge answers through a callback on a thread this code does not choose. Posting
     * CodedMessage code 1 to EventBus moves delivery to the main thread through event(), which
     * then calls getUserInfoResultCallUnity(state, msg).
     */
    public void getUserInfo(int productId) {
        GameSdkBridge.getInstance().getUserInfo(productId, new GameSdkBridge.CustomerCallback() {
            // 加一次回调转发
            @Override
            public void onResult(boolean state, String msg) {
                EventBus.getDefault()
                        .post(new CodedMessage(1, state, msg));
            }
        });
    }

    /**
     * Appends one of two fixed suffixes to msg depending on state and sends the result. A null msg
     * becomes the text null before the suffix is added.
     */
    public void getUserInfoResultCallUnity(boolean state, String msg) {
        if(state) {
            msg += Base64DecryptUtils.decrypt(new byte[] {}, 53);
        } else {
            msg += HexDecryptUtils.decrypt(new byte[] {}, 198);
        }
        LogUtils.info(HexDecryptUtils.decrypt(new byte[] {}, 182),
                      HexDecryptUtils.decrypt(new byte[] {}, 0) + msg);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 194),
                                     Base64DecryptUtils.decrypt(new byte[] {}, 164),
                                     msg);
    }

    public void getUserSysInfo(String key) {
        GameSdkBridge.getInstance().getUserSysInfo(key);
    }

    public String getUuid() {
        return GameSdkBridge.getInstance().getUuid();
    }

    public void getVerForNet() {
        GameSdkBridge.getInstance().getVerForNet();
    }

    public String getVerName() {
        return GameSdkBridge.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return GameSdkBridge.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int productId) {
        GameSdkBridge.getInstance().getWeChatInfo(productId);
    }

    public String getWifiSSID() {
        return GameSdkBridge.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return GameSdkBridge.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String permission) {
        return GameSdkBridge.getInstance().grantedPermission(permission);
    }

    public void hideUpdateWin() {
        GameSdkBridge.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String cardNo) {
        return GameSdkBridge.getInstance().identityCardVerification(cardNo);
    }

    /**
     * Must run before anything reads gameManager or relies on the bridge context; onCreate calls
     * it right after EventBus registration. Adding the bridge as an observer of the tracker's
     * Lifecycle lets it receive the lifecycle states the tracker moves through.
     */
    public void init() {
        // Registers this activity with ActivityHelper first; showYXDebugDialog later calls
        // invokeTarget on the same helper.
        ActivityHelper.getInstance().setActivity(this);
        gameManager = GameSdkBridge.getInstance();
        gameManager.initContext(this);
        // 委托生命周期
        getLifecycle().addObserver(gameManager);
    }

    public void initGameConfig(int configType) {

        GameSdkBridge.getInstance().initGameConfig(configType);
    }

    public void inviteADReport(int market) {
        GameSdkBridge.getInstance().inviteADReport(market);
    }

    public void inviteBindWX(String appid, String appsecret, String code, String success) {
        GameSdkBridge.getInstance().inviteBindWX(appid, appsecret, code, success);
    }

    public void inviteGetRankInfo() {
        GameSdkBridge.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        GameSdkBridge.getInstance().inviteLogin();
    }

    public void invitePassReport(int market) {
        GameSdkBridge.getInstance().invitePassReport(market);
    }

    public void inviteShare() {
        GameSdkBridge.getInstance().inviteShare();
    }

    public void inviteVisit() {
        GameSdkBridge.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int amount, float wx_rate) {
        GameSdkBridge.getInstance().inviteWithDraw(amount, wx_rate);
    }

    public boolean isAdBeOpenInLevel(String adID, int level) {
        return GameSdkBridge.getInstance().isAdBeOpenInLevel(adID, level);
    }

    public boolean isAdReady(String posID) {
        return GameSdkBridge.getInstance().isAdReady(posID);
    }

    public boolean isAdTypeExist(String adType) {
        return GameSdkBridge.getInstance().isAdTypeExist(adType);
    }

    public boolean isBillingPointExist(String pointName) {
        return GameSdkBridge.getInstance().isBillingPointExist(pointName);
    }

    /**
     * Uses the cached gameManager field instead of getInstance(), so it depends on init() having
     * run.
     */
    public boolean isExistModule(String appid) {
        return gameManager.isExistModule(appid);
    }

    public boolean isMoreGameBtn() {
        return GameSdkBridge.getInstance().isMoreGameBtn();
    }

    public boolean isPayReady() {
        return GameSdkBridge.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return GameSdkBridge.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int loginType) {
        return GameSdkBridge.getInstance().isSupportSocialAgent(loginType);
    }

    public void kafkaReport(int type, String adid) {
        GameSdkBridge.getInstance().kafkaReport(type, adid);
    }

    /**
     * Posts code 0 with only the login state and drops the callback's msg, so loginResultCallUnity
     * can send only one of two fixed strings, with no detail.
     */
    public void login(int productId) {
        GameSdkBridge.getInstance().login(productId, new GameSdkBridge.CustomerCallback() {
            // 加一次回调转发
            @Override
            public void onResult(boolean loginstate, String msg) {
                EventBus.getDefault()
                        .post(new CodedMessage(0, loginstate));
            }
        });
    }

    /**
     * Posts code 2, which event() routes to the same handler as getUserInfo's code 1.
     */
    public void loginAndGetUserInfo(int loginType) {
        GameSdkBridge.getInstance().loginAndGetUserInfo(loginType,
                                                        new GameSdkBridge.CustomerCallback() {
                                                            @Override
                                                            public void onResult(boolean state,
                                                                    String msg) {
                                                                EventBus.getDefault()
                                                                        .post(new CodedMessage(
                                                                                2,
                                                                                state, msg));
                                                            }
                                                        });
    }

    public void loginResultCallUnity(boolean state) {
        String result;
        if(state) {
            result = Base64DecryptUtils.decrypt(new byte[] {}, 210);
        } else {
            result = Base64DecryptUtils.decrypt(new byte[] {},
                                                146);
        }
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 191),
                                     Base64DecryptUtils.decrypt(new byte[] {},
                                                                98), result);
    }

    /**
     * Logs the JSON text and forwards it unchanged; event() calls it for code 21.
     */
    public void msgAdResultCall(String json) {
        Log.e(HexDecryptUtils.decrypt(new byte[] {}, 199),
              HexDecryptUtils.decrypt(new byte[] {}, 26) + json);
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 220),
                                     HexDecryptUtils.decrypt(new byte[] {},
                                                             24), json);
    }

    public String nativeGetConfigString() {
        return GameSdkBridge.getInstance().nativeGetConfigString();
    }

    public void netCashAwardCoins(int coins) {
        GameSdkBridge.getInstance().netCashAwardCoins(coins);
    }

    public void netCashBindAL(String name) {
        GameSdkBridge.getInstance().netCashBindAL(name);
    }

    public void netCashBindWX(String openId, String nickName, String amount, String bind_type) {
        GameSdkBridge.getInstance().netCashBindWX(openId, nickName, amount, bind_type);
    }

    public void netCashCustomWithDraw(String trx_number, float amount) {
        GameSdkBridge.getInstance().netCashCustomWithDraw(trx_number, amount);
    }

    public void netCashEnterWallet() {
        GameSdkBridge.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        GameSdkBridge.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String bind_name, String trx_number, float amount) {
        GameSdkBridge.getInstance().netCashGetNewWithDraw(bind_name, trx_number, amount);
    }

    public void netCashGetPiggly() {
        GameSdkBridge.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        GameSdkBridge.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String bind_name) {
        GameSdkBridge.getInstance().netCashGetRecordRequire(bind_name);
    }

    public void netCashGetRequireWithDraw(String bind_name, String trx_number, int amount) {
        GameSdkBridge.getInstance().netCashGetRequireWithDraw(bind_name, trx_number, amount);
    }

    public void netCashGetUserInfo(String bind_name, String trx_number) {
        GameSdkBridge.getInstance().netCashGetUserInfo(bind_name, trx_number);
    }

    public void netCashGetWithDrawConfig() {
        GameSdkBridge.getInstance().netCashGetWithDrawConfig();
    }

    /**
     * Supplies a fixed game-name string as the first bridge argument. The overload taking a game
     * name lets the caller choose that value instead.
     */
    public void netCashLimitWithdraw(int amount, float currency) {
        GameSdkBridge.getInstance().netCashLimitWithdraw(HexDecryptUtils.decrypt(new byte[] {}, 139), amount,
                                                         currency);
    }

    public void netCashLogin() {
        GameSdkBridge.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int coins, String nick_name, int fans) {
        GameSdkBridge.getInstance().netCashQuickAward(coins, nick_name, fans);
    }

    public void netCashWXLogin(String appid, String appsecret, String code, String mch) {
        GameSdkBridge.getInstance().netCashWXLogin(appid, appsecret, code, mch);
    }

    public void netCashWithDrawCoins(String bind_name, int amount, float currency) {
        GameSdkBridge.getInstance().netCashWithDrawCoins(bind_name, amount, currency);
    }

    public void netCashWithdraw(int amount, float currency) {
        // Supplies a fixed game-name string in the same way as netCashLimitWithdraw, while the
        // three-argument overload takes it from the caller.
        GameSdkBridge.getInstance().netCashWithdraw(Base64DecryptUtils.decrypt(new byte[] {},
                                                                               252), amount,
                                                    currency);
    }

    /**
     * Every argument is captured by the Runnable and forwarded unchanged once the main thread runs
     * it.
     */
    public void notifyNotification(int statType, String pageName, long delay, int tjline,
            HashMap<String, String> map) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance()
                        .notifyNotification(statType, pageName, delay, tjline, map);
            }
        });
    }

    /**
     * 串联回调的关键钩子
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls super first so the Unity player activity handles the result, then forwards the
        // same request code, result code and Intent to the tracker.
        super.onActivityResult(requestCode, resultCode, data);
        // 委托给内部追踪器
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    public void onAdStart(boolean isClick, String pos) {
        // Joins isClick and pos with a separator, for example true, separator, then the position
        // id. event() calls this method for code 20.
        String data = Boolean.toString(isClick) + Base64DecryptUtils.decrypt(new byte[] {}, 99) + pos;
        Log.e(HexDecryptUtils.decrypt(new byte[] {}, 58),
              HexDecryptUtils.decrypt(new byte[] {}, 175) + data);
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {},
                                                             181),
                                     HexDecryptUtils.decrypt(new byte[] {}, 32), data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the back key does not finish the activity; the
        // tracker's onRestart is called instead.
        gameLifecycle.onRestart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The value of getPageIndex() is used as the requested orientation. Exceptions are
            // swallowed, so a config failure leaves the default orientation in place.
            setRequestedOrientation(AdConfig.getInstance().getPageIndex());
        } catch(Exception e) {
        }

        clickStartTime = 0;
        clickTime = 0; // 初始化时，自检点击时间记录时间为0
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate and before init(), so subscriber methods receive
        // posts from then on. Non-sticky posts made before this point are not delivered here.
        EventBus.getDefault().register(this);
        // 初始化
        this.init();
        // The tracker gets onCreate only after init() has added the bridge as an observer of its
        // Lifecycle.
        gameLifecycle.onCreate(savedInstanceState, this);
        // 首次启动显示隐私协议，同意后初始化 SDK，不同意退出
        AdManager.showAgreement(this, 0, new AdCallback() {
            @Override
            public void onAgree() {
                // Runs only when the user agrees. SdkBootstrap gets the application context rather
                // than the activity, together with a ReportConfig built with no options set.
                SdkBootstrap.init(getApplicationContext(), new ReportConfig.Builder().build());
            }

            @Override
            public void onClose() {
                // Declining ends the game by finishing this activity.
                finish();
            }
        });
        try {
            // When isShowClose is true the update window is hidden, and when isSkippable is true
            // setForceUpdate(true) is called. Any exception from AdConfig in this block is
            // ignored, and the exit callback is still installed.
            boolean showclose = AdConfig.getInstance().isShowClose();
            if(showclose)
                hideUpdateWin();

            boolean canClose = AdConfig.getInstance().isSkippable();
            if(canClose)
                GameSdkBridge.getInstance().setForceUpdate(canClose);

        } catch(Exception e) {
        }

        // 设置游戏退出监听
        GameSdkBridge.getInstance().setExitCallBack(new GameSdkBridge.ExitCallback() {
            @Override
            public void onExit() {
                LogUtils.warn(TAG, HexDecryptUtils.decrypt(new byte[] {},
                                                           48));
                // mUnityPlayer is the player field inherited from UnityPlayerActivity; destroying
                // it shuts down the Unity player when the bridge reports an exit.
                mUnityPlayer.destroy();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering to this destroyed instance, which EventBus
        // would otherwise keep referenced.
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When keys are disabled, the event is reported as not handled and super is skipped, so
        // the Unity player never sees it. onPause disables keys and onResume restores them.
        if(!gameManager.getKeyEnable())
            return false;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Uses the same gate as onKeyDown, so a key press and its release are both dropped while
        // keys are off.
        if(!gameManager.getKeyEnable())
            return false;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 委托给内部追踪器
        gameLifecycle.onNewIntent(this, intent);
    }

    public void onPageEnd(String name) {

        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().onPageEnd(name);
            }
        });
    }

    public void onPageStart(String name) {

        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().onPageStart(name);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keys are turned off with second argument 0 while paused; onResume turns them back on
        // from isKey() with 600.
        gameManager.setKeyEnable(false, 0);
        gameLifecycle.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Any request code other than 1 is reported with resultType 3, and the method returns
        // early without calling super.
        if(requestCode != 0x000001) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        } else {
            // For code 1 on API 23 or later, each grant result is checked for -1, which is
            // PackageManager.PERMISSION_DENIED. Below API 23, code 1 sends nothing to the game and
            // only super runs.
            if(requestCode == 0x000001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermissionDismiss = false;
                for(int i = 0; i < permissions.length; i++) {
                    if(grantResults[i] == -1) {
                        hasPermissionDismiss = true;
                    }
                }
                // No denial gives 0, a denial with no rationale to show for the first permission
                // gives 1, and a denial with a rationale gives 2. For permissions [A, B],
                // grantResults [0, -1] and no rationale for A, the game gets 1. Only
                // permissions[0] is checked for a rationale, whichever one was denied. Empty
                // arrays count as no denial and report 0 with an empty list.
                if(hasPermissionDismiss == false) {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
                } else if(!shouldShowRequestPermissionRationale(permissions[0])) {

                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                } else {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isKey() supplies the stored key state, so if keys were last set off they stay off after
        // resume.
        gameManager.setKeyEnable(gameManager.isKey(), 600);
        gameLifecycle.onResume(this);
        // Calls onWindowFocusChanged(true) directly so the tracker's hide-ad handling runs on
        // resume even without a real focus event.
        onWindowFocusChanged(true);// 焦点判断
        // test() runs on every resume and adds another overlay view each time.
        test();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 委托给内部追踪器
        gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 委托给内部追踪器
        gameLifecycle.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focus flag goes to the tracker's hide-ad handling. This runs both for real focus
        // changes and for the direct call from onResume.
        gameLifecycle.handleHideAdState(hasFocus);
        LogUtils.warn(TAG,
                      Base64DecryptUtils.decrypt(new byte[] {}, 147));
    }

    public void openActivityNotice() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(String url, String name) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openActivityWeb(url, name);
            }
        });
    }

    public void openAd(String posId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openAd(posId);
            }
        });
    }

    public void openAppraise() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openAppraise();
            }
        });
    }

    public void openAuth() {
        GameSdkBridge.getInstance().openAuth();
    }

    public void openAutoPos(String posId) {
        GameSdkBridge.getInstance().openAutoPos(posId);
    }

    public void openClientCenter(String name, String url, boolean isEmbed) {
        GameSdkBridge.getInstance().openClientCenter(name, url, isEmbed);
    }

    public void openDB() {
        GameSdkBridge.getInstance().openDB();
    }

    public int openDeepLink(String url) {
        return GameSdkBridge.getInstance().openDeepLink(url);
    }

    public void openDialogWeb(String url, String params) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openDialogWeb(url, params);
            }
        });
    }

    public void openExitGame() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {

        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(String url) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openIntegralActivity() {
        GameSdkBridge.getInstance().openIntegralActivity();
    }

    public void openMarket(String pkgName) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openMarket(pkgName);
            }
        });
    }

    public void openMarketPlus(String pkgName, String shareUrlUtf) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openMarketPlus(pkgName, shareUrlUtf);
            }
        });
    }

    public void openMiniProgram(String originId, String path) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openMiniProgram(originId, path);
            }
        });
    }

    public void openMoreGame() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String url) {
        GameSdkBridge.getInstance().openNewIntegralActivity(url);
    }

    public void openNewIntegralActivityV3(String url) {
        GameSdkBridge.getInstance().openNewIntegralActivityV3(url);
    }

    public boolean openNotificationSettings() {
        return GameSdkBridge.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openQuestionH5(String titleName) {

        GameSdkBridge.getInstance().openQuestionH5(titleName);
    }

    public void openQuestionnaire(String posId) {
        GameSdkBridge.getInstance().openQuestionnaire(posId);
    }

    public void openRank() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(String titleName) {
        GameSdkBridge.getInstance().openSurveyH5(titleName);
    }

    public void openUrl(String h5url) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openUrl(h5url);
            }
        });
    }

    public void openUserAgreement() {

        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {

        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {

        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public void openWxCustomer(String corpId, String url) {
        // The callback parses msg as JSON and posts code 22 with the error code and message
        // strings; the state flag is not used. If msg is not JSON or a key is missing, any value
        // not yet read stays an empty string, and the post still happens.
        GameSdkBridge.getInstance().openWxCustomer(corpId, url,
                                                   new GameSdkBridge.CustomerCallback() {
                                                        @Override
                                                        public void onResult(boolean state,
                                                                String msg) {
                                                            String errorCode = "", errorMsg = "";
                                                            JSONObject jsonObject = null;
                                                            try {
                                                                jsonObject = new JSONObject(msg);
                                                                errorCode = jsonObject.getString(
                                                                        Base64DecryptUtils.decrypt(
                                                                                new byte[] {},
                                                                                126));
                                                                errorMsg = jsonObject.getString(
                                                                        HexDecryptUtils.decrypt(
                                                                                new byte[] {}, 64));
                                                            } catch(JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                            EventBus.getDefault().post(
                                                                    new CodedMessage(
                                                                            22,
                                                                            errorCode, errorMsg));
                                                        }
                                                   });
    }

    public void openWxCustomerResultCallUnity(String state, String errMsg) {
        StringBuilder errWxCusCallBackMsg = new StringBuilder();
        // Sends state and errMsg joined by a separator; event() calls this method for code 22.
        errWxCusCallBackMsg.append(state).append(
                Base64DecryptUtils
                        .decrypt(new byte[] {}, 84))
                .append(errMsg);

        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[] {}, 40),
                       HexDecryptUtils.decrypt(new byte[] {},
                                               73) + errWxCusCallBackMsg.toString());
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 205),
                                     HexDecryptUtils.decrypt(new byte[] {}, 89),
                                     errWxCusCallBackMsg.toString());
    }

    /**
     * This overload does not pass ppmBuy to the bridge. The overload with an extra howlong
     * argument calls openYsAdLimitSize with every value.
     */
    public void openYsAd(String posId, int index, int ppmBuy, int pos, int offsetY) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openYsAd(posId, index, pos, offsetY);
            }
        });
    }

    public int openZfbDp() {

        // Reads an assets file whose name comes from Base64DecryptUtils and uses the file's whole
        // text as the link passed to openDeepLink. The bridge's status is returned unchanged.
        String configText = getAssetsFileData(
                Base64DecryptUtils.decrypt(new byte[] {}, 127));

        int state = GameSdkBridge.getInstance().openDeepLink(configText);
        return state;
    }

    /**
     * Like the other orderPay overloads below, this one posts to the main thread and forwards its
     * arguments unchanged to the bridge method of the same shape.
     */
    public void orderPay(int id) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(id);
            }
        });
    }

    public void orderPayWithType(int id, int payamount, int payType, String orderId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPayWithType(id, payamount, payType, orderId);
            }
        });
    }

    public void pullLaunchAppList(String code) {
        GameSdkBridge.getInstance().pullLaunchAppList(code);
    }

    public void pvpAdReport(int pvptype) {
        GameSdkBridge.getInstance().pvpAdReport(pvptype);
    }

    public void pvpBindWX(String wxopenid, String wxnick, String code) {
        GameSdkBridge.getInstance().pvpBindWX(wxopenid, wxnick, code);
    }

    public void pvpGameStart(String code) {
        GameSdkBridge.getInstance().pvpGameStart(code);
    }

    public void pvpLogin(String uid, String uname, String code) {
        GameSdkBridge.getInstance().pvpLogin(uid, uname, code);
    }

    public void pvpReceiveAward(String code) {
        GameSdkBridge.getInstance().pvpReceiveAward(code);
    }

    public void pvpTicketReport(int oldticket, int newticket) {
        GameSdkBridge.getInstance().pvpTicketReport(oldticket, newticket);

    }

    public void pvpWithDraw(String code) {
        GameSdkBridge.getInstance().pvpWithDraw(code);
    }

    public void pvpWithDrawList(int page, int size) {
        GameSdkBridge.getInstance().pvpWithDrawList(page, size);
    }

    public void questionnaireUnity(boolean value) {
        LogUtils.info(TAG, HexDecryptUtils.decrypt(new byte[] {}, 224) + value);
        // Sends the boolean as its text, true or false; event() calls this method for code 27.
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 191),
                                     Base64DecryptUtils.decrypt(new byte[] {},
                                                                213), "" + value);
    }

    public boolean redeemEnable() {
        return GameSdkBridge.getInstance().redeemEnable();
    }

    public void replenishmentPayOrder() {
        GameSdkBridge.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String adid) {
        GameSdkBridge.getInstance().reportAbTestAction(adid);
    }

    public void reportBalance(int extra, int virtualCurrencyAmount) {
        GameSdkBridge.getInstance().reportBalance(extra, virtualCurrencyAmount);
    }

    public void reportIntegral(String custom) {
        GameSdkBridge.getInstance().reportIntegral(custom);
    }

    public void reportUserData(String type) {
        GameSdkBridge.getInstance().reportUserData(type);
    }

    public void reportUserDataCallUnity(String id, int state, String msg) {
        LogUtils.info(TAG, msg);
        String errMsg = "";
        // State 0 selects one prefix and any other value selects the other.
        if(state == 0) {
            errMsg = HexDecryptUtils.decrypt(new byte[] {}, 92) + '#' + msg;
        } else {
            errMsg = HexDecryptUtils.decrypt(new byte[] {}, 130) + '#' + msg;
        }

        // The message is id, '#', the chosen prefix, '#', msg. For id 7, state 0 and msg ok, the
        // game receives 7, #, the first prefix, #, ok.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 209),
                                     Base64DecryptUtils.decrypt(new byte[] {}, 10),
                                     id + '#' + errMsg);
    }

    public void reportUserGameInfo(String GGLoginTime, String GGBalance, int GGLevel,
            String GGVIP, String GGPartyName, String GGRoleID, int GGRoleCreateTime, int GGageall,
            String GGSex) {
        GameSdkBridge.getInstance().reportUserGameInfo(GGLoginTime, GGBalance, GGLevel, GGVIP,
                                                       GGPartyName, GGRoleID, GGRoleCreateTime,
                                                       GGageall, GGSex);
    }

    public void requestApkUpdateCallUnity(String apkUrl) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {},
                                                             169),
                                     HexDecryptUtils.decrypt(new byte[] {}, 0), apkUrl);
    }

    public void requestCDKeyCallUnity(String state, String reward, String description) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {},
                                                                206),
                                     HexDecryptUtils.decrypt(new byte[] {}, 82),
                                     state + HexDecryptUtils.decrypt(new byte[] {}, 174) +
                                     reward + Base64DecryptUtils.decrypt(new byte[] {}, 243) + description);
    }

    public void requestCashInfoCallUnity(int money, int freeAdNumber, String payName) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 95),
                                     HexDecryptUtils.decrypt(new byte[] {}, 114),
                                     payName
                                     + HexDecryptUtils.decrypt(new byte[] {},
                                                               170) + money
                                     + HexDecryptUtils.decrypt(new byte[] {}, 131)
                                     + freeAdNumber);
    }

    public void requestGameParamCallUnity(String key, int value) {
        // Only value is sent; key is not part of the message, so this text does not tell the game
        // which parameter answered.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 90),
                                     Base64DecryptUtils.decrypt(new byte[] {}, 103),
                                     "" + value);
    }

    public void requestGetNodeInfoCallUnity() {
        LogUtils.warn(
                Base64DecryptUtils.decrypt(new byte[] {},
                                           144),
                HexDecryptUtils.decrypt(new byte[] {}, 192));
        // Sends an empty argument, so only the target and method name carry meaning.
        // requestGetSceneNameCallUnity does the same.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 200),
                                     Base64DecryptUtils.decrypt(new byte[] {},
                                                                107), "");
    }

    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 34),
                                     Base64DecryptUtils.decrypt(new byte[] {},
                                                                135), "");
    }

    public void requestHbGroupInfoCallUnity(int code, String state, String msg) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {},
                                                                57),
                                     Base64DecryptUtils.decrypt(new byte[] {},
                                                                181),
                                     code
                                     + HexDecryptUtils.decrypt(new byte[] {},
                                                               184) + state
                                     + Base64DecryptUtils.decrypt(new byte[] {},
                                                                  136) + msg);
    }

    public void requestIntegralDataCallUnity(String state, String result) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {},
                                                             104),
                                     Base64DecryptUtils.decrypt(new byte[] {},
                                                                20),
                                     state + Base64DecryptUtils.decrypt(new byte[] {}, 238) + result);
    }

    public void requestInviteInfoCallUnity(int code, String state, String totalIncome) {
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {},
                                                                20),
                                     Base64DecryptUtils.decrypt(new byte[] {},
                                                                6),
                                     code + HexDecryptUtils.decrypt(new byte[] {},
                                                                    99)
                                     + state
                                     + HexDecryptUtils.decrypt(new byte[] {}, 164)
                                     + totalIncome);
    }

    public void requestNetCashInfoCallUnity(int code, String msg, String award) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 146),
                                     Base64DecryptUtils.decrypt(new byte[] {},
                                                                36),
                                     code + Base64DecryptUtils.decrypt(new byte[] {}, 93) +
                                     msg +
                                     HexDecryptUtils.decrypt(new byte[] {},
                                                             102) + award);
    }

    public void requestPermissions(String permission) {
        GameSdkBridge.getInstance().requestPermissions(permission);
    }

    public void requestPushInfoCallUnity(boolean state) {
        String errMsg = "";
        // Picks one of two fixed strings by state and sends it; event() calls this method for code
        // 3.
        if(state) {
            errMsg = HexDecryptUtils.decrypt(new byte[] {},
                                             251);
        } else {
            errMsg = HexDecryptUtils.decrypt(new byte[] {}, 58);
        }
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 199),
                                     Base64DecryptUtils.decrypt(new byte[] {}, 104),
                                     errMsg);
    }

    public void requestPvpInfoCallUnity(int msg, String name, String info) {

        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {},
                                                                173),
                                     Base64DecryptUtils.decrypt(new byte[] {},
                                                                220),
                                     msg + Base64DecryptUtils.decrypt(new byte[] {}, 20) +
                                     name + Base64DecryptUtils.decrypt(new byte[] {}, 246) +
                                     info);
    }

    public void requestQuestionCallUnity(String state, String url) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 34),
                                     Base64DecryptUtils.decrypt(new byte[] {},
                                                                219),
                                     state + Base64DecryptUtils.decrypt(new byte[] {},
                                                                        28) + url);
    }

    public void requestSurveyCallUnity(String state, String Transient) {
        UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 34),
                                     Base64DecryptUtils.decrypt(new byte[] {},
                                                                222),
                                     state + Base64DecryptUtils.decrypt(new byte[] {}, 44) + Transient);
    }

    public void requestXyxConfig(String strParam) {
        GameSdkBridge.getInstance().requestXyxConfig(strParam);
    }

    public void setALiYunUpData(String function) {
        GameSdkBridge.getInstance().setALiYunUpData(function);
    }

    public void setAccountId(String accountId) {
        GameSdkBridge.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean isForceClose) {
        GameSdkBridge.getInstance().setAuthForceClose(isForceClose);
    }

    public void setConsumeOrderSwitch(boolean bOpen) {
        GameSdkBridge.getInstance().setConsumeOrderSwitch(bOpen);
    }

    public void setDomainType(int type) {
        GameSdkBridge.getInstance().setDomainType(type);
    }

    public void setGameName(String name) {
        GameSdkBridge.getInstance().setGameName(name);
    }

    public void setGameSystemUrl(String url) {
        GameSdkBridge.getInstance().setGameSystemUrl(url);
    }

    public void setHideAdFlag(int hideAdFlag) {
        GameSdkBridge.getInstance().setHideAdFlag(hideAdFlag);
    }

    public void setKeyEnable(boolean enable) {
        // Passes second argument 0, the same value onPause uses when it turns keys off.
        GameSdkBridge.getInstance().setKeyEnable(enable, 0);
    }

    public void setLogFlag(boolean takenPhoneLog) {
        GameSdkBridge.getInstance().setLogFlag(takenPhoneLog);
    }

    public void setNodeInfo(String info) {
        GameSdkBridge.getInstance().setNodeInfo(info);
    }

    public void setPayWxFirst() {
        GameSdkBridge.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        GameSdkBridge.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String name) {
        GameSdkBridge.getInstance().setSceneName(name);
    }

    public void setTjParameter(String params) {
        GameSdkBridge.getInstance().setTjParameter(params);
    }

    public void setTrackArtifact(String paramss) {
        GameSdkBridge.getInstance().setTrackArtifact(paramss);
    }

    public void share(HashMap<String, String> params) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().share(params);
            }
        });
    }

    public void shockPhone() {
        GameSdkBridge.getInstance().shockPhone();
    }

    public void shockPhoneTime(long time) {
        GameSdkBridge.getInstance().shockPhoneTime(time);
    }

    public void showMsgAD(String playId, String etraInfo) {
        GameSdkBridge.getInstance().showMsgAD(playId, etraInfo);
    }

    public void showPayFailDialog() {
        GameSdkBridge.getInstance().showPayFailDialog();
    }

    public void showToast(String msg) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().showToast(msg);
            }
        });
    }

    public void showYXDebugDialog() {
        // Calls invokeTarget on the ActivityHelper that init() gave this activity to.
        ActivityHelper.getInstance().invokeTarget();
    }

    public void startLevel(String levelID) {
        MainThread.runOnMainThread(new Runnable() {

            @Override
            public void run() {

                GameSdkBridge.getInstance().startLevel(levelID);
            }
        });
    }

    public void sumbitRankData(String rankID, int rankCount, int sortdirection, int rankRewardMode,
            int showRankTipsPanel) {
        MainThread.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                GameSdkBridge.getInstance().sumbitRankData(rankID, rankCount, sortdirection,
                                                           rankRewardMode, showRankTipsPanel);
            }
        });
    }

    public void test() {
        // Adds a transparent 10 by 60 dp view at the top right and counts taps on it. Five taps
        // within two seconds of the first tap load a class whose name comes from ConfigManager,
        // create it with its no-argument constructor and call one of its methods with this
        // activity. onResume calls this method.
        FrameLayout frameLayout = new FrameLayout(fenowc.this);
        // The view has only a transparent background and a click listener, so nothing shows, but
        // it still takes taps in its area.
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 当前时间
                long currentTimeMillis = System.currentTimeMillis();
                // 检测点击间隔时间
                if(currentTimeMillis - clickStartTime < 2000) {
                    // 2秒内5次点击
                    clickTime++;
                    // The window is measured from the first tap, not the last. Taps at 0, 300,
                    // 600, 900 and 1200 ms count 1 to 5 and fire here, while a tap at 2100 ms
                    // starts a new window with count 1. Both counters are reset before the
                    // reflective call, so a failure there leaves no count behind.
                    if(clickTime >= 5) {
                        clickTime = 0;
                        clickStartTime = 0;
                        LogUtils.warn(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 248));

                        // The class name is read with getText, and the method name with getString
                        // using a fallback key, both from ConfigManager.
                        String packageName = ConfigManager.getInstance().getText(
                                HexDecryptUtils.decrypt(new byte[] {},
                                                        76));

                        LogUtils.warn(TAG, HexDecryptUtils.decrypt(new byte[] {},
                                                                   17) + packageName);
                        try {
                            Class<?> loadClass = Class.forName(packageName);
                            // Class.newInstance needs an accessible no-argument constructor. Any
                            // failure here, in the method lookup or inside the invoked method is
                            // caught and logged below.
                            Object newInstance = loadClass.newInstance();
                            Class<?>[] parameterTypes = { Activity.class };
                            Object[] objects = { fenowc.this };
                            Method declaredMethod;
                            String method_name = ConfigManager.getInstance().getString(
                                    HexDecryptUtils.decrypt(new byte[] {},
                                                            78),
                                    HexDecryptUtils.decrypt(new byte[] {}, 102));
                            // An empty or null method name from config falls back to a second
                            // fixed name.
                            if(TextUtils.isEmpty(method_name))
                                method_name = HexDecryptUtils.decrypt(new byte[] {}, 216);
                            // getMethod finds only public methods, inherited ones included, that
                            // take exactly one Activity parameter.
                            declaredMethod =
                                    loadClass.getMethod(method_name, parameterTypes);
                            declaredMethod.invoke(newInstance, objects);
                        } catch(Exception e) {
                            LogUtils.warn(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 109) + e.toString());
                        }
                    }
                } else {
                    // A tap after the two-second window restarts the count at 1 and makes this tap
                    // the new window start.
                    clickTime = 1;
                    clickStartTime = currentTimeMillis;
                }
                LogUtils.warn(TAG, HexDecryptUtils.decrypt(new byte[] {}, 19) +
                              clickTime);
            }
        });
        // DensityUtils converts dp to pixels for this activity, so the strip keeps the same
        // physical size across screen densities.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(this, 10.0F),
                DensityUtils.dpToPx(this, 60.0F));
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

        // addContentView places the view on top of the existing content without replacing the
        // Unity view.
        addContentView(frameLayout, layoutParams);
    }

    public void unshippedCallUnity(String source, String appid) {
        LogUtils.info(TAG, HexDecryptUtils.decrypt(new byte[] {}, 68) + source +
                      Base64DecryptUtils.decrypt(new byte[] {}, 225) + appid);
        // Sends source and appid between fixed fragments; event() calls this method for code 26.
        UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {},
                                                                135),
                                     Base64DecryptUtils.decrypt(new byte[] {},
                                                                7),
                                     Base64DecryptUtils.decrypt(new byte[] {}, 74) +
                                     source + HexDecryptUtils.decrypt(new byte[] {}, 165)
                                     + appid);
    }

    public void updateADCfg() {
        GameSdkBridge.getInstance().updateADCfg();
    }

    public void updateOrderState(String tradeId) {
        GameSdkBridge.getInstance().updateOrderState(tradeId);
    }

    public void updateOrderStateV3(String orderId) {
        GameSdkBridge.getInstance().updateOrderStateV3(orderId);
    }

    public void useCDKey(String code) {
        GameSdkBridge.getInstance().useCDKey(code);
    }

    public String wordFilter(String word) {
        return GameSdkBridge.getInstance().wordFilter(word);
    }

    public void wordFilterUpdate() {
        GameSdkBridge.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean isClick, String name) {
        GameSdkBridge.getInstance().xyxAdClickExposure(isClick, name);
    }

    public void TJBonus(String kateVer, int gameProductId, double gameFcm, int reasonid) {
        GameSdkBridge.getInstance().bonus(kateVer, gameProductId, gameFcm, reasonid);
    }

    public void TJCustomEvent(String eventId, String remarks) {
        GameSdkBridge.getInstance().TJCustomEvent(eventId, remarks);
    }

    public void TJEventValue(String eventId, String values, int remarks) {
        // Turns a JSON object text into a string map and reports it. remarks -1 sends it as a
        // custom event without a value, and any other remarks sends it as an event with that
        // value. Empty or null values does nothing, and any error is printed and swallowed, so
        // nothing is reported. For {"a":1,"":2} and remarks 5, the bridge gets {a=1} with value 5.
        try {
            if(!TextUtils.isEmpty(values)) {
                HashMap<String, String> params = new HashMap<>();
                JSONObject jsonObject = new JSONObject(values);
                Iterator<String> keys = jsonObject.keys();

                while(keys.hasNext()) {
                    String key = keys.next().toString();
                    // getString turns non-string values such as numbers into text, and keys that
                    // are empty strings are skipped before the put.
                    String str = jsonObject.getString(key);
                    if(!TextUtils.isEmpty(key))
                        params.put(key, str);
                }
                if(remarks == -1)
                    GameSdkBridge.getInstance().TJCustomEvent(eventId, params);
                else
                    GameSdkBridge.getInstance().TJEventValue(eventId, params, remarks);

            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void TJPay(String cash, String coin, int coinChange) {
        // Both amounts are parsed with Double.parseDouble. A null or non-numeric string throws
        // here and nothing is reported, because nothing in this method catches it.
        double cashtemp = Double.parseDouble(cash);
        double cointemp = Double.parseDouble(coin);
        GameSdkBridge.getInstance().TJPay(cashtemp, cointemp, coinChange);
    }

    public void TJPayAndBuy(String cash, String itemId, int item_count, String item_price,
            int coinChange) {
        // Parses the same way as TJPay(String, String, int), so a non-numeric cash or item_price
        // throws before the bridge is called.
        double fcmtemp = Double.parseDouble(cash);
        double itemFcmtemp = Double.parseDouble(item_price);
        GameSdkBridge.getInstance().TJPayAndBuy(fcmtemp, itemId, item_count, itemFcmtemp,
                                                coinChange);
    }

    public void gameSystemLogin(String openid, String prefUserId, String prefUsername,
            int prefWxMoney, int prefWxCash, int prefDayWxCash, int prefWithdrawable,
            HashMap<String, String> cStyle, String appName,
            String appid, String channel) {
        // Another code 1001 login with an empty referrer, with openid in the next slot. The int
        // prefWxMoney sits where the other overloads pass an avatar string, so a different bridge
        // overload is chosen.
        GameSdkBridge.getInstance().gameSystemLogin(1001, "",
                                                    openid, prefUserId, prefUsername, prefWxMoney,
                                                    prefWxCash, prefDayWxCash, prefWithdrawable,
                                                    cStyle, appName, appid, channel);
    }

    public void gameSystemQuery(String openid1, String prefUserId1, String prefUsername1,
            String prefWxAvatar1, int wxFriends, int prefWxCash1,
            int prefDayWxCash, int prefWithdrawable, String key, String appName, String appid1,
            String channel1) {
        // Same as the gameSystemQuery that takes a HashMap, but passes a key string in place of
        // the map, which selects the bridge overload taking that string.
        GameSdkBridge.getInstance().gameSystemLogin(1002, openid1,
                                                    prefUserId1, prefUsername1, prefWxAvatar1,
                                                    wxFriends, prefWxCash1,
                                                    prefDayWxCash, prefWithdrawable, key, appName,
                                                    appid1, channel1);
    }

    public void gameSystemReport(String openid1, int benifitMode, int mesureValue, int tokenIncome,
            String key, String appName, String appid1) {
        // Reports with the fixed code 2001 and a key string in place of the map taken by the other
        // gameSystemReport.
        GameSdkBridge.getInstance().gameSystemReport(2001, openid1,
                                                     benifitMode, mesureValue, tokenIncome, key,
                                                     appName, appid1);
    }

    public void netCashGetRequireWithDraw(String bind_name, String trx_number, float amount) {
        // This float amount overload reaches a different bridge method than the one taking an int
        // amount.
        GameSdkBridge.getInstance().netCashGetRequireWithDraw(bind_name, trx_number, amount);
    }

    public void netCashLimitWithdraw(String gamename, int amount, float currency) {
        GameSdkBridge.getInstance().netCashLimitWithdraw(gamename, amount, currency);
    }

    public void netCashWithdraw(String gamename, int amount, float currency) {
        GameSdkBridge.getInstance().netCashWithdraw(gamename, amount, currency);
    }

    public void openAd(String posId, int eventId, int walletInfomation, int groupNumber,
            int gameNodeNumber) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openAd(posId, eventId, walletInfomation, groupNumber,
                                                   gameNodeNumber);
            }
        });
    }

    public void openFeedback(String feeds) {

        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openFeedback(feeds);
            }
        });
    }

    public void openYsAd(String posId, int index, int ppmBuy, int pos, int offsetY,
            int howlong) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the five-argument openYsAd, this forwards ppmBuy and howlong as well,
                // calling openYsAdLimitSize.
                GameSdkBridge.getInstance().openYsAdLimitSize(posId, index, ppmBuy, pos, offsetY,
                                                              howlong);
            }
        });
    }

    public void orderPay(int payamount, int payType) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payamount, payType);
            }
        });
    }

    public void share(String strParam) {
        try {
            // Parses strParam into a string map before posting, so a JSON error is printed on the
            // calling thread and nothing is shared. The map is declared final because the posted
            // Runnable captures it.
            JSONObject jsonObject = new JSONObject(strParam);
            Iterator<String> keys = jsonObject.keys();
            final HashMap<String, String> params = new HashMap<>();
            while(keys.hasNext()) {
                String key = keys.next();
                String str = jsonObject.getString(key);
                params.put(key, str);
            }
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    GameSdkBridge.getInstance().share(params);
                }
            });
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    public void TJCustomEvent(String eventID, HashMap<String, String> dicData) {
        GameSdkBridge.getInstance().TJCustomEvent(eventID, dicData);
    }

    public void gameSystemLogin(String openid, String prefUserId, String prefUsername, int prefWxMoney,
            int prefWxCash, int prefDayWxCash, int prefWithdrawable,
            String key, String appName, String appid, String channel) {
        GameSdkBridge.getInstance().gameSystemLogin(1001, "",
                                                    openid, prefUserId, prefUsername, prefWxMoney,
                                                    prefWxCash, prefDayWxCash, prefWithdrawable,
                                                    key, appName, appid, channel);
    }

    public void openFeedback(String feeds, String st) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().openFeedback(feeds, st);
            }
        });
    }

    public void orderPay(int payamount, String payType) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payamount, payType);
            }
        });
    }

    public void orderPay(int payamount, int payType, String productId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payamount, payType, productId);
            }
        });
    }

    public void orderPay(int payamount, int fcmTemp, int payType, String productId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payamount, fcmTemp, payType, productId);
            }
        });
    }

    public void orderPay(int payamount, int fcmTemp, String prdouctName, String giftCount,
            int freeCount, String extra, String goodId,
            String freightAmount) {

        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payamount, fcmTemp, prdouctName, giftCount,
                                                     freeCount, extra, goodId, freightAmount);
            }
        });
    }

    public void orderPay(int payamount, int fcmTemp, String prdouctName, String giftCount,
            int freeCount, String extra, String goodId,
            String freightAmount, String orderPrivacy) {

        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payamount, fcmTemp, prdouctName, giftCount,
                                                     freeCount, extra, goodId, freightAmount,
                                                     orderPrivacy);
            }
        });
    }

    public void orderPay(HashMap<String, String> strParams) {

        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(strParams);
            }
        });
    }

    public void orderPay(int payamount, HashMap<String, String> strParams) {

        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(payamount, strParams);
            }
        });
    }

    public void orderPay(String productId) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSdkBridge.getInstance().orderPay(productId);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String event) {
        if(!TextUtils.isEmpty(event) && event.contains(Base64DecryptUtils.decrypt(new byte[] {}, 184))) {
            String errMsg = event.split(Base64DecryptUtils.decrypt(new byte[] {}, 29))[1];
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 4),
                                         Base64DecryptUtils.decrypt(new byte[] {}, 26), errMsg);
        } else if(!TextUtils.isEmpty(event)
                && event.contains(Base64DecryptUtils.decrypt(new byte[] {}, 221))) {
            String vid = event.split(HexDecryptUtils.decrypt(new byte[] {}, 7))[1];
            UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[] {}, 98),
                                         Base64DecryptUtils.decrypt(new byte[] {}, 192),
                                         Base64DecryptUtils.decrypt(new byte[] {},
                                                                    195) + vid);
        } else if(!TextUtils.isEmpty(event)
                && event.contains(HexDecryptUtils.decrypt(new byte[] {},
                                                          194))) {

            String vid = event.split(Base64DecryptUtils.decrypt(new byte[] {}, 88))[1];
            UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[] {}, 218),
                                         HexDecryptUtils.decrypt(new byte[] {}, 67),
                                         HexDecryptUtils.decrypt(new byte[] {}, 222) + vid);
        }
    }

}
