/*
 * Singleton obtained through PlaceholderHolder that holds ActivityChecker objects keyed by integer
 * and passes lifecycle-style calls to each of them: restarting their start marks, accumulating
 * their time on pause, and calling their other hooks. It also sends events and an init call to
 * EventTracker and stores a sequence number.
 */
package app.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import app.sdk.base.base.monitor.AppEventListener;
import app.sdk.base.common.launch.PlaceholderHolder;
import app.sdk.base.common.util.Logger4;
import app.sdk.base.common.util.PreferenceStore;
import app.settings.sdk.core.EventTracker;

public class AdItem extends PlaceholderHolder {

    public final HashMap<Integer, ActivityChecker> appContext = new HashMap<>();

    public AdItem() {
        new HashMap<>();
        new HashMap<>();

    }

    public static AdItem appContext() {
        return (AdItem) PlaceholderHolder.getInstance(AdItem.class);
    }

    public void event(String event, HashMap<String, String> item) {

        EventTracker.workHandler().sdkDebug(event, item);

    }

    public void init() {
        EventTracker.workHandler().debugOn();
    }


    public void saveValue(int sequence) {
        // Uses one fixed key, so each call overwrites the previous sequence.
        PreferenceStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 185), sequence);
    }


    public void sdkDebug() {
        if (appContext.size() > 0) {
            for (ActivityChecker checker : appContext.values()) {
                checker.resetStartTime();
            }
        }
    }


    public void workHandler(Activity activity) {

        // Acts only when the activity's local class name equals the name AppEventListener reports.
        // A null activity or any other activity is ignored, and nothing is logged.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), AppEventListener.getInstance().getActivityName())) {

            if (appContext.size() > 0) {
                Logger4.debugOn(Base64DecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 111));

                for (ActivityChecker checker : appContext.values()) {
                    checker.sdkDebug();
                }

            }
        }

    }


    public void debugOn() {

        // Each checker adds and persists its elapsed seconds. The order across checkers follows
        // HashMap iteration and is unspecified.
        if (appContext.size() > 0) {
            for (ActivityChecker checker : appContext.values()) {
                checker.onPause();
            }
        }
    }


    public void mainHandler() {
        if (appContext.size() > 0) {
            for (ActivityChecker checker : appContext.values()) {
                checker.debugOn();
            }
        }
    }


}
