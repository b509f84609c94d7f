/*
 * Declares the hooks a module's service receives across application start and activity events;
 * init gets a context, attachBaseContext the application with its base context.
 */
package app.sdk.base.common.module.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The application and activity lifecycle a module's service follows. */
public interface LifecycleCallbacks {
    void init(Context application);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityResume(Activity activity);

    void attachBaseContext(Application application, Context base);

    void onApplicationCreate(Application app);

    void onActivityCreate(Activity activity);

    void prepare();
}
