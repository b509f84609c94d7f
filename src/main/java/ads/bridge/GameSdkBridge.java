/*
 * Routes each call of the game engine to one SDK layer: agreement pages, login through the pay
 * plugin, pay orders, ads by position, native ads, downloads, web pages, analytics, config and
 * device ids, and the game's own server. Most calls need the activity that initContext stores, and
 * that activity is dropped when it is destroyed. Every pay call first runs payLayer, which sets up
 * the plugin registry and the order manager once an activity exists. Server calls go through
 * serverReply, which shapes the answer's code and values into the argument list that each message
 * code expects.
 */
package ads.bridge;

import ad.manager.NativeAdBridge;
import app.nativead.manager.NativeAdLoader;
import com.torletor.agent.SocialAgentManager;
import sdk.core.callback.WxCustomerListener;
import sdk.core.callback.WxCustomerResult;
import android.content.Intent;
import android.provider.Settings;
import app.intent.IntentLauncher;
import app.intent.UriLauncherFactory;
import android.text.TextUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.game.exitdialog.ExitActivity;
import com.pelvatec.ui.TipActivity;
import com.xd.smmfg.mi.R;
import app.ads.banner.CDKeyDialog;
import app.core.sdk.web.browser.AbstractDownloadTask;
import app.sdk.cdkey.CDKeyRedeemer;
import app.ui.input.activity.notice.NoticeDialog;
import app.ui.input.activity.notice.NoticeItem;
import app.update.dialog.UpdateDialogManager;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import ads.sdk.wrapper.AdManager;

import com.adhelper.AdHelper;
import com.talmetec.bridge.AnalyticsFacade;
import com.telmerio.analytics.AnalyticsHub;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import game.server.GameServer;

import app.toast.ToastUtil;
import app.util.MainThreadUtils;
import app.util.PermissionUtils;
import ad.manager.AdManager2;
import ad.install.PopupManager;
import app.download.DownloadRegistry;
import app.download.DownloadTask;
import app.download.InstallListener;
import app.reflect.DeviceInfo;
import app.util.io.FileChecker;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import app.sdk.ad.manager.AdEventRelay;
import app.sdk.ad.manager.AdSessionManager;
import sdk.platform.ui.web.agreement.AgreementManager;
import com.game.center.GameCenterBridge;
import com.minotia.AdLoaderBase;
import com.sdk.bridge.PaySdkBridge;
import java.util.ArrayList;
import app.carrier.ConfigParser;
import app.carrier.DownloadManager2;
import app.carrier.OrderManager;
import app.carrier.ReaderSettings;
import app.carrier.SdkManager;
import app.core.feature.feedback.AdEvent2;
import app.feedback.IdCardValidator;
import app.feedback.ReportManager;
import app.util.MainThread;

/**
 * What the main activity's engine calls hand on to: one method for each call, grouped by area. Results go back
 * to the activity as EventBus {@link CodedMessage}s, {@link TrackEvent}s and Strings.
 */
public class GameSdkBridge implements LifecycleEventObserver {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one bridge with one activity and one set of flags.
     */
    private static final GameSdkBridge instance = new GameSdkBridge();
    /**
     * Length in milliseconds of the vibration that shockPhone asks for.
     */
    private static final long SHOCK_MILLIS = 100;

    /**
     * Set by initContext and cleared by onStateChanged when that same activity is destroyed.
     * Toasts, vibration, dialogs, intents and the pay layer's setup all dereference it, so they
     * need initContext to have run first.
     */
    public Activity activity;
    /**
     * Stays false until setKeyEnable sets it, either at once or from the delayed runnable.
     */
    private boolean keyEnable;
    /**
     * The delayed runnable still waiting on the main handler, if any. Keeping it lets a later
     * setKeyEnable remove it before it can overwrite the newer value.
     */
    private Runnable pendingKey;
    private final boolean key = true;
    private String nodeInfo = "";
    private String sceneName = "";

    public interface CustomerCallback {
        void onResult(boolean state, String msg);
    }

    public interface ExitCallback {
        void onExit();
    }

    public static GameSdkBridge getInstance() {
        return instance;
    }

