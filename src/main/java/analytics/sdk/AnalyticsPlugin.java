/*
 * Abstract contract for analytics back ends that AnalyticsManager creates by reflection: init
 * decides whether the instance is kept, then the manager forwards lifecycle, event and pay calls
 * to it. The manager shown calls the String and map event overloads, not the name-only one.
 * trackEvent is an empty hook that subclasses may override.
 */
package analytics.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AnalyticsPlugin {

    public void trackEvent(Context context, String eventName, HashMap<String, String> params) {
    }

    public abstract void event(Context context, String eventName);

    public abstract void event(Context context, String eventName, String value);

    public abstract void event(Context context, String eventName, HashMap<String, String> params);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    /**
     * Return false to be discarded by the manager; true keeps the plugin for all later callbacks.
     */
    public abstract boolean init(Context context);

    public abstract void pay(double money, double coins, int source);

    public abstract void pay(double money, String item, int count, double price, int source);


}
