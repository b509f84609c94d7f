package ads.sdk.wrapper.core.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * A platform module's view of the app and activity lifecycle, as {@link ads.sdk.wrapper.SdkBootstrap} hands it on.
 */
public interface PlatformListener {
    void onAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void onInit(Context context);

    void release();

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
