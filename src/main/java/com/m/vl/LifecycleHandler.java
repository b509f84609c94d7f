/*
 * Abstract base for a handler that receives activity lifecycle calls, activity and permission
 * results, and AbstractDownloadTask events. Subclasses must provide priority, state flags, two
 * CDKeyDialog accessors, and the bind, configure, result, report, status and start handlers. The
 * other hooks do nothing unless overridden, so a subclass implements only the events it needs.
 */
package com.m.vl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import sdk.core.callback.AbstractDownloadTask;
import sdk.core.callback.CDKeyDialog;

public abstract class LifecycleHandler {

    public abstract int getPriority();

    public abstract boolean isEnabled();

    public abstract boolean isReady();

    public abstract boolean isInteractive();

    public abstract CDKeyDialog getCallback();

    public abstract CDKeyDialog getListener();

    public abstract void onBind(AbstractDownloadTask task);

    public abstract void onConfigure(AbstractDownloadTask task);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onPermissionResult(int requestCode, String[] p0, String p1, String p2, AbstractDownloadTask task);

    public void onEvent(String p0, String p1, AbstractDownloadTask task) {
    }

    public void onProgress(int p0, AbstractDownloadTask task) {
    }

    public void onUpdate(HashMap<String, String> p0, AbstractDownloadTask task) {
    }

    public abstract void onReport(HashMap<String, String> P0, AbstractDownloadTask task);

    public abstract void onStatus(AbstractDownloadTask task, int p1);

    public abstract void onStart();

    public void onResume() {

    }

    public void onStop(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * By default the runnable is neither run nor scheduled; it runs only if a subclass does so.
     */
    public void postTask(Context context, Runnable runnable) {
    }

    public void onLogEvent(HashMap<String, String> maps) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    /**
     * Returns a boxed Boolean that defaults to false, so support must be reported by overriding.
     */
    public Boolean isSupported() {
        return false;
    }

    public void onBackPressed(Activity activity) {
    }

    public void onSaveInstanceState(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onUserLeaveHint(Activity activity) {
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    public void onPreference(String p1, String p2) {
    }
}
