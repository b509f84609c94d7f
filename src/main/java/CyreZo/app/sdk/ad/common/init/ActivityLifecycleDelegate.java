/*
 * Registers a broadcast receiver on the application that turns debug logging on or off for both
 * this library's logger and the Mimo SDK. Initialization runs off the main thread, because
 * isMainThreadInit returns false. Each received action is compared with two action strings: one
 * disables logging, the other enables it, and any other action is ignored.
 */
package CyreZo.app.sdk.ad.common.init;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.MimoSdk;

import CyreZo.app.sdk.ad.common.util.ExtendedCallback;

@SuppressLint("LongLogTag")
public class ActivityLifecycleDelegate implements ModuleInitializer {
    /**
     * Set before registering, so a second init call on the same instance registers nothing; a new
     * instance starts with it false.
     */
    public boolean registered;

    @Override
    public boolean isMainThreadInit() {
        return false;
    }

    @Override
    public void init(Application application) {
        if (!registered) {
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 141));
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 35));
            // targetSdk 34: a receiver registered at run time names whether it is exported
            if (Build.VERSION.SDK_INT >= 33) {
                // The overload that takes an export flag, and the RECEIVER_EXPORTED constant,
                // exist from API 33; older versions use the two-argument overload instead.
                application.registerReceiver(new ActionReceiver(), filter, Context.RECEIVER_EXPORTED);
            } else {
                application.registerReceiver(new ActionReceiver(), filter);
            }
        }
    }

    // Switches debug logging off or on depending on the received action.
    public static final class ActionReceiver extends BroadcastReceiver {
        public ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent ends handling early, so nothing is changed or logged.
            if (context == null) {
                return;
            }
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            String TAG;
            String msg;
            // The first action disables logging in both places and then picks a tag and message.
            // The second action is checked only if the first does not match, and it enables
            // logging.
            if (TextUtils.equals(action, HexDecryptUtils.decrypt(new byte[]{}, 9))) {
                ExtendedCallback.setLogEnabled(false);
                MimoSdk.setDebugOn(false);
                TAG = HexDecryptUtils.decrypt(new byte[]{}, 183);
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 50);
            } else {
                // An action that matches neither string returns here and leaves the logging state
                // unchanged.
                if (!TextUtils.equals(action, HexDecryptUtils.decrypt(new byte[]{}, 78))) {
                    return;
                }
                ExtendedCallback.setLogEnabled(true);
                MimoSdk.setDebugOn(true);
                TAG = Base64DecryptUtils.decrypt(new byte[]{}, 112);
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 174);
            }
            // The confirmation goes through Log.e directly, so it is printed even when the
            // library's own logging has just been switched off.
            Log.e(TAG, msg);
        }
    }
}
