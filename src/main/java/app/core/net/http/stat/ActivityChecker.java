/*
 * Filters, enriches and routes analytics events, and times how long activities that implement
 * IBase stay paused. The send method first asks dispatch whether to drop or consume the event.
 * Otherwise it adds the standard fields through fillParams and records the event with
 * AbstractDownloadTask's holder. It then either hands the event to PlaceholderHolder.onEvent, when
 * the event is registered, or reports it as JSON. The init method wires up the collaborating
 * singletons and must run before events are sent. onPause and onResume share the mainHandler
 * timestamp to measure pause length.
 */
package app.core.net.http.stat;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.core.base.common.util.ViewFinder;
import app.core.base.common.util.Logger4;
import app.core.base.common.util.PreferenceStore;
import app.core.net.http.StatReporter;
import app.core.net.http.event.PlaceholderHolder;
import app.core.net.http.track.TrackHelper;

public class ActivityChecker {

    public Context appContext;

    /**
     * Shared instance, created lazily by getInstance on its first call.
     */
    public static ActivityChecker debugOn;

    public static ActivityChecker getInstance() {
        if (debugOn == null) {
            debugOn = new ActivityChecker();
        }
        return debugOn;
    }

    /**
     * Returning true tells send that the event was handled locally, so it skips the JSON report.
     */
    public final boolean tryHandle(String event, Map<String, Object> params) {
        if (AnalyticsManager.adView().isRegistered(event)) {
            PlaceholderHolder.getInstance().onEvent(event, params);
            return true;
        }
        return false;
    }

    public void trackEvent(String trackEvent) {
        TrackHelper.getHelper().track(trackEvent);
    }


