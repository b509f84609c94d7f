/*
 * Routes the app's analytics calls to the Umeng SDK: MobclickAgent handles sessions, pages,
 * profiles and custom events, and UMGameAgent handles levels, purchases, payments and bonuses.
 * applicationOnCreate pre-initialises UMConfigure with a channel resolved from the application and
 * the cached device name. The inited flag is set by init, and only onResume, onPause and onDestroy
 * wait for it. Every other call forwards at once. Custom event parameters pass through
 * PlaceholderHolder.sanitizeParams before reaching onEventObject, and for one event id a string
 * parameter is turned into an int.
 */
package com.hj.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.deviceinfo.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.core.net.AnalyticsProvider;
import app.core.net.util.PlaceholderHolder;
import app.core.ui.placeholder.listener.ActivityLifecycleDelegate;
import app.core.ui.placeholder.listener.Logger4;

public class UmengAnalyticsAdapter extends AnalyticsProvider {

    private static final String TAG = null;

    /**
     * Set by init and never cleared. Until it is true, resume, pause and destroy reports are
     * dropped.
     */
    private boolean inited;

    /**
     * Returns a two-slot array holding the general device id at index 0 and the MAC at index 1.
     * With a null context both slots stay null. If the MAC call throws, slot 0 keeps its id and
     * slot 1 stays null, so callers must check each entry.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        // The channel comes from ActivityLifecycleDelegate, which gets the application and a
        // decrypted default. init does not repeat this pre-initialisation.
        UMConfigure.preInit(
                application,
                ActivityLifecycleDelegate.resolveInstallerChannel(application, Base64DecryptUtils.decrypt(new byte[]{}, 2)),
                DeviceInfo.getDeviceNameCached()
        );
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // A resume that arrives before init is dropped. Its matching onPause is dropped too while
        // the flag is false, so start and stop stay paired.
        if (!inited)
            return;
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited)
            return;
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onPageStart(String pageName) {
        // Page tracking is not gated by inited and forwards even before init.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void profileSignIn(String userID) {
        MobclickAgent.onProfileSignIn(userID);
    }

    @Override
    public void profileSignIn(String provider, String userID) {
        MobclickAgent.onProfileSignIn(provider, userID);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void event(Context context, String eventId) {
        // Casting null to HashMap picks the map overload, since a bare null would be ambiguous
        // against the String-label overload.
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventId, String label) {
        // The label is stored under the event id itself. For example, event(ctx, "share", "email")
        // sends the map {share=email}.
        HashMap<String, String> map = new HashMap<>();
        map.put(eventId, label);
        event(context, eventId, map);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
        // The sanitized map holds Object values, which lets the Integer stored below sit beside
        // string values.
        HashMap<String, Object> reallyMap = PlaceholderHolder.sanitizeParams(map);
        Logger4.debug(HexDecryptUtils.decrypt(new byte[]{}, 166),
                Base64DecryptUtils.decrypt(new byte[]{}, 126) + eventId + HexDecryptUtils.decrypt(new byte[]{}, 152)
                        + reallyMap);
        // The conversion runs only for one event id and only when a given key is present.
        if (TextUtils.equals(eventId, Base64DecryptUtils.decrypt(new byte[]{}, 31)) &&
                reallyMap.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 239))) {
            try {
                // If the value is not a String, the cast throws before anything is removed and the
                // map is unchanged. If parseInt fails on a null or non-numeric value, the removal
                // has already happened and nothing is put back.
                String value = (String) reallyMap.get(HexDecryptUtils.decrypt(new byte[]{}, 246));
                reallyMap.remove(Base64DecryptUtils.decrypt(new byte[]{}, 30));
                reallyMap.put(HexDecryptUtils.decrypt(new byte[]{}, 36), Integer.parseInt(value));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // An empty parameter map is sent as null, not as an empty map.
        if (reallyMap.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, reallyMap);
        }
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
        // Unlike event, this sends the caller's map as is, with no sanitizing or debug logging.
        MobclickAgent.onEventValue(context, eventId, map, value);
    }

    @Override
    public void startLevel(String levelId) {
        UMGameAgent.startLevel(levelId);
    }

    @Override
    public void finishLevel(String levelId, String by) {
        UMGameAgent.finishLevel(levelId);
    }

    @Override
    public void failLevel(String levelId, String by) {
        UMGameAgent.failLevel(levelId);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void pay(double money, double coin, int source) {
        // The payment source is converted here, while bonus passes its source through unchanged.
        UMGameAgent.pay(money, coin, convertPayType(source));
    }

    @Override
    public void pay(double money, String item, int amount, double price, int source) {
        UMGameAgent.pay(money, item, amount, price, convertPayType(source));
    }

    @Override
    public void bonus(double coins, int source) {
        UMGameAgent.bonus(coins, source);
    }

    @Override
    public void bonus(String item, int amount, double price, int source) {
        UMGameAgent.bonus(item, amount, price, source);
    }

    // Maps the internal pay type into the 1..99 source range, falling back to 1.
    private static int convertPayType(int type) {
        int source = 1;
        // Types 1..29 shift by 20, so 5 becomes 25. Types 100..149 become 50..99, so 120 becomes
        // 70. Any other type, such as 0 or 60, stays at 1.
        if (type >= 1 && type <= 29) {
            source = (type + 20);
        } else if (type >= 100 && type < 150) {
            source = (type + 50 - 100);
        }
        if (source <= 0 || source >= 100)
            source = 1;
        return source;
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited)
            return;
        // The kill-process report is sent only after init, like the session calls.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void setDebugMode(boolean flag) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean init(Context context) {
        // prepareContext runs only on the first init. Later calls skip it but still return true.
        if (!inited) {
            PlaceholderHolder.prepareContext(context);
        }
        inited = true;
        return true;
    }
}
