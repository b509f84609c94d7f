/*
 * Keeps per-event counters in KvStore and forwards selected events to one listener. dispatchEvent
 * is the entry point. It acts only for one event name with non-null data, increments the counters,
 * and calls the listener only when the name is in the monitored list. Both the monitored list and
 * the listener must be set beforehand through their setters.
 */
package analytics.sdk;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.KvStore;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 统计打点工具类,设置打点回调监听
 */
public class EventRecorder {
    /**
     * 单例对象
     */
    public static EventRecorder instance;

    /**
     * 只关注事件流集合
     */
    public ArrayList<String> monitorEvents;

    /**
     * 打点回调监听
     */
    public EventTracker.TrackerListener listener;

    /**
     * Lazily created on first call with no locking, so the instance is only created once as long
     * as calls do not overlap.
     */
    public static EventRecorder getInstance() {
        if (instance == null) {
            instance = new EventRecorder();
        }
        return instance;
    }

    /**
     * 满足条件时按参数中的名称累加计数
     */
    public final void recordAdCount(HashMap<String, String> parameters) {
        String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 13) + parameters;
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 94), logMessage);
        // A missing entry gives null, which string concatenation below turns into the text "null"
        // in the key.
        String adEventName = parameters.get(HexDecryptUtils.decrypt(new byte[]{}, 15));
        String AdExtra = parameters.get(Base64DecryptUtils.decrypt(new byte[]{}, 201));
        // Counts only when the extra value is non-empty and differs from one fixed string;
        // otherwise nothing is stored.
        if (!TextUtils.isEmpty(AdExtra) && !Base64DecryptUtils.decrypt(new byte[]{}, 189).equals(AdExtra)) {

            String EVENT_AD_IMPRESSION_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 118) + adEventName;
            int countAd = KvStore.getInt(EVENT_AD_IMPRESSION_KEY, 0);
            countAd = countAd + 1;
            KvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 210) + adEventName, countAd);
        }
    }

    /**
     * 事件次数存储
     */
    public final void recordEventCount(HashMap<String, String> parameters) {
        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 242) + parameters;
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 22), logMessage);
        String eventName = parameters.get(Base64DecryptUtils.decrypt(new byte[]{}, 190));
        // The count is read, incremented and written back, so calls for the same name add up: 0
        // becomes 1, then 2.
        String key = HexDecryptUtils.decrypt(new byte[]{}, 168) + eventName;
        int number = KvStore.getInt(key, 0);
        number = number + 1;
        KvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 105) + eventName, number);
    }

    /**
     * 设置关注的事件集合
     *
     * @param eventNames 事件名集合
     */
    public void setMonitorEvents(ArrayList<String> eventNames) {
        String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 196) + eventNames;
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 179), logMessage);
        // Null or empty input keeps the earlier list. The caller's list is stored without copying,
        // so later changes to it change what is monitored.
        if (eventNames != null && eventNames.size() > 0) {
            this.monitorEvents = eventNames;
        }
    }

    /**
     * 打点回调的监听
     */
    public void setEventListener(EventTracker.TrackerListener listener) {
        String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 53) + listener;
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 109), logMessage);
        // A null listener is ignored, keeping any listener set earlier.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * 分发事件
     */
    public void dispatchEvent(String eventName, HashMap<String, String> eventData) {

        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 213) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 164) + eventData;
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 149), logMessage);
        // Any other event name, or null data, is only logged.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 182).equals(eventName) && eventData != null) {

            recordEventCount(eventData);
            recordAdCount(eventData);
            // Counters are updated even when no listener is set or the event is not monitored.
            if (monitorEvents != null && monitorEvents.contains(eventName)) {
                if (listener != null) {
                    listener.onEvent(eventName, eventData);
                }
            }
        }
    }
}
