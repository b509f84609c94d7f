/*
 * Serves as the single entry point for payments. It turns purchase requests into PayBridge calls
 * and tracks what is known about each order. Each data-carrying orderPay first rebuilds
 * payTempInfo and sends an analytics event. It then registers a trade-id listener that, once an
 * order tag arrives, stamps the tag into payTempInfo and files a clone under that tag in payMaps,
 * which is mirrored to MapStore. Order checks, consume lookups and unshipped-order queries run on
 * new threads, and the blocking variants wait on a CountDownLatch. Lifecycle, exit, store and
 * certification calls pass straight through to AdItem.getInstance().
 */
package app.core.app.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.telmerio.analytics.AnalyticsHub;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.COMMON;
import com.paysdk.PayBridge;
import com.sdk.channel.PayChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.app.order.ConsumeOrder;
import app.core.app.order.UnshippedOrder;
import app.core.base.base.common.SdkConfig;
import app.core.base.common.app.HttpRequest;
import app.core.base.common.core.DialogHolder;
import app.core.base.common.core.app.ApproveDialog;
import app.core.base.common.module.BaseSingleton;
import app.core.base.common.util.Logger4;
import app.core.base.common.util.MapStore;
import app.core.base.common.util.ParamEncoder;
import app.core.base.common.util.TaskRunner;

/**
 * 支付相关接口的统一入口
 */
public class ActivityLifecycleDelegate extends BaseSingleton {
    /**
     * Maps an order tag to a snapshot of the temp info taken when that tag arrived. It is loaded
     * from MapStore whenever it is null or empty, and the whole map is written back on every add
     * and every removal. A null load leaves it null until the next putPayMap replaces it.
     */
    private HashMap<String, HashMap<String /* orderId */, String /* orderTempinfo */>> payMaps = new HashMap<>();
    /**
     * Holds only the most recent order. Each data-carrying orderPay replaces it with a new map,
     * and clearOrderTempInfo and getPayGiftParam empty it in place. Listeners read it when their
     * callback runs, so a tag is attached to whichever order is current at that moment.
     */
    private HashMap<String, String> payTempInfo = new HashMap<>();
    /**
     * Receives the result of getUnshippedOrderListInThread from its worker thread. While it is
     * null, that result is dropped.
     */
    private UnshippedCallback unshippedCallback = null;

