/*
 * Builds custom analytics actions that describe ad events and hands them to the Analytics library
 * on a background executor. Both report methods gather parameters through createAction, which also
 * appends app-wide values via addCommonParams, and then pass the action to track. The static
 * initializer gets the shared Analytics instance once, when the class loads, and sets its debug
 * mode from the SDK. Worker tasks later read that instance through getAnalytics. The static
 * enabled flag, changed by setEnabled, decides whether track sends anything.
 */
package app.analytics;

import app.ads.util.IdentifierProvider;
import app.ads.util.LogUtils;
import app.ads.util.SdkContext;
import app.ads.util.ThreadUtils;
import app.net.NetworkUtils;
import app.task.NamedTask;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;
import com.xiaomi.analytics.Tracker;

public final class AnalyticsTracker {

    /**
     * Set once in the static initializer and later read by background tasks through getAnalytics.
     */
    public static Analytics analytics;
    /**
     * Checked only when track is called, so actions already queued on the executor still run after
     * tracking is turned off.
     */
    public static boolean enabled = true;

    static {
        // Runs when the class is first used, so SdkContext must already be able to supply a
        // context at that point.
        analytics = Analytics.getInstance(SdkContext.getContext());
        analytics.setDebugOn(SdkContext.isDebugOn());
    }

    /**
     * Sends an event tied to one ad, adding the ad's first asset URL and its numeric id as text.
     * ad must not be null, because its methods are called directly.
     */
    public static void reportAdEvent(String type, BaseAdInfo ad, String subType, String adTypeName,
                                     long holdTime, String msg) {
        final Context context = SdkContext.getContext();
        String assetUrl = ad.getFirstAssetUrl();
        String adId = String.valueOf(ad.getId());
        Action action = createAction(
                type, assetUrl, holdTime, context, subType, adTypeName, adId, msg
        );
        // The tracker name is worked out on each call; if it comes out empty, track logs an error
        // and drops the action.
        String trackerName = Base64DecryptUtils.decrypt(new byte[]{}, 161);
        track(trackerName, action);
    }

    /**
     * Works like reportAdEvent for events that have no ad: the URL and ad id are sent as empty
     * strings.
     */
    public static void reportSimpleEvent(String type, String subType, String adTypeName,
                                         long holdTime, String msg) {
        final Context context = SdkContext.getContext();
        String assetUrl = "";
        String adId = "";
        Action action = createAction(
                type, assetUrl, holdTime, context, subType, adTypeName, adId, msg
        );
        track(HexDecryptUtils.decrypt(new byte[]{}, 28), action);
    }

    /**
     * Adds seven event parameters to a new custom action and then the common ones. The time
     * parameter is currentTimeMillis() minus holdTime: with a holdTime of 1000 and a clock reading
     * 4500 it is 3500, while a holdTime of 0 gives the raw current time.
     */
    public static Action createAction(String type, String url, long holdTime,
                                      Context context, String subType, String adTypeName,
                                      String adId, String msg) {
        Action action = Actions.newCustomAction()
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 149), subType)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 34), type)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 89), url)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 61), System.currentTimeMillis() - holdTime)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 66), adTypeName)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 190), adId)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 3), msg);
        // The common parameters go onto the same action, after the event parameters.
        addCommonParams(context, action);
        return action;
    }

    /**
     * Changes the given action in place, adding the package name, the network type from
     * NetworkUtils, the install id and two fixed values.
     */
    public static void addCommonParams(Context context, Action action) {
        String packageName = context.getPackageName();
        action
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 188), packageName)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 208))
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 88),
                        NetworkUtils.getNetType(context))
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 202), SdkContext.getInstallId())
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 196));
    }

    public static void setEnabled(boolean enabled) {
        AnalyticsTracker.enabled = enabled;
    }

    /**
     * Sends the action to the named tracker on a background executor;
     * a null action or empty tracker name is only logged.
     */
    public static void track(final String trackerName, final Action action) {
        // When tracking is disabled the method returns before the null and empty checks, so
        // nothing is logged.
        if (!enabled) {
            return;
        }
        if (action == null || TextUtils.isEmpty(trackerName)) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 74),
                    HexDecryptUtils.decrypt(new byte[]{}, 122));
            return;
        }
        String threadName = HexDecryptUtils.decrypt(new byte[]{}, 92);
        String taskName = HexDecryptUtils.decrypt(new byte[]{}, 182);
        // Moves the library work off the caller's thread. The Analytics instance, the tracker and
        // the ID type are all looked up when the task runs, not when track is called, so a change
        // to the debug flag in between changes the ID type.
        ThreadUtils.cachedExecutor.execute(new NamedTask(threadName, taskName) {
            @Override
            public void execute() throws Exception {
                Analytics analytics = AnalyticsTracker.getAnalytics();
                Tracker tracker = analytics.getTracker(trackerName);
                String eventName = HexDecryptUtils.decrypt(new byte[]{}, 155);
                tracker.track(eventName, action, getIdType());
            }
        });
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    /**
     * Gives the GUID ID type only while IdentifierProvider reports its debug flag set; otherwise
     * it gives the library default.
     */
    public static LogEvent.IdType resolveIdType() {
        if (!IdentifierProvider.isDebugFlagSet()) {
            return LogEvent.IdType.TYPE_DEFAULT;
        } else {
            return LogEvent.IdType.TYPE_GUID;
        }
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

}