    /**
     * Acts only while the bridge is registered as an observer of a lifecycle. It clears the
     * activity only when the destroyed owner is the stored one, so a newer activity that
     * initContext already stored is kept.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY && source == activity) {
            activity = null;
        }
    }

    // ---- Main activity: context, keys, permissions, toast, vibration, share, launch ----

    public String getAutoNodeInfo() {
        // Empty until setNodeInfo stores a value.
        return nodeInfo;
    }

    public int getHideAdFlag() {
        return AdSessionManager.getInstance().getHideAdFlag();
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public boolean grantedPermission(String permission) {
        return PermissionUtils.hasPermission(activity, permission);
    }

    public void initContext(Activity activity) {
        this.activity = activity;
    }

    /** Enables or disables the activity's key handling, after delayMillis when that is above 0; a later call wins. */
    public void setKeyEnable(final boolean enable, int delayMillis) {
        // Cancels the earlier pending change first. For example, setKeyEnable(true, 500) followed
        // by setKeyEnable(false, 0) leaves keyEnable false, and the true value never lands.
        MainThreadUtils.getMainHandler().removeCallbacks(pendingKey);
        pendingKey = null;
        if (delayMillis <= 0) {
            keyEnable = enable;
            return;
        }
        // The runnable captures enable, so it applies the value of its own call, not whatever
        // value is current when it runs.
        pendingKey = new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
            }
        };
        MainThreadUtils.postDelayedOnMain(pendingKey, delayMillis);
    }

    public boolean isKey() {
        return key;
    }

    public String getLaunchOption() {
        // With no deeplink parameters the engine gets "{}". Otherwise each entry becomes a JSON
        // string field; for example a map with a=1 gives {"a":"1"}.
        Map<String, String> params = AdSessionManager.getInstance().deeplinkParams;
        return params == null ? "{}" : new JSONObject(params).toString();
    }

    /** Asks for a permission; the answer comes back through the activity's onRequestPermissionsResult. */
    public void requestPermissions(String permission) {
        PermissionUtils.requestPermissions(activity, permission);
    }

    public void setHideAdFlag(int hideAdFlag) {
        AdSessionManager.getInstance().setHideAdFlag(hideAdFlag);
    }

    public void setNodeInfo(String info) {
        nodeInfo = info;
    }

    public void setSceneName(String name) {
        sceneName = name;
    }

    public void share(HashMap<String, String> params) {
        SocialAgentManager.getInstance().share(params);
    }

    public void shockPhone() {
        shockPhoneTime(SHOCK_MILLIS);
    }

    public void shockPhoneTime(long time) {
        // Needs initContext first, because it reads the vibrator service from the activity. It
        // skips the call on devices without a vibrator.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(time);
        }
    }

    public void showToast(String msg) {
        // Shown against the stored activity, so initContext must have run first.
        ToastUtil.show2(activity, msg);
    }

    // ---- Consent pages ----

    public void openPrivacyPolicy() {
        AgreementManager.getInstance().showPrivacyPolicy();
    }

    public void openUserAgreement() {
        AgreementManager.getInstance().showUserAgreement();
    }

    /**
     * Opens the same user agreement page as openUserAgreement.
     */
    public void openUserAgreementByWeb() {
        AgreementManager.getInstance().showUserAgreement();
    }

    /**
     * Also opens the same user agreement page.
     */
    public void openUserAgreementNoCompany() {
        AgreementManager.getInstance().showUserAgreement();
    }

    // ---- Login, account, real name ----

    /** The login/pay plugin the registry made, once the pay layer is set up. */
    private PaySdkBridge loginPlugin() {
        // Goes through payLayer, so the registry is set up first. It returns the first registered
        // plugin that is a PaySdkBridge; null when the registry has none, for example before an
        // activity exists.
        for (AdLoaderBase plugin : payLayer().plugins) {
            if (plugin instanceof PaySdkBridge) {
                return (PaySdkBridge) plugin;
            }
        }
        return null;
    }

    private String userInfo(PaySdkBridge plugin) {
        JSONObject info = new JSONObject();
        // Any exception leaves the JSON with whatever was put before it, so the engine may get
        // "{}" or only the userId.
        try {
            info.put("userId", plugin.getUserId()).put("sessionId", plugin.getSessionId());
        } catch (Exception ignored) {
        }
        return info.toString();
    }

    public int authState() {
        // Converts the order manager's real-name flag into 1 or 0 for the engine.
        return OrderManager.getInstance().isCertificationed() ? 1 : 0;
    }

    public void certification(String userName, String userIdentityId) {
        // Only the response text reaches the engine; the HTTP code is not posted. The post is
        // moved onto the main thread before it goes to the EventBus as code 24.
        ReportManager.getInstance().fetchToken(userName, userIdentityId, new ReportManager.TokenCallback() {
            @Override
            public void onResult(final String response, int httpCode) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new CodedMessage(24, response));
                    }
                });
            }
        });
    }

    /** Asks the game's server to close the player's account; no engine message answers it. */
    public void closeAccount() {
        GameServer.getInstance().request("closeAccount");
    }

    /** The engine hears (code 28) the account level the game's server answers. */
    public void getAccountLevel() {
        serverReply(28, "getAccountLevel");
    }

    public void getUserInfo(int productId, CustomerCallback callback) {
        // Success needs a plugin that reports itself logged in. Otherwise the callback gets false
        // and an empty message, without starting a login.
        PaySdkBridge plugin = loginPlugin();
        if (plugin != null && plugin.isLoggedIn()) {
            callback.onResult(true, userInfo(plugin));
        } else {
            callback.onResult(false, "");
        }
    }

    /** The engine hears (code 1) the user info the social agent of that type answers; false when none answers. */
    public void getWeChatInfo(int productId) {
        SocialAgentManager.getInstance().updateUserInfo(productId, new WxCustomerListener() {
            @Override
            public void onResult(WxCustomerResult result) {
                // When the agent answers null, the map stays empty, so the engine gets false with
                // "{}".
                HashMap<String, String> info = new HashMap<>();
                if (result != null) {
                    result.deliver(info);
                }
                EventBus.getDefault().post(new CodedMessage(1, result != null, new JSONObject(info).toString()));
            }
        });
    }

    public boolean identityCardVerification(String cardNo) {
        // the validator answers an empty message for a number that passes
        return IdCardValidator.validateIdNumber(cardNo).isEmpty();
    }

    public boolean isSupportSocialAgent(int loginType) {
        // Asks the social agent manager whether that login type has an agent.
        return SocialAgentManager.getInstance().isSupportSocialAgent(loginType);
    }

    public void login(int productId, final CustomerCallback callback) {
        final PaySdkBridge plugin = loginPlugin();
        // Without a login plugin the callback fails at once with an empty message, and nothing is
        // shown.
        if (plugin == null) {
            callback.onResult(false, "");
            return;
        }
        // The plugin's login callback maps success to (true, msg) and failure to (false, errMsg);
        // the error code itself is dropped.
        plugin.login(activity, new PaySdkBridge.LoginCallback() {
            @Override
            public void onSuccess(String msg) {
                callback.onResult(true, msg);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                callback.onResult(false, errMsg);
            }
        });
    }

    public void loginAndGetUserInfo(int loginType, final CustomerCallback callback) {
        // Chains onto login. On success the message is replaced by the userId and sessionId JSON
        // read from the plugin after the login; on failure login's error text passes through.
        login(loginType, new CustomerCallback() {
            @Override
            public void onResult(boolean state, String msg) {
                callback.onResult(state, state ? userInfo(loginPlugin()) : msg);
            }
        });
    }

    /** Opens the real-name entry dialog. */
    public void openAuth() {
        AdEvent2.getInstance().showEntryDialogOnMain("");
    }

    public void reportUserGameInfo(String GGLoginTime, String GGBalance, int GGLevel, String GGVIP, String GGPartyName, String GGRoleID, int GGRoleCreateTime, int GGageall, String GGSex) {
        // Numbers are turned into strings so that the whole report is a flat string map; the level
        // is also set as the player level before the event is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("loginTime", GGLoginTime);
        params.put("balance", GGBalance);
        params.put("level", String.valueOf(GGLevel));
        params.put("vip", GGVIP);
        params.put("partyName", GGPartyName);
        params.put("roleId", GGRoleID);
        params.put("roleCreateTime", String.valueOf(GGRoleCreateTime));
        params.put("age", String.valueOf(GGageall));
        params.put("sex", GGSex);
        AnalyticsHub.getInstance().setPlayerLevel(GGLevel);
        AnalyticsHub.getInstance().event(analyticsContext(), "reportUserGameInfo", params);
    }

    public void setAuthForceClose(boolean isForceClose) {
        // Passes the flag through as the real-name dialog's dismissed state.
        AdEvent2.getInstance().setDismissed(isForceClose);
    }

    /** The engine hears (code 4, as a game parameter) the game's server's answer on holidays. */
    public void gameHolidays() {
        serverReply(4, "gameHolidays");
    }

    // ---- Pay and orders ----

    private boolean consumeOrderSwitch;

    /** The pay layer: the plugin registry set up on first use, its results posted to the activity (codes 11, 26). */
    private SdkManager payLayer() {
        // Callers invoke this before every OrderManager call, so the first pay call does the setup
        // and later ones only refresh the activity.
        SdkManager manager = SdkManager.sharedInstance();
        // While the registry has no pay listener, the game center bridge is initialised again on
        // each call.
        if (manager.payListener == null) {
            // the bridge hands the registry's results on once the SDK has its application
            GameCenterBridge.init();
        }
        // Callbacks and OrderManager.init run only once the registry has plugins to lose and an
        // activity exists. Without an activity nothing is set up, so loginPlugin keeps returning
        // null.
        if (manager.plugins.isEmpty() && activity != null) {
            OrderManager.getInstance().setPayResultCallback(new SdkManager.PayListener() {
                @Override
                public void onPayResult(ReaderSettings result) {
                    // a paid order carries its result text; other results carry their status
                    String payResult = result.getStatus() == 0 ? result.getStatusText() : String.valueOf(result.getStatus());
                    // Status 0 posts the status text; any other status posts its number, for
                    // example status 3 posts "3". The summary fills both of the last two fields of
                    // code 11.
                    EventBus.getDefault().post(new CodedMessage(11, payResult, result.getLimit(),
                            result.getSummary(), result.getSummary()));
                }

                @Override
                public void onAdLoaded(AdLoaderBase plugin) {
                }
            });
            OrderManager.getInstance().setUnshippedCallback(new OrderManager.OrderCallback() {
                @Override
                public void onResult(final int code, final String msg) {
                    // Moved onto the main thread so that code 26 reaches the engine from there,
                    // with the result code turned into a string.
                    MainThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new CodedMessage(26, String.valueOf(code), msg));
                        }
                    });
                }
            });
            OrderManager.getInstance().init(activity);
        }
        // Tells the order manager about a new activity whenever the registry still holds a
        // different one, for example after the activity was recreated.
        if (activity != null && manager.activity != activity) {
            OrderManager.getInstance().activityOnCreate(activity);
        }
        return manager;
    }

    /**
     * The common tail of every orderPay overload: set up the pay layer, then place the order with
     * these five values.
     */
    private void submit(int id, int price, int payType, String userInfo, String domain) {
        payLayer();
        OrderManager.getInstance().orderPay(id, price, payType, userInfo, domain);
    }

    public int getDefaultPayType() {
        payLayer();
        return OrderManager.getInstance().getDefaultPayType();
    }

    public void checkOrderId(String orderId) {
        payLayer();
        OrderManager.getInstance().checkOrderId(orderId);
    }

    public String consumePayOrder(String productId) {
        payLayer();
        // Consumes the order of that product under the order manager's lock and returns its answer
        // to the engine.
        return OrderManager.getInstance().consumeOrderLocked(productId);
    }

    public int getChargeStatus() {
        // Reads the answer's code; org.json's optInt gives 0 when the server sent none.
        return GameServer.getInstance().request("getChargeStatus").optInt("code");
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public String getDefaultFeeInfo() {
        payLayer();
        ConfigParser fees = OrderManager.getInstance().getDefaultFeeInfo();
        // Null reaches the engine when the order manager has no default fee config; otherwise the
        // config's XML text.
        return fees == null ? null : fees.getXmlText();
    }

    public String getDefaultFeeItem(int type) {
        payLayer();
        ConfigParser fees = OrderManager.getInstance().getDefaultFeeInfo();
        // Null when there is no fee config or no item with that id; otherwise the item's
        // description.
        ConfigParser.ConfigItem item = fees == null ? null : fees.getItemById(type);
        return item == null ? null : item.describe();
    }

    public String getFeeInfoByType(int type) {
        payLayer();
        ConfigParser fees = OrderManager.getInstance().getFeeInfo(type);
        return fees == null ? null : fees.getXmlText();
    }

    public String getFeeItemByTypeAndId(int type, int itemId) {
        payLayer();
        ConfigParser fees = OrderManager.getInstance().getFeeInfo(type);
        ConfigParser.ConfigItem item = fees == null ? null : fees.getItemById(itemId);
        return item == null ? null : item.describe();
    }

    public int getGiftCtrlFlagUse(int id) {
        // The code the server answers for that gift id, 0 when absent.
        return GameServer.getInstance().request("getGiftCtrlFlagUse", id).optInt("code");
    }

    public void getLostOrderData() {
        // This and the next three order-data calls all start the same background fetch of
        // unshipped orders; the type argument does not change it.
        getUnshippedOrderListInThread();
    }

    public void getLostOrderDataV3() {
        getUnshippedOrderListInThread();
    }

    public void getOrderData(String type) {
        getUnshippedOrderListInThread();
    }

    public void getOrderDataV3(String type) {
        getUnshippedOrderListInThread();
    }

    /** The engine hears the game's server's product data through the order data message (code 26). */
    public void getProdouctData() {
        serverReply(26, "getProdouctData");
    }

    public void getProdouctDataV3() {
        // Same as getProdouctData, with the V3 server path.
        serverReply(26, "getProdouctDataV3");
    }

    public String getUnshippedOrderList() {
        payLayer();
        return OrderManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        payLayer();
        OrderManager.getInstance().getUnshippedOrderListInThread();
    }

    public boolean isBillingPointExist(String pointName) {
        payLayer();
        ConfigParser fees = OrderManager.getInstance().getDefaultFeeInfo();
        if (fees != null) {
            // A linear scan of the default fee items by exact name. For example, "gold10" is found
            // only if an item's name equals it; case differs, no match.
            for (ConfigParser.ConfigItem item : fees.items) {
                if (item.getName().equals(pointName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isPayReady() {
        // Looks up the plugin registered under the default pay type's id. Ready means that plugin
        // exists and reports isFinished.
        AdLoaderBase plugin = payLayer().getPluginById(getDefaultPayType());
        return plugin != null && plugin.isFinished();
    }

    public void orderPay(int id) {
        // Places item id with price 0 on the default pay type, with no user info or domain.
        submit(id, 0, getDefaultPayType(), "", "");
    }

    public void orderPayWithType(int id, int payamount, int payType, String orderId) {
        // payamount goes in as the price and orderId in the user-info slot.
        submit(id, payamount, payType, orderId, "");
    }

    /** Pays every paid order the game has not taken yet over again (its pay result is posted once more). */
    public void replenishmentPayOrder() {
        payLayer();
        // Iterates a copy of the download manager's task list, so changes to that list during
        // submitOrder cannot disturb the loop.
        for (ReaderSettings order : new ArrayList<>(DownloadManager2.getInstance().tasks)) {
            SdkManager.sharedInstance().submitOrder(order);
        }
    }

    public void setConsumeOrderSwitch(boolean bOpen) {
        consumeOrderSwitch = bOpen;
    }

    public void setPayWxFirst() {
        // Selects pay type 10 only when a plugin with that id is registered; otherwise nothing
        // changes.
        if (payLayer().getPluginById(10) != null) {
            GameCenterBridge.selectPayType(10);
        }
    }

    public void setPayZfbFirst() {
        // Same as setPayWxFirst, for plugin id 11.
        if (payLayer().getPluginById(11) != null) {
            GameCenterBridge.selectPayType(11);
        }
    }

    public void showPayFailDialog() {
        ReaderSettings failed = payLayer().lastResult;
        // The dialog is shown only when a last result exists and its status is not 0, the status
        // that payLayer treats as paid.
        if (failed != null && failed.getStatus() != 0) {
            OrderManager.getInstance().showPayFailDialog(activity, failed);
        }
    }

    public void updateOrderState(String tradeId) {
        payLayer();
        // Consumes the order first, then asks for its gift parameters with the flag true, both
        // keyed by the same trade id.
        OrderManager.getInstance().consumeOrderLocked(tradeId);
        OrderManager.getInstance().getPayGiftParam(tradeId, true);
    }

    public void updateOrderStateV3(String orderId) {
        updateOrderState(orderId);
    }

    public void orderPay(int payamount, int payType) {
        // In this overload and the ones below, payamount fills submit's id slot and the price is
        // 0.
        submit(payamount, 0, payType, "", "");
    }

    public void orderPay(int payamount, String payType) {
        // The String payType is not a pay type id: it goes in as the user info, and the default
        // pay type is used.
        submit(payamount, 0, getDefaultPayType(), payType, "");
    }

    public void orderPay(int payamount, int payType, String productId) {
        submit(payamount, 0, payType, productId, "");
    }

    public void orderPay(int payamount, int fcmTemp, int payType, String productId) {
        // fcmTemp does not reach the order; the call matches the three-argument overload.
        submit(payamount, 0, payType, productId, "");
    }

    public void orderPay(int payamount, int fcmTemp, String prdouctName, String giftCount, int freeCount, String extra, String goodId, String freightAmount) {
        // Only goodId and extra reach the order; the product name, counts and freight are not
        // sent.
        submit(payamount, 0, getDefaultPayType(), goodId, extra);
    }

    public void orderPay(int payamount, int fcmTemp, String prdouctName, String giftCount, int freeCount, String extra, String goodId, String freightAmount, String orderPrivacy) {
        submit(payamount, 0, getDefaultPayType(), goodId, extra);
    }

    /** Pays as orderPay(payamount, strParams) does, with the map's payamount (0 when none, as orderPay(productId)). */
    public void orderPay(HashMap<String, String> strParams) {
        // Integer.parseInt throws NumberFormatException when payamount is not a whole number, for
        // example "6.0".
        orderPay(Integer.parseInt(strParams.getOrDefault("payamount", "0")), strParams);
    }

    /**
     * Pays as the other overloads do, with the map's payType (else the default), productId (else goodId) and extra
     * (keys: the other overloads' parameter names).
     */
    public void orderPay(int payamount, HashMap<String, String> strParams) {
        String payType = strParams.get("payType");
        // For example, {"goodId":"g1"} with payamount 6 gives submit(6, 0, default type, "g1",
        // ""). A productId key wins over goodId, and a payType that is not numeric throws
        // NumberFormatException.
        submit(payamount, 0, payType == null ? getDefaultPayType() : Integer.parseInt(payType),
                strParams.getOrDefault("productId", strParams.getOrDefault("goodId", "")), strParams.getOrDefault("extra", ""));
    }

    public void orderPay(String productId) {
        submit(0, 0, getDefaultPayType(), productId, "");
    }

    // ---- Ads by position ----

    public void closeAd(String posId) {
        // AdEventRelay.register runs before every position call (close, config update, open), so
        // the relay is registered before the ad manager acts.
        AdEventRelay.register();
        AdManager2.getInstance4().closeAd(posId);
    }

    /** Closes the position's ad as closeAd does. */
    public void closeAutoPos(String posId) {
        closeAd(posId);
    }

    public void exposure(String posID, String payName) {
        // Sent as the analytics event "exposure" with both values as string parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put("posID", posID);
        params.put("payName", payName);
        AnalyticsHub.getInstance().event(analyticsContext(), "exposure", params);
    }

    public String getAdPositionParam(String posId, String paramKey) {
        // Passes the position and key through to the ad helper's parameter lookup.
        return AdHelper.getParam(posId, paramKey);
    }

    /** The button type of the game's notice (NoticeDialog's items) whose id is position; 0 when none is. */
    public int getButtonType(int position) {
        NoticeDialog notices = NoticeDialog.getInstance();
        // Collects every notice kept by id plus the current one; a null current item is skipped.
        // The first match wins, so an id present in both gives the stored item's button type.
        ArrayList<NoticeItem> items = new ArrayList<>(notices.itemsById.values());
        items.add(notices.currentItem);
        for (NoticeItem item : items) {
            if (item != null && item.getItemId() == position) {
                return item.getButtonType();
            }
        }
        return 0;
    }

    public int getVideoLimitOpenNum() {
        // The number of video opens the ad helper says are left.
        return AdHelper.videoOpensLeft();
    }

    public boolean isAdBeOpenInLevel(String adID, int level) {
        return AdHelper.isOpenInLevel(adID, level);
    }

    public boolean isAdReady(String posID) {
        // True only when the ad manager holds a loaded ad for that position.
        return AdManager2.getInstance4().findLoaded(posID) != null;
    }

    public boolean isAdTypeExist(String adType) {
        return AdHelper.typeExists(adType);
    }

    public void openAd(String posId) {
        // All the extra event values are 0.
        openAd(posId, 0, 0, 0, 0);
    }

    /** Opens the position's ad as openAd does. */
    public void openAutoPos(String posId) {
        openAd(posId);
    }

    public void updateADCfg() {
        AdEventRelay.register();
        // Registers the relay, then asks the ad manager to refresh its config.
        AdManager2.getInstance4().updateConfig();
    }

    public void openAd(String posId, int eventId, int walletInfomation, int groupNumber, int gameNodeNumber) {
        AdEventRelay.register();
        // When the session manager refuses to show the ad, the relay tells the engine that the ad
        // did not start, so a refusal still gets an answer.
        if (!AdSessionManager.getInstance().showAd(posId, eventId, walletInfomation, groupNumber, gameNodeNumber)) {
            AdEventRelay.postNotStarted(posId);
        }
    }

    // ---- Native, banner and feed ads ----

    public void closeMSGAD(String posId) {
        // Closes the native ad of that position through the native ad bridge.
        NativeAdBridge.getInstance().closeNativeAd(posId);
    }

    public int getBannerHeight(String posId) {
        // the banner views keep their size in the request under hidden keys: no height can be read back
        return 0;
    }

    /** The cross-promotion config the game's server last answered (requestXyxConfig); null before any. */
    public String getXyxConfigString() {
        return xyxConfig;
    }

    public void openYsAd(String posId, int index, int pos, int offsetY) {
        // Loads and shows the position's native ad with no completion callback; only the position
        // id is passed to the loader.
        NativeAdLoader.load(activity, posId, null);
    }

    /**
     * Filled by requestXyxConfig; stays null until its first call.
     */
    private String xyxConfig;

    public void requestXyxConfig(String strParam) {
        // org.json's optString gives "" when the answer has no values, so after any request this
        // is non-null.
        xyxConfig = GameServer.getInstance().request("requestXyxConfig", strParam).optString("values");
    }

    /** Shows the position's feed ad; the engine hears (code 21) the position once the ad is on screen. */
    public void showMsgAD(final String playId, String etraInfo) {
        NativeAdLoader.load(activity, playId, new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new CodedMessage(21, playId));
            }
        });
    }

    public void xyxAdClickExposure(boolean isClick, String name) {
        // Logged as the analytics event "xyxAdClickExposure" with the click flag as "true" or
        // "false".
        HashMap<String, String> params = new HashMap<>();
        params.put("click", String.valueOf(isClick));
        params.put("name", name);
        AnalyticsHub.getInstance().event(analyticsContext(), "xyxAdClickExposure", params);
    }

    /** Shows the position's native ad as openYsAd does (no rule for ppmBuy and howlong is held in the tree). */
    public void openYsAdLimitSize(String posId, int index, int ppmBuy, int pos, int offsetY, int howlong) {
        openYsAd(posId, index, pos, offsetY);
    }

    // ---- Downloads ----

    /**
     * Downloads the app at url through the download registry (an APK downloaded before is reused); the download's
     * start is kept for the install popup queue, the finished file goes to the install intent.
     */
    public void downloadApp(String url) {
        // A bare ad info that carries only the download URL; the registry needs an ad info to
        // start the download.
        BaseAdInfo ad = new BaseAdInfo();
        ad.actionUrl = url;
        DownloadRegistry.getInstance().startDownload(activity, ad, new InstallListener() {
            public void onDownloadStart(DownloadTask task) {
                // The start time is stamped before the info is cached, so the install popup queue
                // gets the time along with the info.
                ad.downloadStartTime = System.currentTimeMillis();
                PopupManager.getInstance().cacheInfo(ad);
            }

            public void onDownloadFinished(DownloadTask task, String file) {
                // Only a file that the checker accepts is handed to the install intent; otherwise
                // the finished download is left as it is.
                if (FileChecker.isValidFile(file)) {
                    DeviceInfo.installApk(activity, file);
                }
            }

            // Progress, pause, failure, cancel and install events are all ignored.
            public void onProgress(DownloadTask task, int progress) {}
            public void onDownloadPaused(DownloadTask task) {}
            public void onDownloadFailed(DownloadTask task, int errorCode) {}
            public void onDownloadCancelled() {}
            public void onInstallStart() {}
            public void onInstallSuccess() {}
            public void onInstallFailed(int code) {}
        });
    }

    /** Whether the app of that package is installed. */
    public boolean isExistModule(String appid) {
        // Needs the activity for the package manager lookup.
        return DeviceInfo.isAppInstalled(activity, appid);
    }

    /** Asks the game's server for the launch-app list of that code; no engine message answers it. */
    public void pullLaunchAppList(String code) {
        // The answer is discarded.
        GameServer.getInstance().request("pullLaunchAppList", code);
    }

    // ---- CD key, exit, notices, update, browser ----

    private ExitCallback exitCallback;

    /** Opens the page the game's server names for path (its answer's url), titled title; none when it names none. */
    private void openServerPage(String path, String title, Object... values) {
        // The values are passed through as the request's arguments. An answer without a url gives
        // "", and then no page opens.
        String url = GameServer.getInstance().request(path, values).optString("url");
        if (!TextUtils.isEmpty(url)) {
            AbstractDownloadTask.getInstance().open(activity, title, url);
        }
    }

    public boolean CDKeyIsSupport() {
        // Same check as redeemEnable.
        return CDKeyRedeemer.isSupported();
    }

    public void OpenWebGLGame(String sceneID) {
        openServerPage("OpenWebGLGame", null, sceneID);
    }

    public void applicationExit() {
        // Does nothing until setExitCallBack has stored a callback.
        if (exitCallback != null) {
            exitCallback.onExit();
        }
    }

    public void getDhmInfo(String moduleid) {
        // The dialog is dismissed before the key is redeemed, and useCDKey then posts its result
        // as code 14. moduleid is not passed on.
        final CDKeyDialog dialog = new CDKeyDialog(activity, R.style.fkq);
        dialog.setListener(new CDKeyDialog.PlaceholderHolder() {
            @Override
            public void onSubmit(String code) {
                dialog.dismiss();
                useCDKey(code);
            }
        });
        dialog.show();
    }

    public void getGameNoticeConfig() {
        // The whole server answer goes to the notice dialog as JSON text.
        NoticeDialog.getInstance().showNext(GameServer.getInstance().request("getGameNoticeConfig").toString());
    }

    public void getLoginNoticeConfig() {
        NoticeDialog.getInstance().showNext(GameServer.getInstance().request("getLoginNoticeConfig").toString());
    }

    public String getUpdateInfo() {
        // Whatever the update dialog manager last stored as its info.
        return UpdateDialogManager.instance.info;
    }

    public void getVerForNet() {
        // The answer's JSON text goes to the update dialog manager, which decides from it what to
        // show on the activity.
        UpdateDialogManager.instance.onAnswer(activity, GameServer.getInstance().request("getVerForNet").toString());
    }

    public void hideUpdateWin() {
        // Only sets the manager's hidden flag; nothing is dismissed here.
        UpdateDialogManager.instance.hidden = true;
    }

    public boolean isMoreGameBtn() {
        // Asks the order manager whether the more-games button applies.
        return OrderManager.getInstance().isMoreGame();
    }

    public boolean isSupportExit() {
        return true;
    }

    public void setForceUpdate(boolean canClose) {
        // canClose is stored as the force-update flag as it stands.
        UpdateDialogManager.instance.forceUpdate = canClose;
    }

    public void setExitCallBack(ExitCallback callback) {
        exitCallback = callback;
    }

    public void openActivityNotice() {
        // The server answer's msg travels to TipActivity as an intent extra; "" when the answer
        // has none.
        Intent intent = new Intent(activity, TipActivity.class);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 171), GameServer.getInstance().request("openActivityNotice").optString("msg"));
        activity.startActivity(intent);
    }

    public void openActivityPage() {
        openServerPage("openActivityPage", null);
    }

    public void openActivityWeb(String url, String name) {
        // The url also fills the last argument of openWebView.
        AbstractDownloadTask.getInstance().openWebView(activity, url, name, url);
    }

    public void openAppraise() {
        // Sets up the pay layer first, since the order manager opens the appraise page.
        payLayer();
        OrderManager.getInstance().openAppraise();
    }

    public void openClientCenter(String name, String url, boolean isEmbed) {
        // Embedded opens a web view with the url; otherwise the page opens through open with the
        // name as its title.
        if (isEmbed) {
            AbstractDownloadTask.getInstance().openWebView(activity, url, name, url);
        } else {
            AbstractDownloadTask.getInstance().open(activity, name, url);
        }
    }

    /** 1 when the link's page opened, else 0. */
    public int openDeepLink(String url) {
        // A launch with no options; a true from the launcher gives 1.
        return UriLauncherFactory.getLauncher().launch(activity, url, null) ? 1 : 0;
    }

    public void openDialogWeb(String url, String params) {
        // params fills the title argument of openWebView.
        AbstractDownloadTask.getInstance().openWebView(activity, url, params, url);
    }

    public void openExitGame() {
        // Needs the activity; starts the exit screen on top of it.
        activity.startActivity(new Intent(activity, ExitActivity.class));
    }

    public void openFeedback() {
        openServerPage("openFeedback", null);
    }

    public void openInnerUrl(String url) {
        // Opens an in-app web view with no title.
        AbstractDownloadTask.getInstance().openWebView(activity, url, null, url);
    }

    public void openMarket(String pkgName) {
        payLayer();
        OrderManager.getInstance().openMarket(pkgName);
    }

    /** The market page of pkgName; its web page shareUrlUtf when no market opens it (as SocialAgentManager.launchPage). */
    public void openMarketPlus(String pkgName, String shareUrlUtf) {
        payLayer();
        // Falls back to the web page only when the order manager reports that no market page
        // opened.
        if (!OrderManager.getInstance().openMarket(pkgName)) {
            openUrl(shareUrlUtf);
        }
    }

    /** Through the WeChat agent (type 1, as SocialAgentManager.openWxCustomer's). */
    public void openMiniProgram(String originId, String path) {
        // The agent type is always 1 here.
        SocialAgentManager.getInstance().launchMiniProgram(1, originId, path);
    }

    public void openMoreGame() {
        // Unlike openMarket, this does not set up the pay layer first.
        OrderManager.getInstance().openMoreGame();
    }

    public boolean openNotificationSettings() {
        // Opens this app's notification settings. The launcher's result is returned, so the engine
        // learns whether the page started.
        return new IntentLauncher().startActivitySafely(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()), activity);
    }

    public void openUrl(String h5url) {
        // Same as openInnerUrl: a web view with no title.
        AbstractDownloadTask.getInstance().openWebView(activity, h5url, null, h5url);
    }

    /** The agent's answer goes to callback; no agent (a null answer) is the failure. */
    public void openWxCustomer(String corpId, String url, final CustomerCallback callback) {
        SocialAgentManager.getInstance().openWxCustomer(corpId, url, new WxCustomerListener() {
            @Override
            public void onResult(WxCustomerResult result) {
                callback.onResult(result != null, result == null ? "" : result.getMessage());
            }
        });
    }

    public boolean redeemEnable() {
        // Same check as CDKeyIsSupport.
        return CDKeyRedeemer.isSupported();
    }

    public void useCDKey(String code) {
        // The string resource is passed as the message for an empty key. State, reward and
        // description reach the engine as code 14.
        CDKeyRedeemer.redeem(code, activity.getString(R.string.misc_cdkey_empty), new CDKeyRedeemer.Result() {
            @Override
            public void onResult(String state, String reward, String description) {
                EventBus.getDefault().post(new CodedMessage(14, state, reward, description));
            }
        });
    }

    public void openFeedback(String feeds) {
        // feeds is both the page title and the request's only argument.
        openServerPage("openFeedback", feeds, feeds);
    }

    public void openFeedback(String feeds, String st) {
        // Title feeds; both strings are sent as request arguments.
        openServerPage("openFeedback", feeds, feeds, st);
    }

    // ---- Analytics ----

    private static Context analyticsContext() {
        // Every analytics event below uses the ad manager's context, so events do not depend on
        // the activity being set.
        return AdManager.getDefault().getContext();
    }

    public void bonus(double amount, int reason) {
        // Passes the amount and reason through to the analytics hub.
        AnalyticsHub.getInstance().bonus(amount, reason);
    }

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        AnalyticsHub.getInstance().buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void TJChargeResult(String orderId) {
        // Logged as "TJChargeResult" with the order id as its only parameter.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        AnalyticsHub.getInstance().event(analyticsContext(), "TJChargeResult", params);
    }

    public void TJCustomEvent(String eventID) {
        AnalyticsHub.getInstance().event(analyticsContext(), eventID);
    }

    public void TJEventValue(String eventID, HashMap<String, String> map, int value) {
        // Passes the event id, its map and the value through with the analytics context.
        AnalyticsHub.getInstance().eventValue(analyticsContext(), eventID, map, value);
    }

    public void TJPay(double cash, double coin, int coinChange) {
        AnalyticsHub.getInstance().pay(cash, coin, coinChange);
    }

    public void TJPayAndBuy(double cash, String itemId, int item_count, double item_price, int coinChange) {
        // Passes the cash, item and coin change through as one pay event.
        AnalyticsHub.getInstance().pay(cash, itemId, item_count, item_price, coinChange);
    }

    public void reportPayResult(String productId, int payType, int paymentType, int cashInFen) {
        // Converts fen to yuan, for example 600 fen becomes 6.0, and records one item priced at
        // the full amount.
        AnalyticsFacade.trackPaymentDetailed(cashInFen / 100.0, productId, 1, cashInFen / 100.0, paymentType);
    }

    public void profileSignIn(String userid, String userStartType) {
        // The analytics hub takes the start type before the user id.
        AnalyticsHub.getInstance().profileSignIn(userStartType, userid);
    }

    public void profileSignOff() {
        AnalyticsHub.getInstance().profileSignOff();
    }

    public void use(String item, int itemNumber, double priceInCoin) {
        AnalyticsHub.getInstance().use(item, itemNumber, priceInCoin);
    }

    public void failLevel(String levelID, String levelName) {
        AnalyticsHub.getInstance().failLevel(levelID, levelName);
    }

    public void finishLevel(String levelID, String levelName) {
        AnalyticsHub.getInstance().finishLevel(levelID, levelName);
    }

    public void kafkaReport(int type, String adid) {
        HashMap<String, String> params = new HashMap<>();
        // Logged as "kafkaReport" with the type as a string and the ad id.
        params.put("type", String.valueOf(type));
        params.put("adid", adid);
        AnalyticsHub.getInstance().event(analyticsContext(), "kafkaReport", params);
    }

    public void notifyNotification(int statType, String pageName, long delay, int tjline, HashMap<String, String> map) {
        // Copies the caller's map so the three added keys do not change it. A statType, delay or
        // tjline key already in the map is overwritten, and pageName is the event id.
        HashMap<String, String> params = map == null ? new HashMap<>() : new HashMap<>(map);
        params.put("statType", String.valueOf(statType));
        params.put("delay", String.valueOf(delay));
        params.put("tjline", String.valueOf(tjline));
        AnalyticsHub.getInstance().event(analyticsContext(), pageName, params);
    }

    public void onPageEnd(String name) {
        AnalyticsHub.getInstance().onPageEnd(name);
    }

    public void onPageStart(String name) {
        AnalyticsHub.getInstance().onPageStart(name);
    }

    public void reportAbTestAction(String adid) {
        // The ad id goes in as the event's single value.
        AnalyticsHub.getInstance().event(analyticsContext(), "reportAbTestAction", adid);
    }

    public void reportBalance(int extra, int virtualCurrencyAmount) {
        HashMap<String, String> params = new HashMap<>();
        // Both numbers are sent as strings under "extra" and "amount".
        params.put("extra", String.valueOf(extra));
        params.put("amount", String.valueOf(virtualCurrencyAmount));
        AnalyticsHub.getInstance().event(analyticsContext(), "reportBalance", params);
    }

    public void setALiYunUpData(String function) {
        // The function string goes in as the event's single value.
        AnalyticsHub.getInstance().event(analyticsContext(), "setALiYunUpData", function);
    }

    public void setAccountId(String accountId) {
        AnalyticsHub.getInstance().setAccountId(accountId);
    }

    public void setTjParameter(String params) {
        HashMap<String, Object> values = new HashMap<>();
        try {
            // Each field keeps its JSON type, for example {"a":1} gives a=1 as a number. Any parse
            // error prints the trace and sends nothing.
            JSONObject json = new JSONObject(params);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reached only when the whole string parsed.
        AnalyticsHub.getInstance().trackCommonParameter(values);
    }

    public void setTrackArtifact(String paramss) {
        // The string is handed through as it is, without parsing.
        AnalyticsHub.getInstance().trackCustomParameter(paramss);
    }

    public void startLevel(String levelID) {
        AnalyticsHub.getInstance().startLevel(levelID);
    }

    public void bonus(String kateVer, int gameProductId, double gameFcm, int reasonid) {
        // Passes all four values through to the analytics hub's bonus overload.
        AnalyticsHub.getInstance().bonus(kateVer, gameProductId, gameFcm, reasonid);
    }

    public void TJCustomEvent(String eventId, String remarks) {
        AnalyticsHub.getInstance().event(analyticsContext(), eventId, remarks);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        AnalyticsHub.getInstance().event(analyticsContext(), eventId, params);
    }

    // ---- Config, device info, debug ----

    private android.content.Context appContext() {
        // Falls back to the ad manager's context when no activity is stored, so the config and
        // device reads below also work before initContext.
        return activity != null ? activity.getApplicationContext() : ads.sdk.wrapper.AdManager.getDefault().getContext();
    }

    public String getAndroidId() {
        // Reads the device id through the device probe.
        return com.device.probe.DeviceProbe.getDeviceId();
    }

    // The app's ids are manifest meta-data; "" where one is not set
    public String getAppKey() {
        return app.util.DeviceUtils.getMetaData(appContext(), "appkey");
    }

    // The name the game set, else the app's label
    public String getAppName() {
        // setGameName writes this key.
        String name = app.util.KvStore.getString("game_name", "");
        if (android.text.TextUtils.isEmpty(name)) {
            name = String.valueOf(appContext().getApplicationInfo().loadLabel(appContext().getPackageManager()));
        }
        return name;
    }

    public String getAppid() {
        // Read from manifest meta-data like getAppKey.
        return app.util.DeviceUtils.getMetaData(appContext(), "appid");
    }

    public String getAssetsFileData(String fileName) {
        // Reads the named config file through the config loader with the app context.
        return app.util.ConfigLoader.readConfig(appContext(), fileName);
    }

    public boolean getAuditSwitch() {
        // True only for the exact value "1"; a missing value gives false.
        return "1".equals(com.config.RemoteConfig.getValue("audit_switch"));
    }

    // Answers the engine (game param message) whether the online config puts the parameter on the black list
    public void getBlackConfig(String strParam) {
        // For example, a remote value "1" posts 1 and anything else posts 0, together with the
        // parameter's name.
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new CodedMessage(4, strParam, "1".equals(com.config.RemoteConfig.getValue(strParam)) ? 1 : 0));
    }

    public String getBuyChannel() {
        // Empty until something stores buy_channel in the key-value store.
        return app.util.KvStore.getString("buy_channel", "");
    }

    public String getBuyUserId() {
        return app.util.KvStore.getString("buy_user_id", "");
    }

    // The channel written into the APK's zip comment, else the first the app info names
    public String getChannel() {
        try {
            // Reads the channel from the zip comment of the installed APK file.
            return com.xiaomi.gamecenter.channel.apkdigest.ZipCommentChannel.readChannelInfo(
                    new java.io.File(appContext().getApplicationInfo().sourceDir));
        } catch (Exception e) {
            // Any failure falls back to the first channel the collector lists, which needs that
            // list to have at least one entry.
            return app.reflect.ChannelCollector.getChannelList(appContext()).get(0);
        }
    }

    // The city the IP lookup answered, else the one the IP table gives for this device's IP
    public String getCity() {
        String city = app.util.IpCityLocator.getInstance().getCity();
        // The fallback feeds getIp's result into the config manager's lookup table.
        return android.text.TextUtils.isEmpty(city) ? app.config.ConfigManager.getInstance().lookupValue(getIp(), false) : city;
    }

    public String getConfigValue(String key) {
        // A value of the local config manager, unlike getConfigVigameValue, which reads the remote
        // config.
        return app.config.ConfigManager.getInstance().getText(key);
    }

    public String getConfigVigameValue(String key) {
        return com.config.RemoteConfig.getValue(key);
    }

    public int getCurBatteryLev() {
        return com.device.probe.DeviceProbe.getBatteryLevelValue();
    }

    public String getCustomSwitch(String strOff) {
        return com.config.RemoteConfig.getValue(strOff);
    }

    public String getDnid() {
        // Reads the probe's hashed fallback id.
        return com.device.probe.DeviceProbe.getHashedFallbackId();
    }

    public long getElapsedRealtime() {
        // Elapsed time as the time sync object reports it.
        return app.util.TimeSync.getInstance().elapsedRealtime();
    }

    public String getImei() {
        return com.device.probe.DeviceProbe.getDeviceImei();
    }

    public String getImsi() {
        return com.device.probe.DeviceProbe.getPhoneImsi();
    }

    // The IP the IP lookup answered, else this device's own
    public String getIp() {
        // The looked-up IP wins when it is non-empty. Otherwise the device's local address is
        // used, or "" when the device has none.
        if (!android.text.TextUtils.isEmpty(app.util.IpCityLocator.getInstance().getIp())) {
            return app.util.IpCityLocator.getInstance().getIp();
        }
        java.net.InetAddress address = app.util.DeviceInfo.getLocalIpAddress();
        return address == null ? "" : address.getHostAddress();
    }

    public int getIsHarmonyOs() {
        // 1 whenever the platform version property is non-empty, else 0.
        return android.text.TextUtils.isEmpty(com.device.probe.DeviceProbe.getSystemProperty("hw_sc.build.platform.version")) ? 0 : 1;
    }

    public String getLsn() {
        return com.device.probe.DeviceProbe.getSystemSerialNo();
    }

    public int getMarketType() {
        // Passes the game center bridge's market type through.
        return com.game.center.GameCenterBridge.getMarketType();
    }

    public int getMusicVolume() {
        return com.device.probe.DeviceProbe.getMusicVolume();
    }

    public String getNativeData(String key) {
        // Fetches that key from the remote config.
        return com.config.RemoteConfig.fetchConfig(key);
    }

    // 1 when a network is connected, else 0
    public int getNetState() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                appContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as not connected, so the engine gets 0.
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    public String getOaid() {
        // Read through the identifier provider with the app context.
        return app.ads.util.IdentifierProvider.getDeviceIdA(appContext());
    }

    public String getOpenGLVersion() {
        android.app.ActivityManager am = (android.app.ActivityManager)
                appContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // The GLES version string of the device configuration; "" without an activity manager.
        return am == null ? "" : am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public String getPkgName() {
        return com.device.probe.DeviceProbe.getAppPackageName();
    }

    public String getPrjid() {
        // Read from manifest meta-data like getAppKey.
        return app.util.DeviceUtils.getMetaData(appContext(), "prjid");
    }

    public String getRedPacketSwitch() {
        return com.config.RemoteConfig.getValue("red_packet_switch");
    }

    // MD5 of the app's signing certificate, in hex
    @SuppressWarnings("deprecation")
    public String getSignature() {
        try {
            // Only the first signing certificate is digested. No signatures, or any failure, gives
            // "".
            android.content.pm.Signature[] signatures = appContext().getPackageManager().getPackageInfo(
                    appContext().getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return com.device.probe.DeviceProbe.bytesToHex(
                    java.security.MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    public String getUuid() {
        return com.device.probe.DeviceProbe.getLegacyDeviceId();
    }

    public String getVerName() {
        try {
            // Any failure, such as the package not being found, gives "".
            return appContext().getPackageManager().getPackageInfo(appContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getWifiSSID() {
        // Reads the Wi-Fi SSID through the device probe.
        return com.device.probe.DeviceProbe.getWifiSsid();
    }

    // Loads the settings and the online config, syncs the network time and asks the IP's city
    public void initGameConfig(int configType) {
        // Called for its side effect of creating the config manager's instance; the value is
        // discarded.
        app.config.ConfigManager.getInstance();
        com.config.RemoteConfig.initRemote();
        app.util.TimeSync.getInstance().syncTime();
        app.util.IpCityLocator.getInstance().requestCity();
    }

    public String nativeGetConfigString() {
        // The remote config's default config string.
        return com.config.RemoteConfig.fetchDefaultConfig();
    }

    public void openDB() {
        // Opens the database debug screen on top of the activity.
        activity.startActivity(new android.content.Intent(activity, com.vi.db.DBDebugActivity.class));
    }

    public void setDomainType(int type) {
        // Stored in the key-value store; the bridge does not read it back.
        app.util.KvStore.putInt("domain_type", type);
    }

    public void setGameName(String name) {
        app.util.KvStore.putString("game_name", name);
    }

    public void setLogFlag(boolean takenPhoneLog) {
        // Turns the ad manager's logging on or off.
        ads.sdk.wrapper.AdManager.getDefault().setLoggingEnabled(takenPhoneLog);
    }

    // ---- The game's own server: cash, invite, PvP, rank, mail, chat, surveys, integral wall ----

    /** Sends a request to the game's server and hands its answer to the activity as the message of that code. */
    private void serverReply(int code, String path, Object... values) {
        // Answer fields are read with org.json's defaults, so a missing code is 0 and missing
        // values are "".
        JSONObject answer = GameServer.getInstance().request(path, values);
        int state = answer.optInt("code");
        String result = answer.optString("values");
        Object[] args;
        switch (code) {
        case 4:
            // Names the value by the first argument, or by the path when there is none. For
            // example, getMailConfig("k") posts ("k", code) and gameHolidays posts
            // ("gameHolidays", code).
            args = new Object[] {values.length > 0 ? String.valueOf(values[0]) : path, state};
            break;
        case 5:
            // The fourth argument must be a boxed Float, as cashMoney's cash is. For example, cash
            // 2.5 gives (2, 0, "cashMoney"), and getCashConfig with no arguments gives (0, 0,
            // "getCashConfig").
            args = new Object[] {values.length > 3 ? (int) (float) (Float) values[3] : 0, 0, path};
            break;
        case 6:
        case 13:
        case 16:
        case 26:
            // The code as a string, then the values text.
            args = new Object[] {String.valueOf(state), result};
            break;
        case 23:
            // Like code 4, with the values text added.
            args = new Object[] {values.length > 0 ? String.valueOf(values[0]) : path, state, result};
            break;
        case 27:
            // The engine gets true only when the server's code is 0.
            args = new Object[] {state == 0};
            break;
        case 28:
            // Only the values text, as getAccountLevel needs.
            args = new Object[] {result};
            break;
        default:
            // All other codes, such as 7, 8, 12 and 15, get the code, the path and the values
            // text.
            args = new Object[] {state, path, result};
            break;
        }
        // Posted on the calling thread, unlike the callback posts above that move to the main
        // thread first.
        EventBus.getDefault().post(new CodedMessage(code, args));
    }

    public void cashMoney(int ticketId, String title, String imageUrl, float cash, int prizeType) {
        // All five arguments go to the server; the message uses only the cash, as shown in the
        // code 5 case.
        serverReply(5, "cashMoney", ticketId, title, imageUrl, cash, prizeType);
    }

    public void gameSystemBind(String openid, String prefUserId, String prefUsername, String prefWxAvatar, String prefNickname, int prefWxCash) {
        // Code 23 is named by the first argument, here openid.
        serverReply(23, "gameSystemBind", openid, prefUserId, prefUsername, prefWxAvatar, prefNickname, prefWxCash);
    }

    public void gameSystemLogin(int type, String referrer, String prefUserId1, String prefUsername1, String prefWxAvatar1, int wxFriends, int prefWxCash1, int prefDayWxCash, int prefWithdrawable, HashMap<String, String> cStyle, String appName, String appid1, String channel1) {
        // Here the first argument is type, so the code 23 message carries the login type as its
        // name.
        serverReply(23, "gameSystemLogin", type, referrer, prefUserId1, prefUsername1, prefWxAvatar1, wxFriends, prefWxCash1, prefDayWxCash, prefWithdrawable, cStyle, appName, appid1, channel1);
    }

    public void gameSystemReport(int type, String openid1, int benifitMode, int mesureValue, int tokenIncome, HashMap<String, String> cStyle, String appName, String appid1) {
        serverReply(23, "gameSystemReport", type, openid1, benifitMode, mesureValue, tokenIncome, cStyle, appName, appid1);
    }

    public void getCashConfig() {
        serverReply(5, "getCashConfig");
    }

    public void getChatList() {
        // Code 12 falls to the default shape of code, path and values.
        serverReply(12, "getChatList");
    }

    public void getHbGroupMsg(int msgId, String adsAid) {
        serverReply(12, "getHbGroupMsg", msgId, adsAid);
    }

    public void getIntegralData() {
        // Code 6 gives the code as a string and the values text.
        serverReply(6, "getIntegralData");
    }

    public void getInviteDevoteList(int page, int pageSize) {
        // The paging values go to the server as given.
        serverReply(8, "getInviteDevoteList", page, pageSize);
    }

    public void getInviteDrawList(int page, int pageSize) {
        serverReply(8, "getInviteDrawList", page, pageSize);
    }

    public void getInviteInfo() {
        serverReply(8, "getInviteInfo");
    }

    public void getMailConfig(String key) {
        serverReply(4, "getMailConfig", key);
    }

    public int getQuestionResState() {
        // Returns the code directly instead of posting a message; 0 when the server gives none.
        return GameServer.getInstance().request("getQuestionResState").optInt("code");
    }

    public void getQuestionWinConfig() {
        // Code 13 gives the code as a string and the values text.
        serverReply(13, "getQuestionWinConfig");
    }

    public void getReportUserData() {
        serverReply(23, "getReportUserData");
    }

    public int getSurveyResState() {
        return GameServer.getInstance().request("getSurveyResState").optInt("code");
    }

    public void getSurveyVerForNet() {
        serverReply(16, "getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        serverReply(16, "getSurveyWinConfig");
    }

    public String getTasksActvitys() {
        // The whole answer as JSON text, returned directly.
        return GameServer.getInstance().request("getTasksActvitys").toString();
    }

    public void getUserSysInfo(String key) {
        serverReply(4, "getUserSysInfo", key);
    }

    public void inviteADReport(int market) {
        // A report only; the answer is discarded.
        GameServer.getInstance().request("inviteADReport", market);
    }

    public void inviteBindWX(String appid, String appsecret, String code, String success) {
        serverReply(8, "inviteBindWX", appid, appsecret, code, success);
    }

    public void inviteGetRankInfo() {
        serverReply(8, "inviteGetRankInfo");
    }

    public void inviteLogin() {
        serverReply(8, "inviteLogin");
    }

    public void invitePassReport(int market) {
        GameServer.getInstance().request("invitePassReport", market);
    }

    public void inviteShare() {
        serverReply(8, "inviteShare");
    }

    public void inviteVisit() {
        serverReply(8, "inviteVisit");
    }

    public void inviteWithDraw(int amount, float wx_rate) {
        // Sent as given; code 8 uses the default message shape.
        serverReply(8, "inviteWithDraw", amount, wx_rate);
    }

    public void netCashAwardCoins(int coins) {
        // Code 7 uses the default message shape for every netCash call.
        serverReply(7, "netCashAwardCoins", coins);
    }

    public void netCashBindAL(String name) {
        serverReply(7, "netCashBindAL", name);
    }

    public void netCashBindWX(String openId, String nickName, String amount, String bind_type) {
        serverReply(7, "netCashBindWX", openId, nickName, amount, bind_type);
    }

    public void netCashCustomWithDraw(String trx_number, float amount) {
        // A float amount is sent as given.
        serverReply(7, "netCashCustomWithDraw", trx_number, amount);
    }

    public void netCashEnterWallet() {
        serverReply(7, "netCashEnterWallet");
    }

    public void netCashGetCoins() {
        serverReply(7, "netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String bind_name, String trx_number, float amount) {
        serverReply(7, "netCashGetNewWithDraw", bind_name, trx_number, amount);
    }

    public void netCashGetPiggly() {
        serverReply(7, "netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        serverReply(7, "netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String bind_name) {
        serverReply(7, "netCashGetRecordRequire", bind_name);
    }

    public void netCashGetRequireWithDraw(String bind_name, String trx_number, int amount) {
        // The int-amount overload; a float overload at the end sends the same path.
        serverReply(7, "netCashGetRequireWithDraw", bind_name, trx_number, amount);
    }

    public void netCashGetUserInfo(String bind_name, String trx_number) {
        serverReply(7, "netCashGetUserInfo", bind_name, trx_number);
    }

    public void netCashGetWithDrawConfig() {
        serverReply(7, "netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String gameName, int amount, float currency) {
        serverReply(7, "netCashLimitWithdraw", gameName, amount, currency);
    }

    public void netCashLogin() {
        serverReply(7, "netCashLogin");
    }

    public void netCashQuickAward(int coins, String nick_name, int fans) {
        serverReply(7, "netCashQuickAward", coins, nick_name, fans);
    }

    public void netCashWXLogin(String appid, String appsecret, String code, String mch) {
        serverReply(7, "netCashWXLogin", appid, appsecret, code, mch);
    }

    public void netCashWithDrawCoins(String bind_name, int amount, float currency) {
        serverReply(7, "netCashWithDrawCoins", bind_name, amount, currency);
    }

    public void netCashWithdraw(String gameName, int amount, float currency) {
        serverReply(7, "netCashWithdraw", gameName, amount, currency);
    }

    public void openIntegralActivity() {
        serverReply(6, "openIntegralActivity");
    }

    public void openNewIntegralActivity(String url) {
        serverReply(6, "openNewIntegralActivity", url);
    }

    public void openNewIntegralActivityV3(String url) {
        serverReply(6, "openNewIntegralActivityV3", url);
    }

    public void openQuestionH5(String titleName) {
        serverReply(13, "openQuestionH5", titleName);
    }

    public void openQuestionnaire(String posId) {
        // Code 27 tells the engine only whether the server's code was 0.
        serverReply(27, "openQuestionnaire", posId);
    }

    public void openRank() {
        // The answer is discarded; no message follows.
        GameServer.getInstance().request("openRank");
    }

    public void openSurveyH5(String titleName) {
        serverReply(16, "openSurveyH5", titleName);
    }

    public void pvpAdReport(int pvptype) {
        GameServer.getInstance().request("pvpAdReport", pvptype);
    }

    public void pvpBindWX(String wxopenid, String wxnick, String code) {
        // Code 15 uses the default message shape for every pvp call.
        serverReply(15, "pvpBindWX", wxopenid, wxnick, code);
    }

    public void pvpGameStart(String code) {
        serverReply(15, "pvpGameStart", code);
    }

    public void pvpLogin(String uid, String uname, String code) {
        serverReply(15, "pvpLogin", uid, uname, code);
    }

    public void pvpReceiveAward(String code) {
        serverReply(15, "pvpReceiveAward", code);
    }

    public void pvpTicketReport(int oldticket, int newticket) {
        // Both ticket counts are sent; the answer is discarded.
        GameServer.getInstance().request("pvpTicketReport", oldticket, newticket);
    }

    public void pvpWithDraw(String code) {
        serverReply(15, "pvpWithDraw", code);
    }

    public void pvpWithDrawList(int page, int size) {
        serverReply(15, "pvpWithDrawList", page, size);
    }

    public void reportIntegral(String custom) {
        serverReply(6, "reportIntegral", custom);
    }

    public void reportUserData(String type) {
        serverReply(23, "reportUserData", type);
    }

    public void setGameSystemUrl(String url) {
        // Requests made after this call go to the new url.
        GameServer.getInstance().url = url;
    }

    public void sumbitRankData(String rankID, int rankCount, int sortdirection, int rankRewardMode, int showRankTipsPanel) {
        // The rank values are sent as given; no message follows.
        GameServer.getInstance().request("sumbitRankData", rankID, rankCount, sortdirection, rankRewardMode, showRankTipsPanel);
    }

    public String wordFilter(String word) {
        org.json.JSONArray values = GameServer.getInstance().request("wordFilter", word).optJSONArray("values");
        // The first filtered word from values; "" when there is no array or it is empty.
        return values == null ? "" : values.optString(0);
    }

    public void wordFilterUpdate() {
        // The answer is discarded.
        GameServer.getInstance().request("wordFilterUpdate");
    }

    public void gameSystemLogin(int type, String openid1, String prefUserId1, String prefUsername1, String prefWxAvatar1, int wxFriends, int prefWxCash1, int prefDayWxCash, int prefWithdrawable, String key, String appName, String appid1, String channel1) {
        // The String-key overload; like the map overload, its code 23 message is named by type.
        serverReply(23, "gameSystemLogin", type, openid1, prefUserId1, prefUsername1, prefWxAvatar1, wxFriends, prefWxCash1, prefDayWxCash, prefWithdrawable, key, appName, appid1, channel1);
    }

    public void gameSystemReport(int type, String openid1, int benifitMode, int mesureValue, int tokenIncome, String key, String appName, String appid1) {
        // The same report as the map overload, with a String key.
        serverReply(23, "gameSystemReport", type, openid1, benifitMode, mesureValue, tokenIncome, key, appName, appid1);
    }

    public void netCashGetRequireWithDraw(String bind_name, String trx_number, float amount) {
        // The float-amount overload of the same server path.
        serverReply(7, "netCashGetRequireWithDraw", bind_name, trx_number, amount);
    }
}
