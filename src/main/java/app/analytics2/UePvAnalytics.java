/*
 * Adapts the AnalyticsHooks service interface to the AnalyticsHub singleton. Each method forwards
 * its arguments unchanged to the hub method of the same name, fetching the hub through getInstance
 * on every call. It implements AnalyticsHooks rather than extending AnalyticsTracker, and it holds
 * no fields.
 */
package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.telmerio.analytics.AnalyticsHub;
import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.base.module.bridge.service.AnalyticsHooks;

import java.util.HashMap;

@ServiceImpl
public class UePvAnalytics implements AnalyticsHooks {

    @Override
    public void init(Context context) {
        AnalyticsHub.getInstance().init(context);
    }

    @Override
    public void activityOnPause(Activity activity) {
        AnalyticsHub.getInstance().activityOnPause(activity);

    }

    @Override
    public void activityOnResume(Activity activity) {
        AnalyticsHub.getInstance().activityOnResume(activity);
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context base) {
        AnalyticsHub.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void applicationOnCreate(Application application) {
        AnalyticsHub.getInstance().applicationOnCreate(application);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> extraInfo) {
        AnalyticsHub.getInstance().event(context, eventId, extraInfo);
    }

    @Override
    public void activityOnCreate(Activity activity) {
        AnalyticsHub.getInstance().activityOnCreate(activity);
    }

    @Override
    public void ensureInitialized() {
        // Only fetches the hub and discards the reference, so whatever getInstance does is the
        // entire effect of this call.
        AnalyticsHub.getInstance();
    }

}
