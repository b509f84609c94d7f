/*
 * Wraps event reporting around StatsReporter: report and reportKeyValue funnel into dispatch,
 * which copies the data and passes it to StatsReporter.reportWithData. reportLevel keeps static
 * state: the highest level seen and the time of the first accepted level. Each level is therefore
 * reported at most once per process, along with the time elapsed since that first call. fetch runs
 * a POST on TaskExecutor and hands the body back through ResultCallback.
 */
package ads.sdk.wrapper;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.milevio.StatsReporter;

import app.net2.ApiClient;
import app.net2.Response;
import app.task2.TaskExecutor;
import app.util.KvStore;
import app.util.LogUtils;
import app.util.SessionTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报
 */
public final class EventReporter {
    /**
     * Zero means unset; reportLevel fills it on its first accepted call and getFirstEventTime
     * exposes it.
     */
    public static long firstEventTime = 0;
    /**
     * Highest level accepted so far; starting at -1 lets level 0 and above pass the first check.
     */
    public static int level = -1;

    /**
     * The request runs on TaskExecutor, so cb is invoked on that thread rather than the caller's;
     * cb may be null.
     */
    public static void fetch(String path, ResultCallback cb) {
        final String tempPath = Base64DecryptUtils.decrypt(new byte[] {}, 91) + path;
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[] {}, 13), tempPath);

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApiClient client = new ApiClient();
                // Posts an empty body; any response code other than 200 is treated as failure.
                final Response response = client.postJson(tempPath, "");
                if(response.getCode() == 200){
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[] {}, 168), HexDecryptUtils.decrypt(new byte[] {}, 192) + response.getContent());
                    if (null != cb){
                        cb.onResult(response.getContent());
                    }
                }else{
                    if (null != cb){
                        // Failure still answers cb, with an empty string, so callers can test for
                        // length zero.
                        cb.onResult("");
                    }
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[] {}, 127), HexDecryptUtils.decrypt(new byte[] {}, 202));
                }
            }
        });
    }

    /**
     * Wraps a single pair in a one-entry map and reuses key as the event id.
     */
    public static void reportKeyValue(String key, String value){
        ArrayMap<String, String> maps = new ArrayMap(1);
        maps.put(key, value);
        report(key, maps);
    }

    public static void reportEvent(String event) {
        reportKeyValue(event, event);
    }

    /**
     * 按用户行为等级上报，只上报对应等级上报一次
     */
    public static void reportLevel(int report_level) {
        // Levels only rise: a repeated or lower level is dropped, so reportLevel(2) followed by
        // reportLevel(1) sends nothing for 1.
        if (report_level <= level) {
            return;
        }

        // Level is stored before the switch, so a value outside 1 to 3 still raises the bar yet
        // reports nothing because eventId stays empty.
        level = report_level;

        if (firstEventTime == 0) {
            firstEventTime = System.currentTimeMillis();
        }

        String eventId = "";
        switch (level) {
            case 1:
                eventId = Base64DecryptUtils.decrypt(new byte[] {}, 148);
                break;
            case 2:
                eventId = Base64DecryptUtils.decrypt(new byte[] {}, 4);
                break;
            case 3:
                eventId = Base64DecryptUtils.decrypt(new byte[] {}, 252);
                break;
        }

        if (eventId.length() > 0) {
            ArrayMap<String, String> extData = new ArrayMap<>(1);
            String cpuType = Build.CPU_ABI;
            extData.put(HexDecryptUtils.decrypt(new byte[] {}, 30), cpuType);
            long virtual_time = System.currentTimeMillis() - firstEventTime;
            // Elapsed time is rounded down to 100 ms and capped at 600000. For example, 12345
            // gives 12300 and 700000 gives 600000, while a negative gap from a clock change gives
            // -1.
            String defLeveTime = "" + ((virtual_time <= 600000) ? (virtual_time<0?-1:(virtual_time / 100 * 100)) :600000);
            extData.put(HexDecryptUtils.decrypt(new byte[] {}, 131), defLeveTime);
            // When eventId equals this value, an extra event carrying the same extData is sent
            // first.
            if (eventId.equals(Base64DecryptUtils.decrypt(new byte[] {}, 255))){
                report(HexDecryptUtils.decrypt(new byte[] {}, 95), extData);
            }
            report(eventId, extData);
            // An extra event carrying the SessionTimer elapsed millis is sent only for this
            // eventId, and only while the stored int read here is 0. A stored int is then set to 1
            // before reporting.
            if (TextUtils.equals(eventId, HexDecryptUtils.decrypt(new byte[] {}, 144)) && KvStore.getInt(Base64DecryptUtils.decrypt(new byte[] {}, 171), 0) == 0){
                HashMap<String, String> playMap = new HashMap();
                long elapsedMillis = SessionTimer.sharedInstance().getElapsedMillis();
                String elapsedText = "" + elapsedMillis;
                playMap.put(HexDecryptUtils.decrypt(new byte[] {}, 191), elapsedText);
                KvStore.putInt(Base64DecryptUtils.decrypt(new byte[] {}, 207), 1);
                report(Base64DecryptUtils.decrypt(new byte[] {}, 169), playMap);
            }
        }
    }

    /**
     * Non-template shortcut to dispatch.
     */
    public static void report(String eventId, Map<String, String> data) {
        dispatch(eventId, data, false);
    }

    /**
     * 上报事件
     */
    public static void dispatch(String eventId, Map<String, String> data, boolean isTemplate) {
        // Copies into a fresh HashMap, so null data sends an empty map and later changes to the
        // caller's map do not reach the reporter.
        HashMap<String, String> eventData = new HashMap<>();
        if (data != null) {
            for (String key : data.keySet()) {
                eventData.put(key, data.get(key));
            }
        }
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[] {}, 208), HexDecryptUtils.decrypt(new byte[] {}, 128) + eventId);
        StatsReporter.reportWithData(eventId, eventData);
    }

    public static long getFirstEventTime() {
        return firstEventTime;
    }

    public interface ResultCallback {
        void onResult(String url);
    }
}
