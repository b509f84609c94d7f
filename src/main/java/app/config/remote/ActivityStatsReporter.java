/*
 * Collects app analytics by tracking session time across activity pause and resume, and by
 * filtering, enriching and sending or caching named events. It is reached through a single lazily
 * created instance and mostly hands work to other singletons: ConfigStore, RemoteConfigManager,
 * EventTracker, EventCache and TimeSync. sessionStartTime is shared between the start, resume and
 * pause callbacks, where it marks when the current session began. The pause callback closes the
 * session and adds its length to EventTracker. reportEvent runs each event through isFiltered,
 * then addCommonFields, then EventTracker.track, and then either an immediate send or the cache.
 */
package app.config.remote;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import app.analytics.device.DeviceInfo;
import analytics.storage.EventCache;
import app.config.store.ConfigStore;
import app.util.KvStore;
import app.util.Logger2;
import app.util.TimeSync;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ActivityStatsReporter {
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    public static ActivityStatsReporter instance;
    public long lastResumeTime = 0; // умолчальное значение
    /**
     * Holds zero while no session is open; any positive value is the TimeSync time in milliseconds
     * when the session began.
     */
    public long sessionStartTime = 0; // умолчальное значение
    public Context context;

    public static ActivityStatsReporter getInstance() {
        if (instance == null) {
            instance = new ActivityStatsReporter();
        }
        return instance;
    }

    /**
     * Writes the current synced time only when the stored value still reads as the default 0, so
     * later launches keep the first value.
     */
    public void recordFirstLaunch() {
        // 记录首次启动时间
        long firstLaunch = KvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 18), 0);
        if (firstLaunch == 0) {
            KvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 70), TimeSync.getInstance().getCurrentDate().getTime());
        }
    }

    public void saveToken(String token) {
        // 保存令牌
        KvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 88), token);
    }

    public void parseRemoteParams(String params) {
        // 解析远程参数
        ConfigStore.getInstance().parseRemoteParams(params);
    }

    public void recordStringEvent(String event, HashMap<String, String> extras) {
        // 上报相关事件
        ConfigStore.getInstance().reportEvent(event, extras);
    }

    /**
     * Passes the map to ConfigStore, which replaces its persistent parameters; addCommonFields
     * later merges those into every reported event.
     */
    public void addExtraParams(Map<String, Object> params) {
        ConfigStore.getInstance().replacePersistentParams(params);
    }

    public void recordLastActive() {
        // 记录最后一次活跃时间
        ConfigStore.getInstance().recordLastActive();
    }

    public void recordActivityStart(Activity activity) {
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 223) + activity.getLocalClassName());
        // 记录会话开始时间
        if (activity instanceof IBase && sessionStartTime == 0) {
            sessionStartTime = TimeSync.getInstance().getCurrentDate().getTime();
        }
    }

    /**
     * Always refreshes lastResumeTime, but sets sessionStartTime only if it is 0, so a session
     * left open is not restarted.
     */
    public void recordResumeTime() {
        lastResumeTime = TimeSync.getInstance().getCurrentDate().getTime();
        if (sessionStartTime == 0) {
            sessionStartTime = TimeSync.getInstance().getCurrentDate().getTime();
        }
    }

    public void onActivityPause(Activity activity) {
        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 114) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 209) + sessionStartTime);
            // The check, the duration read and the reset to 0 run under one lock, so a single
            // session is counted at most once.
            synchronized (this) {
                if (sessionStartTime > 0) {
                    // 计算会话时长
                    int durationTime = (int) (TimeSync.getInstance().getCurrentDate().getTime() - sessionStartTime);
                    sessionStartTime = 0;
                    if (durationTime > 0) {
                        EventTracker.getInstance().addDuration(durationTime);
                    }
                }
            }
            // Cached events are uploaded on every IBase pause, even when no session was open.
            EventCache.getInstance().uploadCachedEvents(); // 上传缓存的事件
        }
    }

    /**
     * Stores the context, then starts remote config, time sync, the event cache, device info, the
     * tracker and the scheduler in this order, and finally loads saved parameters. Any Throwable
     * stops the remaining steps, is logged and is not rethrown.
     */
    public void init(Context context) {
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 136));
        this.context = context;
        try {
            ConfigStore.getInstance().putIntPref(Base64DecryptUtils.decrypt(new byte[]{}, 79), 0);
            RemoteConfigManager.getInstance().fetchConfig();
            TimeSync.getInstance().syncTime(); // 时间同步操作

            EventCache.getInstance().init(context);

            ConfigStore.getInstance().requestRemoteConfig();
            DeviceInfo.getInstance().refresh();

            EventTracker.getInstance().start();

            TaskScheduler.getInstance().start(); // 开启定时任务调度管理器

            ConfigStore.getInstance().loadRemoteParams();
            ConfigStore.getInstance().loadPersistentParams();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 27) + throwable);
        }
    }

    public String getDailyStatus() {
        long now = TimeSync.getInstance().getCurrentDate().getTime();
        long lastRecordTime = KvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 74), 0);
        // 24 * 60 * 60 * 1000 is 86,400,000 ms. When no time was ever stored, lastRecordTime is 0,
        // so the gap always passes this check and the first string is returned.
        if ((now - lastRecordTime >= 24 * 60 * 60 * 1000)) {
            return HexDecryptUtils.decrypt(new byte[]{}, 123);
        }
        return Base64DecryptUtils.decrypt(new byte[]{}, 164);
    }

    /**
     * EventTracker builds the parameter map from the id and codes, and the map is then reported
     * under a fixed event name.
     */
    public void reportCustomEvent(int eventId, String actionCode, String statusCode) {
        HashMap<String, Object> extras = EventTracker.getInstance().buildEventParams(eventId, actionCode, statusCode);
        reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 100), extras);
    }

    /**
     * Synchronized, so the filter, enrichment, send-or-cache step and cache-size check of one
     * event never interleave with another's. Every Throwable is caught and only printed.
     */
    public synchronized void reportEvent(String event, Map<String, Object> extras) {
        try {
            // 上报之前,需要先进行过滤
            if (isFiltered(event, extras)) {
                return;
            }

            // 参数表
            if (extras == null) {
                extras = new HashMap<>();
            }

            // 针对特定业务场景，追加参数
            if (HexDecryptUtils.decrypt(new byte[]{}, 237).equals(event) || HexDecryptUtils.decrypt(new byte[]{}, 72).equals(event)) {
                // Only for two specific event names, ConfigStore adds extra report parameters
                // before the common fields, so a common field with the same key overwrites them.
                extras.putAll(ConfigStore.getInstance().buildReportParams(event,0));
            }

            // 添加通用信息
            addCommonFields(event, extras);

            // 批处理打点操作
            EventTracker.getInstance().track(event, extras);

            // 选择打点方式
            if (!trySendEvent(event, extras)) {
                EventCache.getInstance().insertRecord(event, new JSONObject(extras).toString());
            }

            // 缓存数量超标
            if (EventCache.getInstance().getCachedCount() >= 30) {
                EventCache.getInstance().uploadCachedEvents();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // 停止任务调度
    public void stopScheduler() {
        TaskScheduler.getInstance().cancel();
    }

    /**
     * Returns true only when RemoteConfigManager marks the event as realtime and it has been
     * handed to EventCache.sendEvent.
     */
    public final boolean trySendEvent(String event, Map<String, Object> extras) {
        // 针对指定事件,立即发送
        if (RemoteConfigManager.getInstance().isRealtimeEvent(event)) {
            EventCache.getInstance().sendEvent(event, extras);
            return true;
        }
        return false;
    }

    public void addCommonFields(String event, Map<String, Object> extras) {
        extras.put(HexDecryptUtils.decrypt(new byte[]{}, 205), event);
        extras.put(HexDecryptUtils.decrypt(new byte[]{}, 174), TimeSync.getInstance().getCurrentDate().getTime());
        extras.put(HexDecryptUtils.decrypt(new byte[]{}, 7), UUID.randomUUID().toString());
        // Both counters are incremented by 1 on every call, so each reported event takes the next
        // value of each.
        extras.put(HexDecryptUtils.decrypt(new byte[]{}, 59), ConfigStore.getInstance().incrementCounter(Base64DecryptUtils.decrypt(new byte[]{}, 25), 1));
        extras.put(Base64DecryptUtils.decrypt(new byte[]{}, 3), ConfigStore.getInstance().incrementCounter(Base64DecryptUtils.decrypt(new byte[]{}, 153), 1));
        extras.put(HexDecryptUtils.decrypt(new byte[]{}, 62), TimeSync.getInstance().synced ? 1 : 0);

        extras.put(Base64DecryptUtils.decrypt(new byte[]{}, 161), TimeSync.getInstance().elapsedRealtime());

        // 写入持久化参数
        HashMap<String, Object> persistentParams = ConfigStore.getInstance().persistentParams;
        // Persistent parameters are merged last and override any common field with the same key.
        if (persistentParams != null && persistentParams.size() > 0) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 73) + persistentParams);
            extras.putAll(persistentParams);
        }
    }

    /**
     * Returns true to drop the event. Three checks run in order and the first match wins.
     */
    public boolean isFiltered(String event, Map<String, Object> extras) {
        // While ConfigStore reports a launch count of 0, every event is dropped.
        if (ConfigStore.getInstance().getLaunchCount() == 0) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 11));
            return true;
        }

        // 特定事件埋点
        String storedValue = KvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 142), "");
        // When the stored value equals a specific string, only events that RemoteConfigManager
        // allows pass; an empty stored value never matches that string.
        if (HexDecryptUtils.decrypt(new byte[]{}, 236).equals(storedValue) && !RemoteConfigManager.getInstance().isEventAllowed(event)) {  // 未满足特定条件
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 165), event + HexDecryptUtils.decrypt(new byte[]{}, 4) + storedValue + HexDecryptUtils.decrypt(new byte[]{}, 167));
            return true;
        }

        // 缓存事件打点
        int eventIndex = RemoteConfigManager.getInstance().findEventIndex(event);
        if (eventIndex != -1) {
            // 打点
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 239) + event + HexDecryptUtils.decrypt(new byte[]{}, 97) + extras);
            // An event found by index is handed to RemoteConfigManager to be updated with its
            // parameters, and then counts as filtered, so it is never sent or cached here.
            RemoteConfigManager.getInstance().updateFilteredEvent(eventIndex, event, extras);
            return true;
        }
        return false;
    }
}
