/*
 * Forwards the host activity's lifecycle callbacks to a LifecycleRegistry and to
 * PlatformLifecycle, and gathers launch parameters for analytics. The registry moves through
 * states in the order the owner calls these methods, so the owner must call them in lifecycle
 * order. onResume and onNewIntent both hand an intent to handleDeepLink. handleDeepLink merges the
 * intent's extras and its URI query parameters into one string map and passes it to
 * AnalyticsManager. showAdIfNeeded shows the banner only when the caller asks and
 * AnalyticsManager's hide flag allows it.
 */
package app.ads.banner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Set;

import app.ads.core.common.util.Logger4;
import app.ads.banner.GameSdkBridge;
import app.ads.core.platform.common.PlatformConfig;
import app.ads.core.platform.common.PlatformLifecycle;
import app.ads.game.core.GameSdkBridgeDelegate;

public class ActivityLifecycleDelegate {
    /**
     * Public and also returned by getRegistry as a plain Lifecycle, so outside code can observe
     * it.
     */
    public LifecycleRegistry registry;

    public ActivityLifecycleDelegate(LifecycleOwner owner) {
        this.registry = new LifecycleRegistry(owner);
    }

    /**
     * The registry gets ON_CREATE before the platform and the bridge see the activity, so registry
     * observers are already in CREATED when those calls run.
     */
    public void onCreate(Bundle savedInstanceState,Activity context) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        PlatformLifecycle.onCreate(context);
        PlatformConfig.setMode(4);
        GameSdkBridge.getInstance().bindActivity(context);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 214));
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        PlatformLifecycle.onResume(activity);
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 151));
        // This runs on every resume, so the launch intent is parsed again each time and
        // setDeeplinkParams is called again whenever the map is non-empty.
        handleDeepLink(activity.getIntent());
    }

    /**
     * No registry event is sent here; the new intent is parsed straight away rather than waiting
     * for onResume.
     */
    public void onNewIntent(Activity context, Intent intent) {
        PlatformLifecycle.onNewIntent(context, intent);
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 15) + intent);
        handleDeepLink(intent);
    }

    public void showAdIfNeeded(boolean showBanner) {
        // Example: with showBanner true and flag 0 the banner is shown. With flag 1, or with
        // showBanner false, nothing happens.
        int hideAdFlag = AnalyticsManager.getInstance().getHideAdFlag();
        if (showBanner && hideAdFlag != 1) {
            GameSdkBridgeDelegate.getInstance().showBanner();
        }
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        PlatformLifecycle.onActivityResult(context, requestCode, resultCode, data);
    }

    public void onPause(Activity context) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        PlatformLifecycle.onPause(context);
    }

    /**
     * Stop and destroy only update the registry; PlatformLifecycle is not told about them.
     */
    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void release() {
    }

    public Lifecycle getRegistry() {
        return registry;
    }

    /**
     * Acts only on an explicit intent whose component class name contains the bridge's package
     * name. A null intent, an implicit intent or a foreign class returns without touching
     * analytics.
     */
    public final void handleDeepLink(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName component = intent.getComponent();
        if (component != null) {
            String className = component.getClassName();
            if (className.contains(GameSdkBridge.getInstance().getPackageName())) {
                Bundle extras = intent.getExtras();
                // With no extras the method returns before the URI is read, so query parameters
                // are dropped too.
                if (null == extras) {
                    return;
                }
                HashMap<String, String> extraMap = new HashMap<>();
                // Null values are skipped. String, Long, Integer and Boolean values use their
                // typed getters, and any other type goes through String.valueOf; for example, a
                // double 1.5 becomes "1.5".
                for (String extraKey : extras.keySet()) {
                    Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 199) + extraKey + Base64DecryptUtils.decrypt(new byte[]{}, 167) + extras.get(extraKey));
                    Object object = extras.get(extraKey);
                    if (object != null) {
                        if (object instanceof String) {
                            extraMap.put(extraKey, extras.getString(extraKey));
                        } else if (object instanceof Long) {
                            extraMap.put(extraKey, String.valueOf(extras.getLong(extraKey)));
                        } else if (object instanceof Integer) {
                            extraMap.put(extraKey, String.valueOf(extras.getInt(extraKey)));
                        } else if (object instanceof Boolean) {
                            extraMap.put(extraKey, String.valueOf(extras.getBoolean(extraKey)));
                        } else {
                            extraMap.put(extraKey, String.valueOf(extras.get(extraKey)));
                        }
                    }
                }
                Uri data = intent.getData();
                if (data != null) {
                    Set<String> queryParameterKeys = data.getQueryParameterNames();
                    // Query parameters are put after the extras, so a shared key takes the URI
                    // value. For example, extra src=a with ?src=b stores b. For a repeated key,
                    // getQueryParameter returns the first value.
                    for (String queryKey : queryParameterKeys) {
                        String parameter = data.getQueryParameter(queryKey);
                        extraMap.put(queryKey, parameter);
                        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 121) + queryKey + HexDecryptUtils.decrypt(new byte[]{}, 68) + parameter);
                    }
                }
                // An empty map is never sent to AnalyticsManager.
                if (extraMap.size() > 0) {
                    AnalyticsManager.getInstance().setDeeplinkParams(extraMap);
                }
            }
        }
    }
}
