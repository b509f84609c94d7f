package app.ui.sdk.common.analytics;

import app.ui.sdk.common.analytics.hooks.AnalyticsHooks;

/** The analytics hooks notices report through, once the analytics layer sets one. */
public class AdConfigHolder {
    public static AnalyticsHooks analyticsHooks;
}
