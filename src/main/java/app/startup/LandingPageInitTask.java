/*
 * Initializes LandingPageSDK with the Application; because isMainThread returns true,
 * AdSessionManager.initAll runs it through the main-thread path.
 */
package app.startup;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

/**
 * landing page sdk init task
 */
public class LandingPageInitTask implements InitTask {
    @Override
    public void init(Application app) {
        LandingPageSDK.init(app);
    }

    @Override
    public boolean isMainThread() {
        return true;
    }
}
