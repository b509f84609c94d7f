/*
 * Measures elapsed time in whole seconds as a lifetime total, a same-day total, a rolling last-day
 * total and an in-memory session total. The constructor restores the persisted totals. It keeps
 * the today and recent values only when the stored date matches today and the stored timestamp is
 * under a day old. markStart must set lastTickMillis first; after that, each accumulate or flush
 * adds the seconds since the last tick and writes the totals back to KvStore.
 */
package analytics.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.probe.DeviceProbe;

import app.util.KvStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageTimer {


    public long totalSeconds = 0;

    public long todaySeconds = 0;

    public long recentSeconds = 0;

    /**
     * Never persisted, so it starts at zero in every new instance.
     */
    public long sessionSeconds = 0;

    public long lastTickMillis = 0;


    public UsageTimer() {
        // go on from the totals that an earlier run stored
        totalSeconds = KvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 0x9a), 0L);
        if(isRecordedToday()){
            todaySeconds = KvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 0xf1), 0L);
        }
        if(isWithinLastDay()){
            recentSeconds = KvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 0x12), 0L);
        }
    }

    public void markStart() {
        lastTickMillis = DeviceProbe.nowMillis();
    }

    // true while the stored timestamp is less than a day old
    public boolean isWithinLastDay(){
        long timeDiff = System.currentTimeMillis() - KvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 0x8e), 0L);
        // A future timestamp gives a negative difference, and an unset one reads as 0, giving a
        // huge difference; both return false. Example: stored 10:00 yesterday and now 09:00 gives
        // 23 hours, which is true.
        if(timeDiff>0L && timeDiff <= 24 * 60 * 60 * 1000){
            return true;
        }else {
            return false;
        }
    }

    public boolean isRecordedToday(){
        String dayStr = KvStore.getString( Base64DecryptUtils.decrypt(new byte[]{}, 0x43), "");
        if(dayStr.equals(getCurrentDate())){
            return true;
        }else {
            return false;
        }
    }


    public final String getCurrentDate() {
        // Builds a new formatter on each call and formats the current time with Locale.CHINA.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 0x2c), Locale.CHINA);
        final Date date = new Date(System.currentTimeMillis());
        return dateFormatter.format(date);
    }

    public void onResume() {

    }

    public void onPause() {


    }



    // adds the whole seconds elapsed since the last tick to the counters
    public void accumulate() {
        // Until markStart runs, lastTickMillis is 0 and nothing is counted.
        if(lastTickMillis>0L){
            long timeNow = DeviceProbe.nowMillis();
            // Integer division drops the fraction, so a 2,900 ms gap adds 2 seconds.
            long timeDiff = (timeNow-lastTickMillis)/1000;
            if(timeDiff > 0L){
                sessionSeconds= sessionSeconds+timeDiff;
                totalSeconds=totalSeconds+timeDiff;
                KvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 0x9a), totalSeconds);
                // When the day or timestamp check fails, the in-memory counter is left as it is
                // and is not written.
                if(isRecordedToday()){
                    todaySeconds = todaySeconds + timeDiff;
                    KvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 0xf1), todaySeconds);
                }
                if(isWithinLastDay()){
                    recentSeconds = recentSeconds + timeDiff;
                    KvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 0x12), recentSeconds);
                }
            }

            // The tick resets even when less than a second passed, so sub-second remainders are
            // not carried over. Two 900 ms gaps in a row add nothing.
            lastTickMillis = DeviceProbe.nowMillis();

        }

    }

    public void flush() {
        accumulate();
    }
}
