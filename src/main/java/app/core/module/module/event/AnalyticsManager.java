/*
 * Callback contract with one no-argument method for signalling completion.
 */
package app.core.module.module.event;

public interface AnalyticsManager {
    void onComplete();
}
