/*
 * Initializes the landing page SDK with the application and asks for main-thread initialization
 * through isMainThreadInit.
 */
package CyreZo.app.sdk.ad.common.init;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

public class AdItem implements ModuleInitializer {
    @Override
    public boolean isMainThreadInit() {
        return true;
    }

    @Override
    public void init(Application application) {
        LandingPageSDK.init(application);
    }
}
