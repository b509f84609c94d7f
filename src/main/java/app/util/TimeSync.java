/*
 * Keeps a clock corrected by NTP. syncTime asks each configured host in turn on a background task
 * until one answers, then records the current elapsed time and the corrected wall time as a pair
 * of bases. getCurrentDate adds the time elapsed since that base to the corrected wall time, and
 * before any sync it falls back to the device clock.
 */
package app.util;

import android.os.SystemClock;

import app.task2.TaskExecutor;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Date;

public class TimeSync {

    // NTP servers: none built in; the setting ntp.hosts (comma-separated) names them
    public String[] hosts = System.getProperty("ntp.hosts", "").isEmpty() ? new String[]{} : System.getProperty("ntp.hosts").split(",");
    public long elapsedBase;
    public long wallTimeBase;
    public boolean synced = false;
    public static String TAG = "DNTimeUtils";
    public static TimeSync instance;

    public static TimeSync getInstance() {
        if(instance == null){
            instance = new TimeSync();
        }
        return instance;
    }
    public void syncTime() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SntpClient sntpClient = new SntpClient();
                for(String host:hosts){
                    // The first host for which requestTime returns true sets the bases and ends
                    // the loop; if none answers, synced stays false and both bases stay 0.
                    if(sntpClient.requestTime(host,30000)){
                        // now is in seconds and is used only in the log line.
                        long now = (sntpClient.getCachedTime()+ SystemClock.elapsedRealtime()
                                -sntpClient.getLastElapsedRealtime()) / 1000;
                        LogUtils.info(TAG,Base64DecryptUtils.decrypt(new byte[]{}, 168) + now);
                        elapsedBase = SystemClock.elapsedRealtime();
                        // The clock offset from the SNTP reply corrects the local wall clock, and
                        // pairing it with elapsedBase means later reads are not affected when the
                        // device clock is changed.
                        wallTimeBase = System.currentTimeMillis()+sntpClient.getClockOffset();

                        synced = true;
                        break;
                    }
                }
            }
        });
    }
    public Date getCurrentDate(){
        long currentElapsed = SystemClock.elapsedRealtime();
        if(elapsedBase==0){
            // Before a sync, the two elapsedRealtime reads nearly cancel, so the result is in
            // effect System.currentTimeMillis().
            return new Date(System.currentTimeMillis()-SystemClock.elapsedRealtime()+currentElapsed);
        }else {
            // Example: with wallTimeBase 1,000,000 and 5,000 ms elapsed since elapsedBase, the
            // date is 1,005,000 ms.
            return new Date(currentElapsed-elapsedBase+wallTimeBase);
        }
    }
    public long elapsedRealtime(){
        return SystemClock.elapsedRealtime();
    }
}
