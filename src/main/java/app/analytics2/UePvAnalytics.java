package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.telmerio.analytics.UePV;
import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.base.module.bridge.service.AnalyticsHooks;

import java.util.HashMap;

@ServiceImpl
public class UePvAnalytics implements AnalyticsHooks {

    @Override
    public void init(Context context) {
        UePV.getInstance().init(context);
    }

    @Override
    public void activityOnPause(Activity activity) {
        UePV.getInstance().activityOnPause(activity);

    }

    @Override
    public void activityOnResume(Activity activity) {
        UePV.getInstance().activityOnResume(activity);
    }

    @Override
    public void applicationAttachBaseContext(Application application, Context base) {
        UePV.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void applicationOnCreate(Application application) {
        UePV.getInstance().applicationOnCreate(application);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> extraInfo) {
        UePV.getInstance().event(context, eventId, extraInfo);
    }

    @Override
    public void activityOnCreate(Activity activity) {
        UePV.getInstance().activityOnCreate(activity);
    }

    @Override
    public void ensureInitialized() {
        UePV.getInstance();
    }

}
