/*
 * Declares the hooks a service module receives from application creation and activity events,
 * including new intents and activity results, plus init5 with a context and ensureInitialized.
 */
package app.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** The application and activity lifecycle a service module follows. */
public interface LifecycleCallbacks2 {
    void init5(Context context);

    void onActivityPause(Activity activity);

    /**
     * Gets only the new Intent, without the activity it arrived at.
     */
    void onActivityNewIntent(Intent intent);

    void onActivityResume(Activity activity);

    void onApplicationAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    /**
     * Passes on the activity, request code, result code and returned data.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void ensureInitialized();
}
