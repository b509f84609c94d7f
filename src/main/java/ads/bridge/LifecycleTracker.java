/*
 * Forwards an activity's lifecycle callbacks to an androidx LifecycleRegistry and to SdkBootstrap,
 * so the host activity calls the matching method from each of its own callbacks. onCreate also
 * reports level 4 and sets up the window through AdConfig. On resume and on each new intent,
 * handleDeeplink gathers intent extras and URI query parameters into a map for AdSessionManager.
 * handleHideAdState asks AdManager to show an ad depending on the session's hide flag.
 */
package ads.bridge;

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

import ad.manager.AdManager;
import app.util.LogUtils;
import ads.sdk.wrapper.EventReporter;
import ads.sdk.wrapper.SdkBootstrap;
import app.ads.config.AdConfig;
import app.sdk.ad.manager.AdSessionManager;

import java.util.HashMap;
import java.util.Set;

public class LifecycleTracker {
    public LifecycleRegistry lifecycleRegistry;

    /**
     * The registry starts at INITIALIZED and advances only through the handleLifecycleEvent calls
     * below, so the host must call each method from its matching callback.
     */
    public LifecycleTracker(LifecycleOwner lifecycleOwner) {
        lifecycleRegistry = new LifecycleRegistry(lifecycleOwner);
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }


    public void onCreate(Bundle savedInstanceState, Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkBootstrap.createActivity(activity);

        EventReporter.reportLevel(4);
        AdConfig.getInstance().setupWindow(activity);
    }

    /**
     * 处理深度链接
     * @param intent 意图对象，包含链接数据
     */
    public final void handleDeeplink(Intent intent) {
        if(intent ==null){
            return ;
        }
        ComponentName componentName = intent.getComponent();
        if(componentName==null){
            return ;
        }
        String activityName = componentName.getClassName();
        // Only intents whose target class name contains AdConfig's base URL string are processed;
        // any other component is ignored.
        if(!activityName.contains(AdConfig.getInstance().getBaseUrl())){
            return ;
        }
        Bundle bundle = intent.getExtras();
        // Returning here skips the URI as well, so a link with query parameters but no extras is
        // ignored.
        if(bundle==null){
            return ;
        }
        HashMap<String, String> deeplinkParams = new HashMap<>();
        for(String key:bundle.keySet()){
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 231)+key+HexDecryptUtils.decrypt(new byte[]{}, 61)+bundle.get(key));
            // bundle.getString yields null for non-String extras, so such keys are stored with a
            // null value even though the log line shows the real object.
            deeplinkParams.put(key,bundle.getString(key));
        }

        Uri uri = intent.getData();
        if(uri!=null){
            Set<String> queryParamSet = uri.getQueryParameterNames();
            for(String queryKey:queryParamSet){
                String queryValue = uri.getQueryParameter(queryKey);
                // Query parameters go in after extras, so a query key equal to an extra key
                // overwrites it; for a repeated query key getQueryParameter gives the first value.
                deeplinkParams.put(queryKey,queryValue);
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 165)+queryKey+HexDecryptUtils.decrypt(new byte[]{}, 37)+queryValue);
            }
        }
        // An empty map is not sent, leaving any earlier deeplink params in AdSessionManager
        // untouched.
        if(deeplinkParams.size()>0){
            AdSessionManager.getInstance().setDeeplinkParams(deeplinkParams);
        }
    }

    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 44));
    }

    public void onResume(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkBootstrap.resumeActivity(activity);

        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 36));
        // Reads the activity's current intent; onNewIntent passes its intent directly, since
        // getIntent keeps returning the old one unless setIntent is called.
        handleDeeplink(activity.getIntent());
    }

    public void onPause(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkBootstrap.pauseActivity(activity);
    }

    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        SdkBootstrap.destroyActivity(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.onNewIntent(activity, intent);
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 43) + intent);
        handleDeeplink(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.onActivityResult(activity, requestCode, resultCode, data);
    }
    public void onRestart(){

    }
    public void handleHideAdState(boolean hidden){
        int appHideFlag = AdSessionManager.getInstance().getHideAdFlag();
        // Example: hidden true with flag 0 shows an ad, while flag 1 or hidden false does nothing.
        if(hidden && appHideFlag!=1){
            AdManager.getInstance().showAd();
        }
    }
}
