/*
 * Sends analytics events to StatsReporter and logs them. It also tracks a level that only rises,
 * along with a start timestamp, and requests a name through HttpRequester inside a Runnable handed
 * to ThreadPool. updateLevel, reportSingle and reportPair build small attribute maps and pass them
 * through report. currentLevel and startTime are static state shared by updateLevel and
 * getStartTime.
 */
package app.core.sdk.internal.analytics;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.milevio.StatsReporter;

import java.util.HashMap;
import java.util.Map;

import app.core.sdk.common.http.HttpRequester;
import app.core.sdk.common.http.HttpResponse;
import app.core.sdk.common.thread.ThreadPool;
import app.core.sdk.common.util.IdProvider;
import app.core.sdk.common.util.Logger;
import app.core.sdk.common.util.PreferenceStore;

public final class AnalyticsManager {

    /**
     * Copies params into a new HashMap so the reporter receives a separate map. Null params send
     * an empty map.
     */
    public static void report(String event, Map<String, String> params, boolean isEncrypt) {
        HashMap<String, String> eventData = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                eventData.put(key, params.get(key));
            }
        }
        String message = HexDecryptUtils.decrypt(new byte[]{}, 85) + event;
        Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 222), message);
        StatsReporter.reportAttributes(event, eventData);
    }

    public static void report(String event, Map<String, String> params) {
        report(event, params, false);
    }

    /**
     * -1 means no level has been accepted yet, so level 0 passes the first check: it sets
     * currentLevel and starts the clock but reports nothing.
     */
    public static int currentLevel = -1;
    /**
     * 0 means unset. It is set on the first accepted level and is never reset in this class.
     */
    public static long startTime = 0l;

    public static void updateLevel(int level) {
        // each level is reported only once, and only when it is higher than the last one
        if (currentLevel >= level) {
            return;
        }
        currentLevel = level;
        if (startTime == 0l) {
            startTime = System.currentTimeMillis();
        }
        String event = "";
        // Only levels 1 to 3 map to an event name. Higher levels still raise currentLevel, so any
        // later call with a level of 3 or lower is ignored.
        switch (currentLevel) {
            case 1:
                event = HexDecryptUtils.decrypt(new byte[]{}, 5);
                break;
            case 2:
                event = HexDecryptUtils.decrypt(new byte[]{}, 174);
                break;
            case 3:
                event = Base64DecryptUtils.decrypt(new byte[]{}, 251);
                break;
            default:
                break;
        }
        if (event.length() > 0) {
            ArrayMap<String, String> analyticsEntry = new ArrayMap<>(1);
            analyticsEntry.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), Build.CPU_ABI);
            // elapsed time since the first level: capped at ten minutes, rounded down to 100 ms, -1 if negative
            long time = System.currentTimeMillis() - startTime;
            if (time > 600000l) {
                time = 600000l;
            } else if (time < 0l) {
                time = -1l;
            } else {
                // Integer division rounds down, for example 12345 ms becomes 12300. 700000 ms is
                // capped at 600000.
                time = time / 100 * 100;
            }
            String event1 = "" + time;
            analyticsEntry.put(HexDecryptUtils.decrypt(new byte[]{}, 17), event1);
            // When the event matches this name, an extra event with the same attributes is
            // reported first.
            if (event.equals(Base64DecryptUtils.decrypt(new byte[]{}, 166))) {
                report(Base64DecryptUtils.decrypt(new byte[]{}, 221), analyticsEntry);
            }
            report(event, analyticsEntry);
            // For this event, checks a stored int. If it is 0, sends a report carrying
            // IdProvider's id and writes 1 under a preference key.
            if (TextUtils.equals(event, Base64DecryptUtils.decrypt(new byte[]{}, 92))) {
                if (PreferenceStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 180), 0) == 0) {
                    HashMap<String, String> analyticsEntry1 = new HashMap<>();
                    analyticsEntry1.put(Base64DecryptUtils.decrypt(new byte[]{}, 199), "" + IdProvider.getInstance().getId());
                    PreferenceStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 66), 1);
                    report(HexDecryptUtils.decrypt(new byte[]{}, 21), analyticsEntry1);
                }
            }
        }
    }

    /**
     * Uses the event name as both the attribute key and its value.
     */
    public static void reportSingle(String event) {
        reportPair(event, event);
    }

    /**
     * The key names both the event and its single attribute.
     */
    public static void reportPair(String key, String value) {
        ArrayMap<String, String> analyticsEntry = new ArrayMap<>(1);
        analyticsEntry.put(key, value);
        report(key, analyticsEntry);
    }

    /**
     * Returns 0 until updateLevel has accepted its first level.
     */
    public static long getStartTime() {
        return startTime;
    }

    public static void checkActivity(String name, Callback activityCallback) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 112) + name;
        Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 176), message);
        ThreadPool.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The request, the logging and the callback all run inside the Runnable, not on
                // the calling thread's path through checkActivity.
                HttpResponse kResponse = new HttpRequester().request(name, "");
                // Only code 200 counts as success. Any other code gives the callback an empty
                // string, so an empty body looks the same as a failure.
                if (kResponse.getCode() == 200) {
                    Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 121),
                            Base64DecryptUtils.decrypt(new byte[]{}, 90) + kResponse.getBody());
                    if (null != activityCallback) {
                        activityCallback.onResult(kResponse.getBody());
                    }
                } else {
                    if (null != activityCallback) {
                        activityCallback.onResult("");
                    }
                    Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 23),
                            Base64DecryptUtils.decrypt(new byte[]{}, 242));
                }
            }
        });
    }

    /**
     * Receives either the response body or an empty string.
     */
    public interface Callback {
        void onResult(String data);
    }
}
