/*
 * Exposes the Gate rules through the AdConfig service interface, passing each call straight to
 * Gate's static methods. init sets up the enabled flag and the daily counter before it starts the
 * lifecycle manager.
 */
package app.ads.lifecycle;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.sdk.common.log.config.AdConfig;

@ServiceImpl
public class GateServiceImpl implements AdConfig {

    /**
     * Only init assigns this, so it stays null until init has run.
     */
    public AdLifecycleManager state;

    @Override
    public boolean shouldShow(boolean base, String eventKey, String secondaryKey) {
        return Gate.shouldShow(base, eventKey, secondaryKey);
    }

    @Override
    public void scheduleNotification(int notificationId, String eventKey, String secondaryKey) {
        Gate.scheduleNotification(notificationId, eventKey, secondaryKey);
    }

    @Override
    public boolean isEnabled() {
        return Gate.enabled;
    }

    @Override
    public boolean isSpecialKey(String eventKey) {
        return Gate.isSpecialKey(eventKey);
    }

    @Override
    public void init() {
        Gate.initEnabledState();
        Gate.resetDailyCounter();
        state = new AdLifecycleManager();
        state.start();
    }
}
