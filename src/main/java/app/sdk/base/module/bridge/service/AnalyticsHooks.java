/*
 * Declares what an analytics module's service receives: application start, activity create, pause
 * and resume, and named events.
 */
package app.sdk.base.module.bridge.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The lifecycle and events an analytics module's service is handed. */
public interface AnalyticsHooks {
    void init(Context context);

    void activityOnPause(Activity activity);

    void activityOnResume(Activity activity);

    void applicationAttachBaseContext(Application application, Context base);

    void applicationOnCreate(Application application);

    /**
     * Reports one event by id, with its extra details as string keys and values.
     */
    void event(Context context, String eventId, HashMap<String, String> extraInfo);

    void activityOnCreate(Activity activity);

    void ensureInitialized();
}
