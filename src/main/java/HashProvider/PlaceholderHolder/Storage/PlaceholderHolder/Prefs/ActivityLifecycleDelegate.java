/*
 * Builds a key-value store (CDKeyDialog) from settings held in volatile fields that the fluent
 * setters fill in. Call the setters first, then getTask. getTask picks the base store by
 * workHandler, using buildTask or createDefaultTask; buildTask falls back to createDefaultTask. It
 * may then wrap the result in up to two WrappedCDKeyDialog layers. setAppContext also passes the
 * application context to AnalyticsManager.
 */
package HashProvider.PlaceholderHolder.Storage.PlaceholderHolder.Prefs;

import android.content.Context;

import HashProvider.PlaceholderHolder.Storage.PlaceholderHolder.Prefs.PlaceholderHolder.AbstractDownloadTask;
import HashProvider.PlaceholderHolder.Storage.PlaceholderHolder.Prefs.PlaceholderHolder.DebugTask;

public class ActivityLifecycleDelegate {
    public volatile Context appContext;
    public volatile String mainHandler;
    public volatile int workHandler;
    public volatile boolean sdkDebug;
    public volatile boolean debugOn;
    public volatile boolean uuid;
    public volatile AbstractDownloadTask enabled;

    public CDKeyDialog getTask() {
        CDKeyDialog cDKeyDialog;
        // A workHandler of 2 selects buildTask; any other value, including the default 0, uses
        // createDefaultTask.
        if (this.workHandler != 2) {
            cDKeyDialog = createDefaultTask();
        } else {
            cDKeyDialog = buildTask();
        }
        CDKeyDialog queueDataPlugin = cDKeyDialog;
        // With debugOn set, the store is wrapped once and a new DebugTask is attached to that
        // wrapper.
        if (this.debugOn) {
            queueDataPlugin = new HashProvider.PlaceholderHolder.Storage.PlaceholderHolder.Prefs.PlaceholderHolder.WrappedCDKeyDialog(queueDataPlugin);
            ((HashProvider.PlaceholderHolder.Storage.PlaceholderHolder.Prefs.PlaceholderHolder.WrappedCDKeyDialog) queueDataPlugin).sdkDebug(new DebugTask());
        }
        CDKeyDialog d = queueDataPlugin;
        // The second wrapper goes around queueDataPlugin, which may already be the debug wrapper,
        // so both layers can stack: debug inside, enabled outside.
        if (this.enabled != null) {
            HashProvider.PlaceholderHolder.Storage.PlaceholderHolder.Prefs.PlaceholderHolder.WrappedCDKeyDialog wrapped = new HashProvider.PlaceholderHolder.Storage.PlaceholderHolder.Prefs.PlaceholderHolder.WrappedCDKeyDialog(queueDataPlugin);
            wrapped.sdkDebug(this.enabled);
            d = wrapped;
        }
        return d;
    }

    /**
     * This is true only after buildTask got a non-null store from StorageFactory; the
     * createDefaultTask path leaves it unchanged.
     */
    public boolean isUuid() {
        return this.uuid;
    }

    /**
     * If sdkDebug is true, SimpleFactory gets only mainHandler; if false, ContextFactory also
     * receives appContext.
     */
    public final CDKeyDialog createDefaultTask() {
        return this.sdkDebug ? HashProvider.PlaceholderHolder.Storage.PlaceholderHolder.Prefs.Impl.PlaceholderHolder.SimpleFactory.sdkDebug(this.mainHandler) : HashProvider.PlaceholderHolder.Storage.PlaceholderHolder.Prefs.Impl.Platform.ContextFactory.sdkDebug(this.mainHandler, this.appContext);
    }

    public ActivityLifecycleDelegate setSdkDebug(boolean mainThread) {
        this.sdkDebug = mainThread;
        return this;
    }

    public final CDKeyDialog buildTask() {
        CDKeyDialog task = HashProvider.PlaceholderHolder.Storage.PlaceholderHolder.Prefs.Storage.PlaceholderHolder.StorageFactory.sdkDebug(this.appContext, this.mainHandler, this.sdkDebug);
        // It is set before the null check, so uuid ends true only when StorageFactory returned a
        // store.
        this.uuid = true;
        // Falls back to the default store when none could be built
        if (task == null) {
            this.uuid = false;
            task = createDefaultTask();
        }
        return task;
    }

    public ActivityLifecycleDelegate setMainHandler(String url) {
        this.mainHandler = url;
        return this;
    }

    public ActivityLifecycleDelegate setDebugOn(boolean debugOn) {
        this.debugOn = debugOn;
        return this;
    }

    public ActivityLifecycleDelegate setWorkHandler(int version) {
        this.workHandler = version;
        return this;
    }

    public ActivityLifecycleDelegate setAppContext(Context appContext) {
        // A null context is ignored, and any earlier appContext is kept.
        if (appContext == null) {
            return this;
        }
        // The application context is stored instead of the given one. AnalyticsManager keeps only
        // the first context it receives.
        this.appContext = appContext.getApplicationContext();
        AnalyticsManager.init(this.appContext);
        return this;
    }
}
