/*
 * Stores the application as the global context in the market SDK's AppGlobal, off the main thread.
 */
package CyreZo.app.sdk.ad.common.init;

import android.app.Application;

import com.market.sdk.utils.AppGlobal;

public class ViewFinder
        implements ModuleInitializer {
    @Override
    public boolean isMainThreadInit() {
        return false;
    }

    @Override
    public void init(Application application) {
        AppGlobal.setContext(application);
    }
}
