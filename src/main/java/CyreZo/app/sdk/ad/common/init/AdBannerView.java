/*
 * Registers the shared LifecycleMonitor instance with the application, on the main thread, when
 * the module list is initialized.
 */
package CyreZo.app.sdk.ad.common.init;

import android.app.Application;

import CyreZo.app.sdk.ad.common.base.LifecycleMonitor;

public final class AdBannerView
        implements ModuleInitializer {
    @Override
    public boolean isMainThreadInit() {
        return true;
    }

    @Override
    public void init(Application application) {
        LifecycleMonitor.instance.register(application);
    }
}
