package app.sdk.base.common.config;

import android.content.Context;

import app.sdk.base.common.config.callback.ResultCallback;

/**
 * The pluggable helper that tracks a page for {@link ads.bridge.AnalyticsManager}; none until one is set (nothing in
 * the first commit sets one).
 */
public class AdConfigHolder {
    public static Helper prefsHelper;

    public interface Helper {
        void init(Context context, String url);

        void start(int retryLimit, ResultCallback callback);

        void report(boolean success, String action);
    }
}
