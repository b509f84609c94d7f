/*
 * Abstract agent contract: subclasses implement setup, state checks, listener-based operations and
 * release, while the base holds no state of its own. The activity lifecycle hooks at the end
 * default to doing nothing, so a subclass overrides only those it needs and a host can forward
 * every lifecycle event to any agent.
 */
package com.plugin.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import sdk.core.callback.WxCustomerListener;
import sdk.core.callback.WxCustomerResult;

/** Base of a social agent (login, share, invite) that the social agent manager loads by class name. */
public abstract class Cmdb {
    /** Sets the agent up on the context, then runs {@code ready}. */
    public abstract void runOnContext(Context context, Runnable ready);

    /** The agent type the manager looks agents up by. */
    public abstract int getPriority();

    /**
     * Subclasses decide what each of these flags means; nothing in this base reads them.
     */
    public abstract boolean isReady();

    public abstract boolean isEnabled();

    public abstract boolean isSupported();

    public abstract boolean getDefaultValue();

    /**
     * These two answer directly with a WxCustomerResult instead of reporting through a listener.
     */
    public abstract WxCustomerResult getPluginInfo();

    public abstract WxCustomerResult getConfig();

    /**
     * The callback methods receive the listener to report through; the base keeps no reference to
     * it, so each subclass handles delivery itself.
     */
    public abstract void onLoadSuccess(WxCustomerListener listener);

    public abstract void onResult(int loginType, WxCustomerListener listener);

    public abstract void onLoadFailed(WxCustomerListener listener);

    public abstract void handleError(WxCustomerListener listener, int type);

    public abstract void onParamsLoaded(HashMap<String, String> params, WxCustomerListener listener);

    public abstract void onRequestData(HashMap<String, String> params, WxCustomerListener listener);

    public abstract void onEventReceived(String name, String param, WxCustomerListener listener);

    public abstract void requestPermissions(int requestCode, String[] permissions, String title, String message,
                                            WxCustomerListener listener);

    public abstract void onConfigChanged(HashMap<String, String> params);

    public abstract void setMetaData(String key, String value);

    public abstract void onAppStart();

    /**
     * Abstract, so every subclass must state how it frees what it set up.
     */
    public abstract void release();

    /**
     * The hooks below are empty defaults that a subclass overrides only as needed.
     */
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    public void onActivityAttach(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityBackPressed(Activity activity) {
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration config) {
    }
}
