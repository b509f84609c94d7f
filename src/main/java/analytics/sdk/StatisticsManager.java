/*
 * Process-wide statistics hub, obtained through Singleton.getInstance, that keeps UsageTimer
 * objects keyed by integer and drives them in bulk. init sets up ActivityStatsReporter with the
 * Application taken from AnalyticsManager, and event forwards string events to that reporter.
 * startAll, resumeAll and flushAll pass one call to each registered timer. onActivityShown pauses
 * every timer when the shown activity's local class name equals the value AdConfig returns from
 * getBaseUrl.
 */
package analytics.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.config.remote.ActivityStatsReporter;
import app.ads.config.AdConfig;
import app.singleton2.Singleton;
import app.util.KvStore;
import app.util.LogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StatisticsManager extends Singleton {

    /**
     * Nothing in this class adds entries, so the bulk methods do nothing until other code fills
     * the map.
     */
    public final HashMap<Integer, UsageTimer> timers = new HashMap<>();

    public StatisticsManager() {
        new HashMap<>();
        new HashMap<>();
    }

    public void init(){
        ActivityStatsReporter.getInstance().init(AnalyticsManager.getInstance().getApplication());
    }

    public static StatisticsManager getManager(){
        // The cast relies on Singleton.getInstance returning an instance of the requested class.
        return (StatisticsManager) Singleton.getInstance(StatisticsManager.class);
    }

    public void saveCount(int count) {
        // One fixed key, so each call overwrites the previous count.
        KvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 0xf5), count);
    }

    public void flushAll() {
        if(timers.size()>0){
            Set<Map.Entry<Integer,UsageTimer>> entrySet = timers.entrySet();
            for(Map.Entry<Integer,UsageTimer> entry:entrySet){
                UsageTimer timer = entry.getValue();
                // flush makes each timer add the whole seconds elapsed since its last tick and
                // persist the totals.
                timer.flush();
            }
        }
    }

    public void event(String name, HashMap<String, String> content) {
        ActivityStatsReporter.getInstance().recordStringEvent(name, content);
    }

    public void resumeAll() {
        if(timers.size()>0){
            Set<Map.Entry<Integer,UsageTimer>> entrySet = timers.entrySet();
            for(Map.Entry<Integer,UsageTimer> entry:entrySet){
                UsageTimer timer = entry.getValue();
                timer.onResume();
            }
        }

    }

    public void startAll() {
        if(timers.size()>0){
            Set<Map.Entry<Integer,UsageTimer>> entrySet = timers.entrySet();
            for(Map.Entry<Integer,UsageTimer> entry:entrySet){
                UsageTimer timer = entry.getValue();
                // Resets each timer's reference time, so time before this call is not counted.
                timer.markStart();
            }
        }

    }

    public void onActivityShown(Activity activity) {
        // A null activity is ignored rather than causing an exception.
        if(activity != null){
            String actName = activity.getLocalClassName();
            if(TextUtils.equals(actName, AdConfig.getInstance().getBaseUrl())){
                if(timers.size()>0){
                    LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 0x7f),HexDecryptUtils.decrypt(new byte[]{}, 0xa8));
                    Collection<UsageTimer> timerList = timers.values();
                    for (UsageTimer timer:
                            timerList) {
                        timer.onPause();
                    }
                }
            }
        }

    }
}
