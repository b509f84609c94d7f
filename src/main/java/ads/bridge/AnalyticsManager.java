/*
 * Lazily creates one shared instance that hands event reporting to the helper in
 * AdConfigHolder.prefsHelper. reportEvent initializes that helper with a context and URL, then
 * starts it with retryLimit and an empty ResultCallback, while sendStatus passes a success flag
 * and an action to it. When the helper is null, reportEvent logs a warning and sendStatus does
 * nothing.
 */
package ads.bridge;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.sdk.base.common.config.AdConfigHolder;
import app.sdk.base.common.config.callback.ResultCallback;
import app.util.LogUtils;

public class AnalyticsManager {
    public static AnalyticsManager instance;
    public int retryLimit = 100;
    public String pendingUrl = null;

    public AnalyticsManager() {
        Base64DecryptUtils.decrypt(new byte[]{}, 147);
    }

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void reportEvent(final Context context, String url) {
        if (AdConfigHolder.prefsHelper != null) {
            AdConfigHolder.prefsHelper.init(context, url);
            // retryLimit is read at call time, so setting the public field beforehand changes what
            // start receives.
            AdConfigHolder.prefsHelper.start(retryLimit, new ResultCallback() {});
        } else {
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 123));
        }
    }

    public void setCallback(TrackCallback callback) {
    }

    public void sendStatus(boolean success, String action) {
        if (AdConfigHolder.prefsHelper != null) {
            AdConfigHolder.prefsHelper.report(success, action);
        }
    }

    public String getPendingUrl() {
        return pendingUrl;
    }

    public interface TrackCallback {}
}
