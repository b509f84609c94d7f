/*
 * Registers a receiver for two actions on the Application that switches a debug mode at run time.
 * Each handled broadcast sets both FlagStore's flag and MimoSdk's debug switch to the same value,
 * then writes one error-level log line. Registration runs on the worker pool because isMainThread
 * returns false.
 */
package app.startup;

import app.ads.util.FlagStore;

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

/**
 * mimo debug 广播接收器 init task
 */
@SuppressLint("LongLogTag")
public class MimoReceiverInitTask implements InitTask {
    /**
     * The guard is per instance, so it only stops a second registration through the same object;
     * initAll creates a new instance on each call.
     */
    public boolean registered;

    @Override
    public void init(Application app) {
        if (!registered) {
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 152));
            // targetSdk 34: a receiver registered at run time names whether it is exported
            if (Build.VERSION.SDK_INT >= 33) {
                // Registered on the Application, so the receiver stays active for the life of the
                // process rather than for any one screen.
                app.registerReceiver(new DebugReceiver(), filter, Context.RECEIVER_EXPORTED);
            } else {
                app.registerReceiver(new DebugReceiver(), filter);
            }
        }
    }

    @Override
    public boolean isMainThread() {
        return false;
    }

    /**
     * Static nested class, so it holds no reference to the task that registered it.
     */
    public static final class DebugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (ctx == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            String txt = "";
            String tag = "";
            // The first compared action turns debug off in both places and the second turns it on.
            if (TextUtils.equals(action, HexDecryptUtils.decrypt(new byte[]{}, 180))) {
                FlagStore.setFlag(false);
                MimoSdk.setDebugOn(false);
                tag = HexDecryptUtils.decrypt(new byte[]{}, 18);
                txt = HexDecryptUtils.decrypt(new byte[]{}, 206);
            } else if (TextUtils.equals(action, HexDecryptUtils.decrypt(new byte[]{}, 215))) {
                FlagStore.setFlag(true);
                MimoSdk.setDebugOn(true);
                tag = HexDecryptUtils.decrypt(new byte[]{}, 152);
                txt = Base64DecryptUtils.decrypt(new byte[]{}, 104);
            } else {
                // Any other action leaves both switches unchanged and logs nothing.
                return;
            }
            Log.e(tag, txt);
        }

    }
}