    /**
     * Returns true when send must stop. That happens when tracking state is 0, when the
     * upload-skip preference matches and the event is not whitelisted, or when AnalyticsManager
     * knows the event and consumes it. It returns false only if none of these apply.
     */
    public boolean dispatch(String event, Map<String, Object> params) {
        if (TrackHelper.getHelper().getState() == 0) {
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 44));
            return true;
        }
        // A missing preference reads as the empty string.
        String skipUpload = PreferenceStore.getString(
                Base64DecryptUtils.decrypt(new byte[]{}, 208), ""
        );


        if (Base64DecryptUtils.decrypt(new byte[]{}, 180).equals(skipUpload) &&
                !AnalyticsManager.adView().isWhitelisted(event)) {
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 102),
                    event + Base64DecryptUtils.decrypt(new byte[]{}, 130) + skipUpload + Base64DecryptUtils.decrypt(new byte[]{}, 146));
            return true;
        }

        // -1 means the event is unknown; any other index is passed to consume, which takes over
        // the event.
        int index = AnalyticsManager.adView().indexOf(event);
        boolean ret = false;

        if (index != -1) {
            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 145),
                    Base64DecryptUtils.decrypt(new byte[]{}, 128) + event + Base64DecryptUtils.decrypt(new byte[]{}, 22) + params);
            AnalyticsManager.adView().consume(index, event, params);
            return true;
        }

        return ret;
    }


    public void flush() {

        ActivityRecorder.activityRef().flush();
    }


    public void submit(String sessionId, HashMap<String, String> reportDetail) {
        TrackHelper.getHelper().submit(sessionId, reportDetail);
    }


    public void saveString(String jsonArray) {
        PreferenceStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 143), jsonArray);
    }


    /**
     * mainHandler holds the time in milliseconds of the first pause not yet matched by a resume,
     * and 0 when no pause is pending. workHandler holds the time of the last updateTimes call.
     */
    public long mainHandler = 0;
    public long workHandler = 0;

    /**
     * workHandler is always refreshed. mainHandler is set only while it is 0, so the earliest
     * start is kept.
     */
    public void updateTimes() {
        workHandler = ViewFinder.getStore().now().getTime();

        if (mainHandler == 0) {
            mainHandler = ViewFinder.getStore().now().getTime();
        }
    }


    public void onResume(final Activity activity) {
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 117) + activity.getLocalClassName());


        if (activity instanceof IBase) {

            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 87) + mainHandler);


            // The read, the duration calculation and the reset happen under one lock, so a pending
            // pause is turned into a duration once. For example, a pause at 1000 and a resume at
            // 4500 record 3500.
            synchronized (this) {
                if (mainHandler > 0) {
                    final int currentDuration = (int) (ViewFinder.getStore().now().getTime() - mainHandler);
                    mainHandler = 0;
                    // Zero or negative gaps, such as a clock moving back, are not recorded.
                    if (currentDuration > 0) {
                        AbstractDownloadTask.adHolder().recordDuration(currentDuration);
                    }
                }
            }
            // Runs on every resume of an IBase activity, even when no pause was pending.
            PlaceholderHolder.getInstance().reset();
        }
    }

    public void onPause(final Activity activity) {
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 129) + activity.getLocalClassName());

        // Only the first pause is stamped; later pauses before a resume leave the earlier start in
        // place.
        if (activity instanceof IBase && mainHandler == 0) {
            mainHandler = ViewFinder.getStore().now().getTime();
        }
    }

    /**
     * Picks one of two period strings by the age of a stored timestamp. If the stored value is
     * absent, it reads as 0, the gap is far above 86400000 ms, and the first string is returned.
     */
    public String getPeriod() {

        long diff = ViewFinder.getStore().now().getTime() - PreferenceStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 56),
                0
        );

        // one day in milliseconds
        if (diff >= 86400000L) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 10);
        }

        return HexDecryptUtils.decrypt(new byte[]{}, 194);
    }


    /**
     * Builds duration parameters and sends them through send, so they pass the same filtering as
     * other events.
     */
    public void sendStat(int duration, String androidId, String versionName) {

        HashMap<String,Object> params = AbstractDownloadTask.adHolder().buildDurationParams(duration, androidId, versionName);

        send (Base64DecryptUtils.decrypt(new byte[]{}, 255) , params);
    }

    public void refreshState() {
        TrackHelper.getHelper().update();
    }


    /**
     * Stores the context first, then starts the session, loads state and starts the collaborators
     * in order. Any Throwable is logged and swallowed, which skips the remaining steps.
     */
    public void init(Context context) {
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 18));
        appContext = context;

        try {
            TrackHelper.getHelper().startSession(HexDecryptUtils.decrypt(new byte[]{}, 9), 0);


            // load
            AnalyticsManager.adView().init();
            ViewFinder.getStore().load();

            PlaceholderHolder.getInstance().attach(context);
            StatReporter.reporter().start();
            AbstractDownloadTask.adHolder().start();

            ActivityRecorder.activityRef().start();



            // Queued tracking data is flushed and then cleared only after all collaborators have
            // started.
            TrackHelper.getHelper().flushAll();
            TrackHelper.getHelper().clear();
        } catch (Throwable e) {
            e.printStackTrace();

            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 44) + e);
        }
    }

    public void markFirstRun() {

        long oldTime = PreferenceStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 41),
                0
        );

        // Writes the current time only when the read value is 0, that is, unset.
        if (oldTime == 0) {
            PreferenceStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 14),
                    ViewFinder.getStore().now().getTime()
            );
        }
    }


    /**
     * Mutates the caller's map in place. It adds the event name, the current time, a fresh random
     * UUID, two TrackHelper flags (default 1), the enabled state as 1 or 0, a stored string and
     * the device id.
     */
    public void fillParams(final String event, final Map<String, Object> params) {
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 62), event);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 134), ViewFinder.getStore().now().getTime());

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 72), UUID.randomUUID().toString());

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 94), TrackHelper.getHelper().getFlag(Base64DecryptUtils.decrypt(new byte[]{}, 59), 1));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 2), TrackHelper.getHelper().getFlag(Base64DecryptUtils.decrypt(new byte[]{}, 181), 1));

        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 5), ViewFinder.getStore().enabled ? 1 : 0);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 19), PreferenceStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 79), ""));

        // 设备id
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), ViewFinder.getStore().getDeviceId());

        HashMap<String, String> extras = TrackHelper.getHelper().extras;
        if (extras != null && extras.size() > 0) {
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 121),
                    Base64DecryptUtils.decrypt(new byte[]{}, 21) + extras);
            // Extras are merged last, so they overwrite any standard field with the same key.
            params.putAll(extras);
        }
    }


    public void addExtras(Map<String, Object> params) {
        TrackHelper.getHelper().addTo(params);
    }


    /**
     * Synchronized, so events are enriched and reported one at a time. dispatch sees the caller's
     * original params, before a null map is replaced.
     */
    public synchronized void send(final String event, Map<String, Object> params) {
        try {
            if (dispatch(event, params)) {
                return;
            }
            params = params == null ? new HashMap<String, Object>() : params;

            if (HexDecryptUtils.decrypt(new byte[]{}, 252).equals(event) || Base64DecryptUtils.decrypt(new byte[]{}, 76).equals(event)) {
                // For two specific events, TrackHelper parameters are merged before fillParams, so
                // standard fields overwrite any matching keys.
                params.putAll(TrackHelper.getHelper().getParam(event, 0));
            }
            fillParams(event, params);


            // 存起来
            AbstractDownloadTask.adHolder().record(event, params);

            // 是不是可以直接处理
            if (!(tryHandle(event, params))) {
                // 走服务器
                PlaceholderHolder.getInstance().report(event, new JSONObject(params).toString());
            }


            // Once the holder's count reaches 30, it is reset.
            if (PlaceholderHolder.getInstance().count() >= 30) {
                PlaceholderHolder.getInstance().reset();
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }
}
