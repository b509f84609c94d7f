/*
 * Implements each application and activity lifecycle callback of LifecycleCallbacks2 by forwarding
 * it to the OrderManager singleton, one call per callback with the arguments unchanged. This class
 * keeps no state of its own, so the timing and order of these calls are set by whoever invokes the
 * interface.
 */
package app.carrier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.service.LifecycleCallbacks2;

/**
 *  @功能描述   Activity生命周期切换监听
 */
@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallbacks2 {

    /**
     * 这里初始化服务类
     * @param context The context.
     */
    @Override
    public void init5(Context context) {
        // The context goes straight to OrderManager.init; no other setup happens here.
        OrderManager.getInstance().init(context);
    }

    @Override
    public void onActivityPause(Activity activity) {
        OrderManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        OrderManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResume(Activity activity) {
        OrderManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        OrderManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application application) {
        OrderManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        OrderManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request code, result code and result intent pass through untouched, so OrderManager
        // must match them to its own requests.
        OrderManager.getInstance().activityOnActivityResult(activity, requestCode,  resultCode,  data);
    }

    /**
     * 确保单例已创建。
     */
    @Override
    public void ensureInitialized() {
        // The returned instance is not kept; the call is made only for its side effect.
        OrderManager.getInstance();
    }
}
