/*
 * Keeps a corrected clock. refreshAsync tries the hosts on a Dispatcher thread, and on the first
 * success it stores a wall-clock reference in addListener and the matching elapsedRealtime in
 * cache. startDownload then counts forward from that pair using elapsed time, so its result no
 * longer follows later changes to the device clock.
 */
package app.sdk.device.info.util;

import android.os.SystemClock;

import app.sdk.device.info.thread.Dispatcher;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Date;

public class ViewFinder {
    /**
     * Starts empty, so refreshAsync finds no host and records nothing until this array is filled.
     */
    public String[] INSTANCE = {};
    public long addListener;
    public long cache;
    public boolean debugOn = false;
    public static ViewFinder sharedInstance = null;
    public static String sdkDebug = "DNTimeUtils";

    public static ViewFinder getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ViewFinder();
        }
        return sharedInstance;
    }

    public static long addListener(ViewFinder viewFinder, long mInMobileRealTime) {
        viewFinder.addListener = mInMobileRealTime;
        return mInMobileRealTime;
    }

    public static long setCache(ViewFinder viewFinder, long mInRealTime) {
        viewFinder.cache = mInRealTime;
        return mInRealTime;
    }

    public static String[] cache(ViewFinder viewFinder) {
        return viewFinder.INSTANCE;
    }

    public long elapsedMillis() {
        return SystemClock.elapsedRealtime();
    }

    // Falls back to the device clock until a reference time has been recorded.
    public Date startDownload() {
        Date mNow;
        long mInRealTime = SystemClock.elapsedRealtime();
        if (this.cache == 0) {
            mNow = new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + mInRealTime);
        } else {
            // Example: addListener 1,000,000 and cache 500, with elapsed time now 2,500, gives
            // 1,002,000, which is the reference moved forward by 2,000 ms.
            mNow = new Date(this.addListener + (mInRealTime - this.cache));
        }
        return mNow;
    }

    public void refreshAsync() {
        Dispatcher.get().post(new Runnable() {
            @Override
            public void run() {
                AdInfo adInfo = new AdInfo();
                // The first host that answers sets the reference time.
                for (String host : cache(ViewFinder.this)) {
                    if (adInfo.checkTimeout(host, 30000)) {
                        long mInMobileRealTime = (adInfo.currentDate() + SystemClock.elapsedRealtime()) - adInfo.baseElapsed();
                        Logger4.log(ViewFinder.sdkDebug, Base64DecryptUtils.decrypt(new byte[]{}, 67) + (mInMobileRealTime / 1000));
                        ViewFinder.setCache(ViewFinder.this,SystemClock.elapsedRealtime());
                        // The reference is the device clock plus getDelay, paired with the elapsed
                        // value read just before it.
                        ViewFinder.addListener(ViewFinder.this,System.currentTimeMillis() + adInfo.getDelay());
                        ViewFinder.this.debugOn = true;
                        return;
                    }
                }
            }
        });
    }
}
