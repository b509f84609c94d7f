/*
 * Sends one analytics event with an id and string parameters.
 */
package app.ui.sdk.common.analytics.hooks;

import android.content.Context;

import java.util.HashMap;

public interface AnalyticsHooks {
    void send(Context context, String eventId, HashMap<String, String> parameters);
}
