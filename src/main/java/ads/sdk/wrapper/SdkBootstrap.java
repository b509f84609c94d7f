/*
 * Routes Android application and activity lifecycle events into the ad manager and into each
 * optional listener held in AdConfigHolder. Three one-shot flags make attachBaseContext, onCreate
 * and init each run their body at most once. The expected order is attachBaseContext, then
 * onCreate, which loads an activity exclusion list from an asset and registers lifecycle
 * callbacks, then init. Activity dispatch does nothing until init sets sdkInitialized, and a
 * resume that arrives earlier is held in currentActivity and replayed at the end of init. The
 * create, resume, pause and destroy dispatches all skip activities whose local class name matches
 * an excluded entry.
 */
package ads.sdk.wrapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.launch.LaunchEntry;

import app.log.sink.LogRouter;
import ads.sdk.wrapper.core.platform.AdConfigHolder;
import ads.sdk.wrapper.core.platform.SdkLeakGuard;
import ads.sdk.wrapper.core.platform.callback.FinishListener;
import app.util.ProcessUtils;
import app.util.LogUtils;
import app.util.AssetUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkBootstrap {
    /**
     * Set on the first onCreate call, so later calls return at once.
     */
    public static boolean applicationCreated;
    /**
     * Set on the first attachBaseContext call, so later calls return at once.
     */
    public static boolean baseContextAttached;
    /**
     * Set at the very start of init, before any dispatch, so a nested init call made from a
     * listener callback returns at once. It also gates every per-activity dispatch.
     */
    public static boolean sdkInitialized;
    // Activity resumed before init; replayed once init runs.
    public static Activity currentActivity;
    /**
     * Holds the option given to init and stays null until init runs. onContextReady reads
     * getCacheData from it.
     */
    public static ReportConfig config;

    /**
     * Filled by loadRemoteConfig. While it is null, isActivityTracked treats every activity as
     * tracked.
     */
    public static JSONArray excludedActivities;

    /**
     * Does the one-time start-up: it sets the logging switches, initializes the manager, and calls
     * onInit on each present listener. It then runs onContextReady at once, or defers it to the
     * startup callback. Last, it replays any activity that resumed before this call.
     */
    public static void init(Context context, @NonNull ReportConfig option) {
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;
        config = option;
        if (option != null) {
            // The log router and the ad manager both take their logging switch from
            // option.getAsync().
            LogRouter.getInstance().setLogcatEnabled(option.getAsync());
        }
        AdManager.getDefault().setLoggingEnabled(option.getAsync());
        // The pending activity reaches the manager before the manager's own init runs.
        if (currentActivity != null) {
            AdManager.getDefault().setCurrentActivity(currentActivity);
        }
        AdManager.getDefault().init();

        if (AdConfigHolder.sdkListener != null) {
            AdConfigHolder.sdkListener.onInit(context);
        }
        // With a startup callback present, onContextReady is deferred. The callback's finish
        // listener runs it later through start. Without a callback it runs right here.
        if (AdConfigHolder.startupCallback != null) {
            AdConfigHolder.startupCallback.setFinishListener(new FinishListener() {
                @Override
                public void onFinish() {
                    SdkBootstrap.start(context);
                }
            });
            AdConfigHolder.startupCallback.onInit(context);
        } else {
            onContextReady(context);
        }
        if (AdConfigHolder.activityResultListener != null) AdConfigHolder.activityResultListener.onInit(context);
        if (AdConfigHolder.orderListener != null) AdConfigHolder.orderListener.onInit(context);
        if (AdConfigHolder.reportListener != null) AdConfigHolder.reportListener.onInit(context);

        if (AdConfigHolder.containerListener != null) AdConfigHolder.containerListener.onInit(context);

        // Replays the held activity as a create followed by a resume. sdkInitialized is now true,
        // so resumeActivity dispatches instead of storing it again. The exclusion check still
        // applies to both calls. The field is cleared afterwards so the activity is not replayed a
        // second time.
        Activity pendingActivity = currentActivity;
        if (pendingActivity != null) {
            createActivity(pendingActivity);
            resumeActivity(currentActivity);
            currentActivity = null;
        }
    }

    /**
     * MultiDex.install runs first, so classes in secondary dex files can load for everything after
     * it. Each present listener gets release before any onAttachBaseContext is dispatched to it.
     */
    public static void attachBaseContext(Application application, Context base) {
        if (baseContextAttached) {
            return;
        }
        baseContextAttached = true;
        MultiDex.install(base);
        AdManager.getDefault().applicationAttachBaseContext(application, base);
        SdkLeakGuard.instance.install(application);
        releaseHandlers();
        if (AdConfigHolder.sdkListener != null) {
            AdConfigHolder.sdkListener.onAttachBaseContext(application, base);
        }
        // The ad, app and activity-result listeners, and the level 0 report, only run in the main
        // process. The sdk, container and report listeners run in every process.
        if (ProcessUtils.isMainProcess(application)) {
            if (AdConfigHolder.adListener != null) {
                AdConfigHolder.adListener.onAttachBaseContext(application, base);
            }
            if (AdConfigHolder.appListener != null) {
                AdConfigHolder.appListener.onAttachBaseContext(application, base);
            }
            if (AdConfigHolder.activityResultListener != null) {
                AdConfigHolder.activityResultListener.onAttachBaseContext(application, base);
            }
            EventReporter.reportLevel(0);
        }
        if (AdConfigHolder.containerListener != null) {
            AdConfigHolder.containerListener.onAttachBaseContext(application, base);
        }
        if (AdConfigHolder.reportListener != null) {
            AdConfigHolder.reportListener.onAttachBaseContext(application, base);
        }
    }

    /**
     * Calls release on each non-null listener among sdk, ad, app, activity-result, container,
     * order and report. The startup callback is not included.
     */
    public static void releaseHandlers() {
        if (AdConfigHolder.sdkListener != null) AdConfigHolder.sdkListener.release();
        if (AdConfigHolder.adListener != null) AdConfigHolder.adListener.release();
        if (AdConfigHolder.appListener != null) AdConfigHolder.appListener.release();
        if (AdConfigHolder.activityResultListener != null) AdConfigHolder.activityResultListener.release();

        if (AdConfigHolder.containerListener != null) AdConfigHolder.containerListener.release();

        if (AdConfigHolder.orderListener != null) AdConfigHolder.orderListener.release();
        if (AdConfigHolder.reportListener != null) AdConfigHolder.reportListener.release();
    }

    /**
     * Writes one info log line and then calls LaunchEntry.start. This happens on every
     * onContextReady call.
     */
    public static void logLaunch(Context context) {
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 177));
        LaunchEntry.start();
    }

    /**
     * Entry point used by the startup callback's finish listener. It forwards to onContextReady.
     */
    public static void start(Context context) {
        onContextReady(context);
    }

    /**
     * Dispatches in this order: the manager, then the sdk listener, then the main-process ad and
     * app listeners with the level 1 report. After that come the activity-result, container,
     * report and startup listeners in every process, then the config load, and last the callback
     * registration.
     */
    public static void onCreate(Application application) {
        if (applicationCreated) {
            return;
        }
        applicationCreated = true;
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 117) + application);
        AdManager.getDefault().applicationOnCreate(application);

        if (AdConfigHolder.sdkListener != null) AdConfigHolder.sdkListener.onApplicationCreate(application);

        if (ProcessUtils.isMainProcess(application)) {
            if (AdConfigHolder.adListener != null) {
                AdConfigHolder.adListener.onApplicationCreate(application);
            }
            if (AdConfigHolder.appListener != null) {
                AdConfigHolder.appListener.onApplicationCreate(application);
            }
            EventReporter.reportLevel(1);
        }
        if (AdConfigHolder.activityResultListener != null) AdConfigHolder.activityResultListener.onApplicationCreate(application);

        if (AdConfigHolder.containerListener != null) AdConfigHolder.containerListener.onApplicationCreate(application);

        if (AdConfigHolder.reportListener != null) AdConfigHolder.reportListener.onApplicationCreate(application);

        if (AdConfigHolder.startupCallback != null) AdConfigHolder.startupCallback.onApplicationCreate(application);

        // Runs before the callbacks are registered, so the exclusion list is already in place when
        // the first activity is created.
        loadRemoteConfig(application);

        // Only the created, resumed, paused and destroyed events are forwarded. The started,
        // stopped and save-state events do nothing here.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                createActivity(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                resumeActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                destroyActivity(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                pauseActivity(activity);
            }

        });
    }

    /**
     * Turns on ad showing and writes the launch log. The ad listener's onInit only runs when init
     * has stored a config whose getCacheData is true. The app listener's onInit runs whenever that
     * listener is present.
     */
    public static void onContextReady(Context context) {
        AdManager.getDefault().setCanShowAd(true);
        logLaunch(context);
        if (config != null && config.getCacheData()) {
            if (AdConfigHolder.adListener != null) AdConfigHolder.adListener.onInit(context);
        }
        if (AdConfigHolder.appListener != null) AdConfigHolder.appListener.onInit(context);
    }

    public static void onActivityCreateStub(Activity activity) {}

    /**
     * Returns before init, for a null activity, or for an excluded activity. Otherwise it calls
     * the manager and then the listeners in a fixed order: sdk, ad, app, activity-result,
     * container, order, report.
     */
    public static void createActivity(Activity activity) {
        if (!sdkInitialized || activity == null || !isActivityTracked(activity.getLocalClassName())) {
            return;
        }
        AdManager.getDefault().activityOnCreate(activity);
        if (AdConfigHolder.sdkListener != null) {
            AdConfigHolder.sdkListener.onActivityCreate(activity);
        }
        if (AdConfigHolder.adListener != null) {
            AdConfigHolder.adListener.onActivityCreate(activity);
        }
        if (AdConfigHolder.appListener != null) {
            AdConfigHolder.appListener.onActivityCreate(activity);
        }
        if (AdConfigHolder.activityResultListener != null) {
            AdConfigHolder.activityResultListener.onActivityCreate(activity);
        }
        if (AdConfigHolder.containerListener != null) {
            AdConfigHolder.containerListener.onActivityCreate(activity);
        }
        if (AdConfigHolder.orderListener != null) {
            AdConfigHolder.orderListener.onActivityCreate(activity);
        }
        if (AdConfigHolder.reportListener != null) {
            AdConfigHolder.reportListener.onActivityCreate(activity);
        }
    }

    /**
     * Only the container listener gets this event, and it receives just the intent. Neither the
     * init flag nor the exclusion list is checked.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        if (AdConfigHolder.containerListener != null) {
            AdConfigHolder.containerListener.onNewIntent(intent);
        }
    }

    /**
     * Reads an asset as text and parses it as a JSON object. If the key test fails,
     * excludedActivities is left as it was. A JSONException is printed, the field stays unchanged,
     * and it remains null on a first run.
     */
    public static void loadRemoteConfig(Context context) {
        String readAssetText = AssetUtils.readAssetText(Base64DecryptUtils.decrypt(new byte[]{}, 47),context);
        try {
            JSONObject jsonObject = new JSONObject(readAssetText);
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 237))) {
                excludedActivities = jsonObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 206));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // False when the activity name and an excluded entry contain one another (case-insensitive).
    public static boolean isActivityTracked(String activityName) {
        // Example: the local name "ui.MainActivity" becomes "ui.mainactivity". The entry
        // "MainActivity" becomes "mainactivity", which is contained in the name, so the result is
        // false. The entry "ui.MainActivity.Extra" contains the name and also gives false. The
        // entry "Settings" matches neither way, so it is passed over.
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 246) + activityName);
        // An empty name, or a list that was never loaded, counts as tracked.
        if (TextUtils.isEmpty(activityName) || excludedActivities == null) {
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 239) + activityName);
            return true;
        }

        for (int i = 0; i < excludedActivities.length(); i++) {
            try {
                activityName = activityName.toLowerCase();
                String exclude = excludedActivities.getString(i);
                exclude = exclude.toLowerCase();

                // Empty entries are skipped, because every string contains the empty string and
                // would match every name.
                if (TextUtils.isEmpty(exclude)) {
                    continue;
                }
                if (activityName.contains(exclude) || exclude.contains(activityName)) {

                    LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 207) + activityName);

                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 239) + activityName);
        return true;
    }

    /**
     * The container listener is called first, then the activity-result listener. Neither the init
     * flag nor the exclusion list is checked.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (AdConfigHolder.containerListener != null) {
            AdConfigHolder.containerListener.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (AdConfigHolder.activityResultListener != null) {
            AdConfigHolder.activityResultListener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onActivityIdle(Activity activity) {
    }

    /**
     * Before init, the method only remembers the activity, and a later resume overwrites an
     * earlier one. The exclusion check is applied when init replays it.
     */
    public static void resumeActivity(Activity activity) {
        if (!sdkInitialized) {
            currentActivity = activity;
            return;
        }
        if (!sdkInitialized || activity == null || !isActivityTracked(activity.getLocalClassName())) {
            return;
        }
        AdManager.getDefault().activityOnResume(activity);
        if (AdConfigHolder.sdkListener != null) {
            AdConfigHolder.sdkListener.onActivityResume(activity);
        }
        if (AdConfigHolder.adListener != null) {
            AdConfigHolder.adListener.onActivityResume(activity);
        }
        if (AdConfigHolder.appListener != null) {
            AdConfigHolder.appListener.onActivityResume(activity);
        }
        if (AdConfigHolder.activityResultListener != null) {
            AdConfigHolder.activityResultListener.onActivityResume(activity);
        }
        if (AdConfigHolder.containerListener != null) {
            AdConfigHolder.containerListener.onActivityResume(activity);
        }
        if (AdConfigHolder.orderListener != null) {
            AdConfigHolder.orderListener.onActivityResume(activity);
        }
        if (AdConfigHolder.reportListener != null) {
            AdConfigHolder.reportListener.onActivityResume(activity);
        }
    }

    /**
     * Uses the same gate as createActivity, then calls the manager and the same seven listeners in
     * the same order.
     */
    public static void pauseActivity(Activity activity) {
        if (!sdkInitialized || activity == null || !isActivityTracked(activity.getLocalClassName())) {
            return;
        }
        AdManager.getDefault().activityOnPause(activity);
        if (AdConfigHolder.sdkListener != null) {
            AdConfigHolder.sdkListener.onActivityPause(activity);
        }
        if (AdConfigHolder.adListener != null) {
            AdConfigHolder.adListener.onActivityPause(activity);
        }
        if (AdConfigHolder.appListener != null) {
            AdConfigHolder.appListener.onActivityPause(activity);
        }
        if (AdConfigHolder.activityResultListener != null) {
            AdConfigHolder.activityResultListener.onActivityPause(activity);
        }
        if (AdConfigHolder.containerListener != null) {
            AdConfigHolder.containerListener.onActivityPause(activity);
        }
        if (AdConfigHolder.orderListener != null) {
            AdConfigHolder.orderListener.onActivityPause(activity);
        }
        if (AdConfigHolder.reportListener != null) {
            AdConfigHolder.reportListener.onActivityPause(activity);
        }
    }

    /**
     * The pending activity is cleared before the gate, so this step also runs before init. After
     * the gate, only the sdk and ad listeners get the destroy event, and the manager is not
     * called.
     */
    public static void destroyActivity(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null; // a destroyed activity is not replayed when init runs
        }
        if (!sdkInitialized || activity == null || !isActivityTracked(activity.getLocalClassName())) {
            return;
        }
        if (AdConfigHolder.sdkListener != null) {
            AdConfigHolder.sdkListener.onActivityDestroy(activity);
        }
        if (AdConfigHolder.adListener != null) {
            AdConfigHolder.adListener.onActivityDestroy(activity);
        }
    }

    public static void prepareActivity(Activity activity) {
    }

}
