/*
 * Registers an InstallReceiver on the Application for two actions that are limited to one data
 * scheme. This runs on the worker pool because isMainThread returns false. The registered flag is
 * per instance, so it only stops a repeat registration through the same object.
 */
package app.startup;

import ad.install.InstallReceiver;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 注册安装广播接收器
 */
public class ReceiverInitTask implements InitTask {
    public boolean registered;

    @Override
    public void init(Application app) {
        if (!registered) {
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 121));
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 243));
            // Once a filter declares a scheme, a broadcast matches only if its intent carries data
            // with that scheme.
            filter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 213));
            // targetSdk 34: a receiver registered at run time names whether it is exported
            if (Build.VERSION.SDK_INT >= 33) {
                app.registerReceiver(new InstallReceiver(), filter, Context.RECEIVER_EXPORTED);
            } else {
                app.registerReceiver(new InstallReceiver(), filter);
            }
        }
    }

    @Override
    public boolean isMainThread() {
        return false;
    }
}
