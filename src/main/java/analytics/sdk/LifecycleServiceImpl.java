/*
 * Implements LifecycleCallbacks by passing each callback straight to the shared AnalyticsManager
 * instance. The order in which the host invokes these methods determines what the manager can
 * load. init only loads the classes that onApplicationCreate has already read from configuration.
 * prepare only forces the singleton to exist.
 */
package analytics.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.base.common.module.lifecycle.LifecycleCallbacks;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallbacks {
    @Override
    public void init(Context application) {
        AnalyticsManager.getInstance().init();
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        // Gives the manager its Application before onCreate, so getApplication is set early.
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application app) {
        AnalyticsManager.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void prepare() {
        // The result is discarded; the call only creates the singleton ahead of later callbacks.
        AnalyticsManager.getInstance();
    }
}