    /**
     * 创建订单临时信息
     */
    private HashMap<String /* keyName */, String /* MapInfo */> createOrderInfo(int index, int price, int payType, String payExt, String cpExt, int count, String extra, String mExt) {
        // Every value is stored as a String. Ints go through string concatenation and string
        // arguments are stored as given, so a null payExt, cpExt or extra stays null. mExt is
        // concatenated too, so a null mExt becomes the text "null".
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 249));

        HashMap<String /* keyName */, String /* MapInfo */> e = new HashMap<>();
        String index2 = "" + index;
        e.put(HexDecryptUtils.decrypt(new byte[]{}, 106), index2);
        String price2 = "" + price;
        e.put(HexDecryptUtils.decrypt(new byte[]{}, 70), price2);
        e.put(Base64DecryptUtils.decrypt(new byte[]{}, 18), extra);
        String payType2 = "" + payType;
        e.put(HexDecryptUtils.decrypt(new byte[]{}, 217), payType2);
        e.put(HexDecryptUtils.decrypt(new byte[]{}, 99), payExt);
        e.put(HexDecryptUtils.decrypt(new byte[]{}, 229), cpExt);
        String number2;
        String number21;
        // 有数量时记录单价，否则记录总价
        if (count != 0) {
            // Integer division truncates: a price of 1000 with a count of 3 stores "333". The two
            // branches write under different keys, so the map holds a unit-price entry or a
            // total-price entry, never both. A count of 0 takes the else branch, which also avoids
            // dividing by zero.
            number21 = "" + (price / count);
            number2 = HexDecryptUtils.decrypt(new byte[]{}, 253);
        } else {
            number21 = "" + price;
            number2 = HexDecryptUtils.decrypt(new byte[]{}, 68);
        }
        e.put(number2, number21);

        String count2 = "" + count;
        e.put(HexDecryptUtils.decrypt(new byte[]{}, 84), count2);
        String mExt2 = "" + mExt;
        e.put(HexDecryptUtils.decrypt(new byte[]{}, 188), mExt2);
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 225));
        return e;
    }

    /**
     * Returns the live field, not a copy. The anonymous listeners use it so they see whatever map
     * is current when their callback runs, rather than the one that existed at registration.
     */
    public static HashMap tempInfoOf(ActivityLifecycleDelegate delegate) {
        return delegate.payTempInfo;
    }

    /**
     * Returns the callback that is current at the time of the call.
     */
    public static UnshippedCallback unshippedCallbackOf(ActivityLifecycleDelegate delegate) {
        return delegate.unshippedCallback;
    }


    /**
     * Fetches the instance BaseSingleton.getInstance hands out for this class and casts it.
     */
    public static ActivityLifecycleDelegate getInstance() {
        return (ActivityLifecycleDelegate) BaseSingleton.getInstance(ActivityLifecycleDelegate.class);
    }

    /**
     * 显示通用授权对话框
     */
    public void showApproveCommonDialog() {
        // Reads the shared ApproveDialog from DialogHolder. When none is set, the call does
        // nothing.
        ApproveDialog dialog = DialogHolder.approveDialog;
        if (dialog != null) {
            dialog.showDialog();
        }
    }

    /**
     * 下单支付
     */
    public void orderPay(int index, int price, int payType, String desc, String cpExt, int count, String extra, String mExt, String payExt, String source) {
        // Works in a fixed order: build temp info, stamp a time, send the analytics event,
        // register the tag listener, then launch. The desc argument fills createOrderInfo's payExt
        // parameter, while the payExt argument is used only for the final launch.
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 47));
        // 设置订单临时信息
        this.payTempInfo = createOrderInfo(index, price, payType, desc, cpExt, count, extra, mExt);

        // This analytics map is separate from payTempInfo. It combines the two COMMON values with
        // the raw arguments and is never stored.
        HashMap<String /* keyName */, String /* MapInfo */> hMap = new HashMap<>();
        String purchaseCount = COMMON.getInternalFileInfo();
        hMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), purchaseCount);
        String gameVer = COMMON.getStoredPackageId();
        hMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 118), gameVer);
        hMap.put(HexDecryptUtils.decrypt(new byte[]{}, 76), desc);
        hMap.put(HexDecryptUtils.decrypt(new byte[]{}, 253), cpExt);
        String price2 = "" + price;
        hMap.put(HexDecryptUtils.decrypt(new byte[]{}, 179), price2);
        String count2 = "" + count;
        hMap.put(HexDecryptUtils.decrypt(new byte[]{}, 174), count2);
        hMap.put(HexDecryptUtils.decrypt(new byte[]{}, 88), mExt);
        String payType2 = "" + payType;
        hMap.put(HexDecryptUtils.decrypt(new byte[]{}, 143), payType2);
        hMap.put(HexDecryptUtils.decrypt(new byte[]{}, 174), extra);
        hMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 41), source);

        // The order time is in epoch milliseconds. It is added after createOrderInfo because that
        // call replaces the whole map.
        String time = String.valueOf(System.currentTimeMillis());
        this.payTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 64), time);

        // The event is sent before payment starts, so it is recorded even if the launch later
        // finds no fee item.
        AnalyticsHub.getInstance().event(SdkConfig.getInstance().getAppKey(), HexDecryptUtils.decrypt(new byte[]{}, 214), hMap);

        // The listener is installed before the payment is launched below, so a tag reported during
        // the launch already has a receiver.
        setTradeIdListener(new AdItem.ResultListener() {
            // A failure needs no handling here, so payTempInfo keeps whatever the order built.
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(FeeInfo feeInfo) {
                String itemId = feeInfo.getTag();
                String itemLog = Base64DecryptUtils.decrypt(new byte[]{}, 90) + itemId;
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 61), itemLog);
                // Tags shorter than two characters are ignored: "7" is skipped, "A1" is kept.
                if (itemId != null && itemId.length() > 1) {
                    // 设置临时信息支付ID
                    Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 209));
                    // If the temp info was emptied in the meantime, for example by
                    // clearOrderTempInfo or getPayGiftParam, the tag is logged but nothing is
                    // saved.
                    if (ActivityLifecycleDelegate.tempInfoOf(ActivityLifecycleDelegate.this) != null && !ActivityLifecycleDelegate.tempInfoOf(ActivityLifecycleDelegate.this).isEmpty()) {
                        ActivityLifecycleDelegate.tempInfoOf(ActivityLifecycleDelegate.this).put(HexDecryptUtils.decrypt(new byte[]{}, 122), itemId);
                        String oIdLog = HexDecryptUtils.decrypt(new byte[]{}, 254) + itemId;
                        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 74), oIdLog);

                        ActivityLifecycleDelegate delegate = ActivityLifecycleDelegate.this;
                        // putPayMap clones the map, so later changes to payTempInfo do not alter
                        // the saved snapshot.
                        delegate.putPayMap(itemId, ActivityLifecycleDelegate.tempInfoOf(delegate));
                    }
                }
            }
        });

        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 95));
        // The launch resolves index through the default fee info. If there is no channel or no fee
        // item, the event and listener stay in place but no payment is made.
        orderPay(index, payExt);
    }


    /**
     * 执行支付
     */
    public void orderPay(int aType) {
        // Uses an empty extension string.
        this.orderPay(aType, "");
    }

    /**
     * 执行支付
     */
    public void orderPay(int aType, String pExt) {
        // Chain: default pay type, then that channel's AdResult, then the FeeItem for aType. Any
        // null link ends the call silently. On success, the item's pay type becomes aCycleInfo,
        // the default pay type becomes index, and pExt is passed as pText.
        AdResult feeInfo = this.getDefaultFeeInfo();
        if (feeInfo != null) {
            AdResult.FeeItem feeItem = feeInfo.getAdResult(aType);
            if (feeItem != null) {
                // 计费信息
                this.orderPay(aType, feeItem.getPayType(), this.getDefaultPayType(), pExt);
            }
        }
    }

    /**
     * 执行支付
     */
    public void orderPay(int aType, int aCycleInfo) {
        // The default pay type fills the third slot and the text is empty.
        this.orderPay(aType, aCycleInfo, this.getDefaultPayType(), "");
    }

    /**
     * 执行支付
     */
    public void orderPay(int aType, int aCycleInfo, String aSessionName) {
        // The default pay type fills the third slot, and aSessionName is passed as the text.
        this.orderPay(aType, aCycleInfo, this.getDefaultPayType(), aSessionName);
    }

    /**
     * 执行支付
     */
    public void orderPay(int aType, int aCycleInfo, int index, String pText) {
        // Same as the five-argument form with an empty final argument.
        PayBridge.orderPay(aType, aCycleInfo, index, pText, "");
    }

    /**
     * 执行支付
     */
    public void orderPay(int aType, int aCycleInfo, int index, String pText, String pExt) {
        PayBridge.orderPay(aType, aCycleInfo, index, pText, pExt);
    }

    /**
     * 执行支付
     *
     * @param map 支付参数
     */
    public void orderPay(int aType, HashMap<String, String> map) {
        // Reads each field from map, falling back to a default when it is absent, then builds temp
        // info, an analytics event and a tag listener before handing a copy of map to
        // orderPay(Map). The index, fee type, item and server fields go through Integer.parseInt,
        // so a non-numeric value throws NumberFormatException out of this method before any state
        // changes.
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 114));

        String index = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 193)) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 231) : map.get(HexDecryptUtils.decrypt(new byte[]{}, 183));
        int aRowIndex = Integer.parseInt(index);
        String indexLog = HexDecryptUtils.decrypt(new byte[]{}, 189) + aRowIndex;
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 225), indexLog);

        String feeType = map.get(HexDecryptUtils.decrypt(new byte[]{}, 165)) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 250) : map.get(HexDecryptUtils.decrypt(new byte[]{}, 76));
        int busType = Integer.parseInt(feeType);
        String busTypeLog = HexDecryptUtils.decrypt(new byte[]{}, 197) + busType;
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 187), busTypeLog);

        // A missing entry defaults to "0", so cpCode parses to 0.
        String feeItems = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 199)) == null ? "0" : map.get(HexDecryptUtils.decrypt(new byte[]{}, 223));
        int cpCode = Integer.parseInt(feeItems);
        String cpCodeLog = HexDecryptUtils.decrypt(new byte[]{}, 69) + cpCode;
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 227), cpCodeLog);

        String eventId = map.get(HexDecryptUtils.decrypt(new byte[]{}, 2)) == null ? "" : map.get(HexDecryptUtils.decrypt(new byte[]{}, 119));
        String eventIdLog = HexDecryptUtils.decrypt(new byte[]{}, 200) + eventId;
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 234), eventIdLog);

        String cpExt = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 130)) == null ? "" : map.get(Base64DecryptUtils.decrypt(new byte[]{}, 49));

        String serverId = map.get(HexDecryptUtils.decrypt(new byte[]{}, 85)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 108) : map.get(Base64DecryptUtils.decrypt(new byte[]{}, 59));
        int cpExt2 = Integer.parseInt(serverId);
        String cpExt2Log = HexDecryptUtils.decrypt(new byte[]{}, 25) + cpExt2;
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 50), cpExt2Log);

        String chipTag = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 105)) == null ? "" : map.get(Base64DecryptUtils.decrypt(new byte[]{}, 204));
        String chipTagLog = Base64DecryptUtils.decrypt(new byte[]{}, 172) + chipTag;
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 156), chipTagLog);

        String chipMap = map.get(HexDecryptUtils.decrypt(new byte[]{}, 169)) == null ? "" : map.get(Base64DecryptUtils.decrypt(new byte[]{}, 93));
        String chipMapLog = HexDecryptUtils.decrypt(new byte[]{}, 32) + chipMap;
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 42), chipMapLog);

        String purchaseId = map.get(HexDecryptUtils.decrypt(new byte[]{}, 64)) == null ? "" : map.get(Base64DecryptUtils.decrypt(new byte[]{}, 182));
        String purchaseIdLog = Base64DecryptUtils.decrypt(new byte[]{}, 154) + purchaseId;
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 123), purchaseIdLog);

        String cpayVoucher = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 230)) == null ? "" : map.get(Base64DecryptUtils.decrypt(new byte[]{}, 165));
        String cpayVoucherLog = HexDecryptUtils.decrypt(new byte[]{}, 50) + cpayVoucher;
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 5), cpayVoucherLog);

        String touTag = map.get(HexDecryptUtils.decrypt(new byte[]{}, 123)) == null ? "" : map.get(Base64DecryptUtils.decrypt(new byte[]{}, 70));
        String touTagLog = HexDecryptUtils.decrypt(new byte[]{}, 194) + touTag;
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 19), touTagLog);

        String orderNo = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 7)) == null ? "" : map.get(HexDecryptUtils.decrypt(new byte[]{}, 102));
        String orderNoLog = Base64DecryptUtils.decrypt(new byte[]{}, 97) + orderNo;
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 185), orderNoLog);

        String cpExt1 = map.get(HexDecryptUtils.decrypt(new byte[]{}, 31)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 202) : map.get(HexDecryptUtils.decrypt(new byte[]{}, 168));
        String cpExt1Log = Base64DecryptUtils.decrypt(new byte[]{}, 48) + cpExt1;
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 238), cpExt1Log);

        String roleGrade = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 102)) == null ? "" : map.get(HexDecryptUtils.decrypt(new byte[]{}, 20));
        String roleGradeLog = HexDecryptUtils.decrypt(new byte[]{}, 126) + roleGrade;
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 15), roleGradeLog);

        // With aType 0, the values read from map are used unchanged and no fee lookup happens.
        if (aType == 0) {
            String typeLog = HexDecryptUtils.decrypt(new byte[]{}, 94) + aType;
            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 15), typeLog);

        } else {
            String typeLog = Base64DecryptUtils.decrypt(new byte[]{}, 182) + aType;
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 39), typeLog);

            // The fee info comes from the default pay type, not from aType, and the item is chosen
            // by aRowIndex. If there is no fee info, the map values are kept and the call
            // continues.
            AdResult feeInfo = this.getDefaultFeeInfo();
            if (feeInfo != null) {
                AdResult.FeeItem feeItem = feeInfo.getAdResult(aRowIndex);
                // Returning here skips everything after it, so payTempInfo, the event, the
                // listener and the launch are all left as they were.
                if (feeItem == null) {
                    Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 144));
                    return;
                }
                // 获取计费代码
                busType = feeItem.getPayType();
                // The fee item's pay type has already replaced busType, so the temp info and event
                // below report the configured value rather than the one in map.
                String tradeId = feeItem.getTradeId();
                String feeStr = Integer.toString(busType);

                // These writes change the caller's map, and the same entries travel into the copy
                // passed at the end.
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 37), feeStr);
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), tradeId);

                // 获取物品名称
                if (cpayVoucher == null || cpayVoucher.length() <= 0) {
                    String goodsName = feeItem.getName();
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 115), goodsName);
                }
            }
        }

        String sessionId = eventId;
        // Argument slots map as follows: aRowIndex to index, busType to price, cpCode to payType,
        // sessionId to payExt, cpExt to cpExt, cpExt2 to count, chipTag to extra, chipMap to mExt.
        // With busType 600 and cpExt2 2, the unit entry is "300". With cpExt2 0, the total "600"
        // is stored.
        ActivityLifecycleDelegate.this.payTempInfo = createOrderInfo(aRowIndex, busType, cpCode, sessionId, cpExt, cpExt2, chipTag, chipMap);

        // This analytics payload is built from the parsed values, so it reflects any fee-item
        // override made above.
        HashMap<String /* keyName */, String /* MapInfo */> paramMap = new HashMap<>();
        String purchaseCount = COMMON.getInternalFileInfo();
        paramMap.put(HexDecryptUtils.decrypt(new byte[]{}, 34), purchaseCount);
        String gameVer = COMMON.getStoredPackageId();
        paramMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 149), gameVer);
        paramMap.put(HexDecryptUtils.decrypt(new byte[]{}, 60), sessionId);
        paramMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), cpExt);
        String payType = "" + busType;
        paramMap.put(HexDecryptUtils.decrypt(new byte[]{}, 76), payType);
        String cpExt2Str = "" + cpExt2;
        paramMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 156), cpExt2Str);
        paramMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 65), chipMap);
        String cpCodeStr = "" + cpCode;
        paramMap.put(HexDecryptUtils.decrypt(new byte[]{}, 155), cpCodeStr);
        paramMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), chipTag);
        paramMap.put(HexDecryptUtils.decrypt(new byte[]{}, 196), cpExt1);

        // 附加的JSON参数并入上报数据
        if (roleGrade != null && roleGrade.length() > 0) {
            try {
                // If parsing throws, the put below is skipped. The raw JSON is therefore stored in
                // payTempInfo only when it could also be merged into the event.
                paramMap.putAll(MapStore.jsonToMap(roleGrade));

                // 设置临时存储
                ActivityLifecycleDelegate.this.payTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), roleGrade);
            } catch (Exception e) {
                // A parse error is logged only, and the payment still proceeds.
                String errorLog = HexDecryptUtils.decrypt(new byte[]{}, 47) + e.toString();
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 157), errorLog);
            }
        }

        // The timestamp is in epoch milliseconds, added after createOrderInfo replaced the map.
        String mExt = String.valueOf(System.currentTimeMillis());
        ActivityLifecycleDelegate.this.payTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 155), mExt);

        // The event is sent before the listener is registered and before the launch.
        AnalyticsHub.getInstance().event(SdkConfig.getInstance().getAppKey(), Base64DecryptUtils.decrypt(new byte[]{}, 77), paramMap);

        //监听orderId并保存进map
        setTradeIdListener(new AdItem.ResultListener() {
            // Failure is ignored, and payTempInfo stays as built.
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(FeeInfo feeInfo) {
                String itemId = feeInfo.getTag();
                // Applies the same rules as the full-argument overload in one condition: the tag
                // must be longer than one character and the temp info must be non-null and
                // non-empty.
                if (itemId != null && itemId.length() > 1
                        && ActivityLifecycleDelegate.tempInfoOf(ActivityLifecycleDelegate.this) != null
                        && !ActivityLifecycleDelegate.tempInfoOf(ActivityLifecycleDelegate.this).isEmpty()) {
                    ActivityLifecycleDelegate.tempInfoOf(ActivityLifecycleDelegate.this).put(HexDecryptUtils.decrypt(new byte[]{}, 195), itemId);

                    ActivityLifecycleDelegate delegate = ActivityLifecycleDelegate.this;
                    delegate.putPayMap(itemId, ActivityLifecycleDelegate.tempInfoOf(delegate));
                }
            }
        });
        // The copy means the default pay type that orderPay(Map) may add does not reach the
        // caller's map. The fee-item writes made above are already in it.
        orderPay(new HashMap(map));
    }

    /**
     * 按参数表执行支付
     */
    public void orderPay(Map<String, Object> map) {
        // A null map sends nothing.
        if (map != null) {
            // 未指定支付类型时使用默认支付类型
            if (!map.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 85))) {
                // The value is stored boxed, so it serializes as a JSON number.
                Integer defaultPayType = getDefaultPayType();
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 93), defaultPayType);
            }
            // The whole map goes to PayBridge as one JSON text. Keys already present, such as a
            // pay type, are kept as given.
            PayBridge.orderPayJson(new JSONObject(map).toString());
        }
    }

    /**
     * 校验订单状态
     *
     * @param itemId orderId
     */
    public void checkOrderId(final String itemId) {
        // An empty itemId does nothing. Otherwise the check runs on a new thread and returns
        // nothing to the caller; its only visible outcome is a recordOrder call.
        if (itemId.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // The request URL is the output of COMMON.encryptAes over two fixed inputs,
                    // followed by the ParamEncoder-encoded order JSON.
                    String secureContent = COMMON.encryptAes(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 125));
                    final JSONObject order = new JSONObject();
                    String orderIdKey = Base64DecryptUtils.decrypt(new byte[]{}, 89);
                    try {
                        order.put(orderIdKey, itemId);

                        String data = secureContent + ParamEncoder.encode(order.toString());
                        // The fetch blocks only this worker thread.
                        String response = new HttpRequest().url(data).fetch();

                        // An empty or null response records nothing, so the order keeps whatever
                        // status it had.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject reponseJObj = new JSONObject(response);
                            // Status 0 needs three things: the top-level field is present, it
                            // matches the expected value case-insensitively, and a data field is
                            // present. That data field is itself parsed as JSON from its string
                            // value.
                            if (reponseJObj.has(Base64DecryptUtils.decrypt(new byte[]{}, 228))
                                    && reponseJObj.getString(HexDecryptUtils.decrypt(new byte[]{}, 220)).equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 237))
                                    && reponseJObj.has(HexDecryptUtils.decrypt(new byte[]{}, 172))) {
                                JSONObject reponseDataJObj = new JSONObject(reponseJObj.getString(HexDecryptUtils.decrypt(new byte[]{}, 205)));
                                if (reponseDataJObj.has(Base64DecryptUtils.decrypt(new byte[]{}, 250))
                                        && reponseDataJObj.getString(Base64DecryptUtils.decrypt(new byte[]{}, 35)).equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 146))) {
                                    // Returning here keeps the failure record below from also
                                    // running.
                                    recordOrder(itemId, 0);
                                    return;
                                }
                            } else {
                                Logger4.print(Base64DecryptUtils.decrypt(new byte[]{}, 23), response);
                            }
                            // Reached when the outer check fails, after the response is logged,
                            // and also when the inner data check fails. Both cases record status
                            // 1.
                            recordOrder(itemId, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 记录订单状态
     *
     * @param itemId 订单ID
     * @param type   0或1
     */
    public void recordOrder(String itemId, int type) {
        // A type of 0 gives status 0; any other value, for example 5, gives status 1. A known
        // order gets the new status and is passed to addPayType again without logging. An unknown
        // order gets a new FeeInfo with a fixed label, the id as its tag and that status, and then
        // a log line.
        FeeInfo feeInfo;
        int status;
        String tag;
        String msg;
        if (type == 0) {
            feeInfo = AbstractDownloadTask.getInstance().findByName(itemId);
            status = 0;
            if (feeInfo != null) {
                feeInfo.setStatus(status);
                AdItem.getInstance().addPayType(feeInfo);
                return;
            }
            FeeInfo newInfo = new FeeInfo();
            newInfo.setLabel(HexDecryptUtils.decrypt(new byte[]{}, 39));
            newInfo.setTag(itemId);
            newInfo.setStatus(0);
            AdItem.getInstance().addPayType(newInfo);
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 107);
            msg = Base64DecryptUtils.decrypt(new byte[]{}, 138);
        } else {
            feeInfo = AbstractDownloadTask.getInstance().findByName(itemId);
            status = 1;
            if (feeInfo != null) {
                feeInfo.setStatus(status);
                AdItem.getInstance().addPayType(feeInfo);
                return;
            }
            FeeInfo newInfo = new FeeInfo();
            newInfo.setLabel(HexDecryptUtils.decrypt(new byte[]{}, 189));
            newInfo.setTag(itemId);
            newInfo.setStatus(1);
            AdItem.getInstance().addPayType(newInfo);
            tag = HexDecryptUtils.decrypt(new byte[]{}, 165);
            msg = Base64DecryptUtils.decrypt(new byte[]{}, 229);
        }
        Logger4.print(tag, msg);
    }

    /**
     * This hook and the ones after it, down to init, pass their arguments unchanged to the
     * same-named method on AdItem.getInstance().
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        AdItem.getInstance().activityOnActivityResult(activity, requestCode, resultCode, intent);
    }

    public void activityOnCreate(Activity activity) {
        AdItem.getInstance().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        AdItem.getInstance().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        AdItem.getInstance().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        AdItem.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        AdItem.getInstance().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        AdItem.getInstance().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        AdItem.getInstance().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        AdItem.getInstance().applicationOnCreate(application);
    }

    public void init(Context context) {
        AdItem.getInstance().init(context);
    }

    /**
     * 退出游戏页面
     */
    public void openExitGame() {
        // The exit, more-games, appraise and market calls below pass straight to AdItem, and their
        // boolean results come back unchanged.
        AdItem.getInstance().openExitGame();
    }

    /**
     * 是否有退出游戏
     */
    public boolean isExitGame() {
        return AdItem.getInstance().isExitGame();
    }

    /**
     * 更多游戏
     */
    public void openMoreGame() {
        AdItem.getInstance().openMoreGame();
    }

    /**
     * 是否有更多游戏推荐
     */
    public boolean isMoreGame() {
        return AdItem.getInstance().isMoreGame();
    }

    public boolean openAppraise() {
        return AdItem.getInstance().openAppraise();
    }

    public boolean openMarket(String market) {
        return AdItem.getInstance().openMarket(market);
    }


    /**
     * 获取默认计费点
     */
    public AdResult getDefaultFeeInfo() {
        // Returns null when no channel exists for the default pay type.
        return this.getFeeInfo(this.getDefaultPayType());
    }

    /**
     * 读取渠道的付费类型
     */
    public int getDefaultPayType() {
        // The default pay type, market type and operator all come from PayBridge, not from AdItem.
        return PayBridge.defaultPayType();
    }

    /**
     * 读取市场类型
     */
    public int getMarketType() {
        return PayBridge.marketType();
    }

    /**
     * 获取支付运营商
     */
    public int getPayOperator() {
        return PayBridge.payOperator();
    }

    /**
     * 获取计费信息
     */
    public AdResult getFeeInfo(int aType) {
        // Returns null when AdItem has no channel for aType. Otherwise it returns that channel's
        // loader, which callers still check for null.
        PayChannel channel = AdItem.getInstance().getAdLoader(aType);
        if (channel != null) {
            AdResult feeInfo = channel.getLoader();
            return feeInfo;
        } else {
            return null;
        }
    }

    /**
     * 打开认证
     */
    public void openCertification(AdItem.CertificationListener listener) {
        // The certification calls go to AdItem.
        AdItem.getInstance().openCertification(listener);
    }

    /**
     * 是否已经认证
     */
    public boolean isCertificationed() {
        return AdItem.getInstance().isCertificationed();
    }

    /**
     * 设置支付结果回调接口
     */
    public void setPayResultCallback(AdItem.PaySessionListener listener) {
        // The result callback is registered with PayBridge, unlike the certification listener,
        // which goes to AdItem.
        PayBridge.setPayResultCallback(listener);
    }

    /**
     * 设置认证监听
     */
    public void setCCertificationListener(AdItem.CertificationListener listener) {
        AdItem.getInstance().setCCertificationListener(listener);
    }

    public void setTradeIdListener(AdItem.ResultListener listener) {
        // Every data-carrying orderPay calls this before launching, registering its own tag
        // listener each time.
        PayBridge.setTradeIdListener(listener);
    }

    public void setGameExitCallback(Runnable runnable) {
        AdItem.getInstance().setGameExitCallback(runnable);
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        AdItem.getInstance().setOpenExitGameCallback(runnable);
    }

    public void setvivoPrivilegeGame(final Runnable runnable) {
        // The call to AdItem is posted through TaskRunner rather than made at once, and the given
        // runnable is passed on untouched.
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                AdItem.getInstance().setvivoPrivilegeGame(runnable);
            }
        });
    }

    /**
     * 获取订单临时信息
     */
    public HashMap<String, String> getOrderTempInfo() {
        // Returns the live map, not a copy, so a caller's changes become the delegate's state.
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 50));
        return this.payTempInfo;
    }

    /**
     * 清理订单临时信息
     */
    public void clearOrderTempInfo() {
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 157));
        // Clears in place, keeping the same map object. A pending tag listener then sees an empty
        // map and saves nothing.
        this.payTempInfo.clear();
    }

    /**
     * 取出已保存的支付参数
     *
     * @param payId  支付标识
     * @param remove 是否取出后删除
     */
    public HashMap<String, String> getPayGiftParam(String payId, boolean remove) {
        // payTempInfo is cleared first, on every path. The stored maps are loaded when the cache
        // is null or empty, and a null load returns null. With payMaps holding A and B, a call
        // with A and remove=true returns A's map and leaves only B in the cache and in the store.
        String payIdLog = HexDecryptUtils.decrypt(new byte[]{}, 68) + payId;
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 129), payIdLog);
        this.payTempInfo.clear();
        HashMap<String, HashMap<String, String>> currentMaps = this.payMaps;
        // The condition reduces to: null or empty.
        if (currentMaps == null || currentMaps != null && currentMaps.isEmpty()) {
            this.payMaps = MapStore.loadMap(HexDecryptUtils.decrypt(new byte[]{}, 6));
            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 210));
            if (this.payMaps == null) {
                return null;
            }
        }
        // Returns null when payId has no entry.
        HashMap<String, String> infoMap = this.payMaps.get(payId);
        if (remove) {
            String removeLog = Base64DecryptUtils.decrypt(new byte[]{}, 34) + payId;
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 148), removeLog);
            this.payMaps.remove(payId);
            // Each remaining entry is saved as a JSONObject, and the store is rewritten even when
            // the removal leaves it empty.
            HashMap saveInfoMap = new HashMap<>();
            for (String k : this.payMaps.keySet()) {
                HashMap<String, String> v = this.payMaps.get(k);
                saveInfoMap.put(k, new JSONObject(v));
            }
            MapStore.saveMap(HexDecryptUtils.decrypt(new byte[]{}, 127), saveInfoMap);
        }
        String sizeLog = Base64DecryptUtils.decrypt(new byte[]{}, 53) + this.payMaps.size();
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 166), sizeLog);
        return infoMap;
    }

    /**
     * 增加支付标识
     *
     * @param payId   支付标识
     * @param infoMap 支付参数
     */
    public void putPayMap(String payId, HashMap<String, String> infoMap) {
        // Lazily loads the stored maps when the cache is null or empty, and starts a fresh map if
        // nothing is stored. It then adds a clone of infoMap under payId, replacing any earlier
        // entry, and rewrites the whole store.
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 17));

        HashMap<String, HashMap<String, String>> currentMaps = this.payMaps;
        if (currentMaps == null || (currentMaps != null && currentMaps.isEmpty())) {
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 158));

            HashMap currentMap = this.payMaps = MapStore.loadMap(HexDecryptUtils.decrypt(new byte[]{}, 232));
            if (currentMap == null) {
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{(byte) 41, (byte) 72, (byte) 49, (byte) 28, (byte) 113, (byte) 16, (byte) 126, (byte) 31, (byte) 120, (byte) 29, (byte) 111}, 89),
                        HexDecryptUtils.decrypt(new byte[]{}, 180));
                this.payMaps = new HashMap<>();
            } else {
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{(byte) -56, (byte) -87, (byte) -48, (byte) -3, (byte) -112, (byte) -15, (byte) -97, (byte) -2, (byte) -103, (byte) -4, (byte) -114}, 184),
                        Base64DecryptUtils.decrypt(new byte[]{}, 191));
            }
        }
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 100));


        // 将临时存储进map
        HashMap infoMap2 = (HashMap) infoMap.clone();
        this.payMaps.put(payId, infoMap2);


        // Every entry is converted to a JSONObject, and the full set is saved, not only the new
        // entry.
        HashMap saveInfoMap = new HashMap<>();
        for (String k : this.payMaps.keySet()) {
            HashMap<String, String> v = this.payMaps.get(k);
            saveInfoMap.put(k, new JSONObject(v));
        }

        if (!saveInfoMap.isEmpty()) {
            MapStore.saveMap(HexDecryptUtils.decrypt(new byte[]{}, 241), saveInfoMap);
        }
    }

    /**
     * 读取可消耗订单信息，阻塞等待子线程完成
     *
     * @param orderId 订单ID
     * @return 订单信息JSON，找不到时为空串
     */
    public String consumeOrderLocked(final String orderId) {
        // Blocks the calling thread until the worker has counted down the latch. The result is the
        // order JSON, "" when no consume order matches, and null if building the JSON throws.
        final CountDownLatch lock = new CountDownLatch(1);
        // A one-element array lets the inner class hand back its result. The latch's
        // countDown/await pair makes that write visible to this thread.
        final String[] orderInfo = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ConsumeOrder consumeOrder = AbstractDownloadTask.getInstance().findConsumeOrder(orderId);
                    if (consumeOrder == null) {
                        orderInfo[0] = "";
                        return;
                    }
                    JSONObject object = new JSONObject();
                    String orderIdKey = HexDecryptUtils.decrypt(new byte[]{}, 111);
                    object.put(orderIdKey, consumeOrder.getOrderId());
                    String productIdKey = Base64DecryptUtils.decrypt(new byte[]{}, 143);
                    object.put(productIdKey, consumeOrder.getProductId());
                    String amountKey = Base64DecryptUtils.decrypt(new byte[]{}, 120);
                    object.put(amountKey, consumeOrder.getAmount());
                    String payCodeKey = HexDecryptUtils.decrypt(new byte[]{}, 33);
                    object.put(payCodeKey, consumeOrder.getPayCode());
                    String extraKey = Base64DecryptUtils.decrypt(new byte[]{}, 91);
                    object.put(extraKey, consumeOrder.getExtra());
                    orderInfo[0] = object.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Counting down in finally releases the wait on every path, including the
                    // early return for a missing order.
                    lock.countDown();
                }
            }
        }).start();
        try {
            // On interrupt the trace is printed and whatever value has been set so far is
            // returned, which may be null.
            lock.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String infoLog = Base64DecryptUtils.decrypt(new byte[]{}, 30) + orderInfo[0];
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 233), infoLog);
        return orderInfo[0];
    }

    /**
     * 显示支付失败对话框
     */
    public void showPayFailDialog(Context context, final FeeInfo payOrder) {
        // Offers other channels after a failed payment: pay type 11 as the primary option and 10
        // as the secondary. A channel counts only when it exists and is enabled. With two options
        // the dialog is shown; with one, payment goes straight to that channel; with none, nothing
        // is shown or paid.
        final PayFailDialog dialog = new PayFailDialog(context);
        AdItem adItem = AdItem.getInstance();
        int firstType = 11;
        PayChannel firstChannel = adItem.getAdLoader(11);
        AdItem adItem1 = AdItem.getInstance();
        int secondType = 10;
        PayChannel secondChannel = adItem1.getAdLoader(10);
        final String extra = payOrder.getExtra();
        // Both alternative orders are built from this one snapshot, so each new FeeInfo gets its
        // own order type and pay type without touching payOrder.
        HashMap<String, String> orderMap = FeeInfo.toMap(payOrder);
        dialog.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The temp info is read at click time, so it reflects whatever order is current
                // then.
                HashMap<String, String> orderTempInfo = ActivityLifecycleDelegate.this.getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap eventMap = new HashMap<>();
                    String purchaseCount = COMMON.getInternalFileInfo();
                    eventMap.put(HexDecryptUtils.decrypt(new byte[]{}, 168), purchaseCount);
                    String gameVer = COMMON.getStoredPackageId();
                    eventMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 229), gameVer);
                    Object value1 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                    eventMap.put(HexDecryptUtils.decrypt(new byte[]{}, 70), value1);
                    Object value2 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 57));
                    eventMap.put(HexDecryptUtils.decrypt(new byte[]{}, 69), value2);
                    Object value3 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 28));
                    eventMap.put(HexDecryptUtils.decrypt(new byte[]{}, 177), value3);
                    Object value4 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                    eventMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), value4);
                    Object value5 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 52));
                    eventMap.put(HexDecryptUtils.decrypt(new byte[]{}, 197), value5);
                    Object value6 = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 83));
                    eventMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 63), value6);
                    String jsonParam = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 121));
                    // A JSON parse failure is only logged, and the event is still sent without the
                    // merged entries.
                    if (jsonParam != null && jsonParam.length() > 0) {
                        try {
                            eventMap.putAll(MapStore.jsonToMap(jsonParam));
                        } catch (Exception e) {
                            String errorLog = HexDecryptUtils.decrypt(new byte[]{}, 31) + e.toString();
                            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 121), errorLog);
                        }
                    }
                    AnalyticsHub.getInstance().event(SdkConfig.getInstance().getAppKey(), Base64DecryptUtils.decrypt(new byte[]{}, 173), eventMap);
                }
                // Status 2 is set before retryPay receives the order, and the dialog closes
                // afterwards.
                payOrder.setStatus(2);
                AdItem.getInstance().retryPay(payOrder);
                dialog.dismiss();
            }
        });
        int optionCount = 0;
        if (firstChannel != null && firstChannel.isEnabled()) {
            final FeeInfo firstOrder = new FeeInfo(orderMap);
            firstOrder.setOrderType(2);
            firstOrder.setPayType(11);
            dialog.setPrimaryPayListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the payment starts. Because payMap already carries
                    // pay type 11, orderPay(Map) does not substitute the default.
                    dialog.dismiss();
                    Map<String, Object> payMap = new HashMap<>();
                    Integer pointIndex = firstOrder.getPointIndex();
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 145), pointIndex);
                    Integer price = firstOrder.getPrice();
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 83), price);
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), extra);
                    Integer payType = firstOrder.getPayType();
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 198), payType);
                    String payExt = firstOrder.getPayExt();
                    payMap.put(HexDecryptUtils.decrypt(new byte[]{}, 135), payExt);
                    ActivityLifecycleDelegate.this.orderPay(payMap);
                }
            });
            // After this block optionCount is 1 when the primary channel is usable and 0
            // otherwise.
            optionCount = 1;
        } else {
            firstType = 0;
        }
        if (secondChannel != null && secondChannel.isEnabled()) {
            final FeeInfo secondOrder = new FeeInfo(orderMap);
            secondOrder.setOrderType(2);
            secondOrder.setPayType(10);
            dialog.setSecondaryPayListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as the primary option, but with pay type 10.
                    dialog.dismiss();
                    Map<String, Object> payMap = new HashMap<>();
                    Integer pointIndex = secondOrder.getPointIndex();
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 161), pointIndex);
                    Integer price = secondOrder.getPrice();
                    payMap.put(HexDecryptUtils.decrypt(new byte[]{}, 102), price);
                    payMap.put(HexDecryptUtils.decrypt(new byte[]{}, 84), extra);
                    Integer payType = secondOrder.getPayType();
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 84), payType);
                    String payExt = secondOrder.getPayExt();
                    payMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), payExt);
                    ActivityLifecycleDelegate.this.orderPay(payMap);
                }
            });
            optionCount++;
        } else {
            // With only channel 11 usable, secondType becomes 11. With neither usable, it becomes
            // 0, but optionCount is then 0 and it is never used.
            secondType = firstType;
        }
        // 多个可选渠道时弹框选择，只有一个时直接用该渠道支付
        if (optionCount > 1) {
            dialog.show();
        } else if (optionCount == 1) {
            // The direct launch uses payOrder's own index, price and extension fields with the
            // chosen type. For example, with only channel 10 usable, it pays through type 10.
            PayBridge.orderPay(payOrder.getPointIndex(), payOrder.getPrice(), secondType,
                    payOrder.getPayExt(), payOrder.getCpExt());
        }
    }

    /**
     * code is 1 when orders were found, 0 when none were found, and -1 when building the JSON
     * failed. msg is the JSON text.
     */
    public interface UnshippedCallback {
        void onResult(int code, String msg);
    }

    /**
     * Runs on a new thread and returns nothing. The result goes only to unshippedCallback, which
     * is invoked on that worker thread and read when the list is ready.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject popResponse = new JSONObject();
                List<UnshippedOrder> mList = AbstractDownloadTask.getInstance().getUnshippedList();
                boolean isValue = false;
                try {
                    // A null or empty list produces status -1 with an empty array and reports code
                    // 0.
                    if (mList == null || mList.size() == 0) {
                        String status = HexDecryptUtils.decrypt(new byte[]{}, 131);
                        popResponse.put(status, -1);
                        //没有已支付的未发货订单
                        String key = HexDecryptUtils.decrypt(new byte[]{}, 194);
                        popResponse.put(key, new JSONArray());
                    } else
                    {
                        JSONArray map = new JSONArray();
                        for (int i = 0; i < mList.size(); i++)
                        {
                            JSONObject tmp = new JSONObject();

                            String orderIdKey = Base64DecryptUtils.decrypt(new byte[]{}, 149);
                            tmp.put(orderIdKey, mList.get(i).getOrderId());

                            String productIdKey = Base64DecryptUtils.decrypt(new byte[]{}, 198);
                            tmp.put(productIdKey, mList.get(i).getProductId());

                            String key = Base64DecryptUtils.decrypt(new byte[]{}, 72);
                            tmp.put(key, mList.get(i).getAmount());

                            String key2 = HexDecryptUtils.decrypt(new byte[]{}, 54);
                            tmp.put(key2, mList.get(i).getStatus());

                            String createTimeKey = Base64DecryptUtils.decrypt(new byte[]{}, 251);
                            tmp.put(createTimeKey, mList.get(i).getCreateTime());

                            String payTypeKey = Base64DecryptUtils.decrypt(new byte[]{}, 178);
                            tmp.put(payTypeKey, mList.get(i).getPayType());

                            String key3 = HexDecryptUtils.decrypt(new byte[]{}, 103);
                            tmp.put(key3, mList.get(i).getExtra());
                            // Each order lands at its list index, so the array keeps the list's
                            // order.
                            map.put(i, tmp);
                        }
                        // The status is 200 only when at least one order was listed.
                        popResponse.put(HexDecryptUtils.decrypt(new byte[]{}, 102), 200);
                        String key4 = Base64DecryptUtils.decrypt(new byte[]{}, 89);
                        popResponse.put(key4, map);
                        isValue = true;
                    }
                    Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 86) + popResponse.toString());
                    if (unshippedCallback != null) {
                        unshippedCallback.onResult(isValue ? 1 : 0, popResponse.toString());
                    }
                }
                catch (JSONException e)
                {
                    // The fallback reply carries status -1 and an empty array. Its own JSON error
                    // is swallowed, in which case the callback is not called.
                    try {
                        JSONObject simpleMap = new JSONObject();
                        String statusKey = Base64DecryptUtils.decrypt(new byte[]{}, 216);
                        simpleMap.put(statusKey, -1);
                        String listKey = Base64DecryptUtils.decrypt(new byte[]{}, 7);
                        simpleMap.put(listKey, new JSONArray());
                        if (unshippedCallback != null) {
                            unshippedCallback.onResult(-1, simpleMap.toString());
                        }
                    } catch (JSONException ex) {}
                }
            }
        }).start();
    }
    /**
     * The blocking form of getUnshippedOrderList: it returns the same JSON instead of calling the
     * callback. If building the JSON throws, the slot stays unset and null is returned.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch lock = new CountDownLatch(1);
        final String[] orderList = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response = new JSONObject();
                List<UnshippedOrder> mList = AbstractDownloadTask.getInstance().getUnshippedList();
                try {
                    if (mList==null||mList.size()==0){
                        String map = Base64DecryptUtils.decrypt(new byte[]{}, 171);
                        response.put(map, -1);
                        //没有已支付的未发货订单
                        String map3 = HexDecryptUtils.decrypt(new byte[]{}, 78);
                        response.put(map3, new JSONArray());
                    }else {
                        JSONArray map1 = new JSONArray();
                        for (int i=0;i<mList.size();i++){
                            JSONObject map8 = new JSONObject();
                            String map2 = Base64DecryptUtils.decrypt(new byte[]{}, 127);
                            map8.put(map2, mList.get(i).getOrderId());
                            String map10 = HexDecryptUtils.decrypt(new byte[]{}, 247);
                            map8.put(map10, mList.get(i).getProductId());
                            String map11 = Base64DecryptUtils.decrypt(new byte[]{}, 176);
                            map8.put(map11, mList.get(i).getAmount());
                            String map12 = HexDecryptUtils.decrypt(new byte[]{}, 226);
                            map8.put(map12, mList.get(i).getStatus());
                            String map13 = Base64DecryptUtils.decrypt(new byte[]{}, 133);
                            map8.put(map13, mList.get(i).getCreateTime());
                            String map14 = Base64DecryptUtils.decrypt(new byte[]{}, 144);
                            map8.put(map14, mList.get(i).getPayType());
                            String map15 = Base64DecryptUtils.decrypt(new byte[]{}, 216);
                            map8.put(map15, mList.get(i).getExtra());

                            map1.put(i, map8);
                        }
                        response.put(Base64DecryptUtils.decrypt(new byte[]{}, 43), 200);
                        String map16 = HexDecryptUtils.decrypt(new byte[]{}, 85);
                        response.put(map16, map1);
                    }
                    // The result is set only after the whole object is built, so a JSON error
                    // never yields a partial string.
                    orderList[0] = response.toString();
                } catch (JSONException e) {
                    String tag = Base64DecryptUtils.decrypt(new byte[]{}, 214);
                    Logger4.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 254)+e.toString());
                }finally {
                    // Counting down in finally releases the waiting caller even when a
                    // JSONException is thrown.
                    lock.countDown();
                }
            }
        }).start();
        try {
            lock.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String map =HexDecryptUtils.decrypt(new byte[]{}, 87)+orderList[0];
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 190),map);
        return orderList[0];
    }

    public void setUnshippedCallback (UnshippedCallback callback){
        // Takes effect for any list request whose worker has not yet finished, since the field is
        // read only when results are ready.
        this.unshippedCallback=callback;
    }

}
