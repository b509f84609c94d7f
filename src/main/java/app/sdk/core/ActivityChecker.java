/*
 * Tracks elapsed time in whole seconds. resetStartTime sets a start mark, and accumulateTime (also
 * reached through onPause) adds the seconds since that mark to several counters and persists three
 * of them through PreferenceStore. Two of those counters grow only under a condition: one when a
 * stored date string equals today's formatted date, the other when a stored timestamp falls within
 * the last day. Nothing is accumulated until a start mark exists.
 */
package app.sdk.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.toolkit.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.sdk.base.common.util.PreferenceStore;

public class ActivityChecker {

    /**
     * Start mark in milliseconds; while it is 0, accumulateTime does nothing.
     */
    public long sdkDebug;
    public long workHandler;
    public long debugOn;
    public long appContext;
    public long mainHandler;

    public ActivityChecker() {
    }

    public void sdkDebug() {

    }

    public void onPause() {
        accumulateTime();
    }

    // Adds the whole seconds elapsed since the last mark to the running totals and stores them
    public void accumulateTime() {
        if (sdkDebug > 0) {
            long now = DeviceInfo.currentTimeMillis();
            // Integer division drops the remainder. A 2,500 ms gap adds 2 seconds. A 900 ms gap
            // adds nothing, yet the mark is still moved at the end, so those 900 ms are lost.
            long duration = (now - sdkDebug) / 1000;
            if (duration > 0) {
                appContext += duration;

                mainHandler += duration;
                PreferenceStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 53), mainHandler);

                if (workHandler()) {
                    workHandler += duration;
                    PreferenceStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 57), workHandler);

                }
                if (mainHandler()) {
                    debugOn += duration;
                    PreferenceStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 128), debugOn);

                }
            }
            // Runs whether or not any seconds were added, so the next interval starts from now.
            sdkDebug = DeviceInfo.currentTimeMillis();
        }
    }

    public void resetStartTime() {
        sdkDebug = DeviceInfo.currentTimeMillis();
    }

    public boolean workHandler() {
        String lastSaveDate = PreferenceStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 183), "");
        String currentDate = appContext();

        return lastSaveDate.equals(currentDate);
    }

    public void debugOn() {

    }

    public final String appContext() {
        SimpleDateFormat sdf = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 240), Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    // True when the stored timestamp lies within the last 24 hours
    public boolean mainHandler() {

        long lastTime = PreferenceStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 82), 0L);
        long currentTime = System.currentTimeMillis();

        long duration = (currentTime - lastTime);

        // A missing value (0) gives a huge duration and a future timestamp gives a negative one,
        // so both return false.
        return duration > 0 && duration <= 24 * 3600 * 1000;
    }
}
