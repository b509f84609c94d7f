package ads.sdk.wrapper.core.platform;

import android.app.Application;
import android.content.Context;

import ads.sdk.wrapper.core.platform.callback.FinishListener;

/**
 * A module that runs before the SDK start and reports through its {@link FinishListener} when done.
 */
public interface StartupCallback {
    void onApplicationCreate(Application application);

    void onInit(Context context);

    void setFinishListener(FinishListener listener);
}
