package app.startup;

import ad.install.InstallReceiver;

import android.app.Application;
import android.content.IntentFilter;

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
            filter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 213));
            app.registerReceiver(new InstallReceiver(), filter);
        }
    }

    @Override
    public boolean isMainThread() {
        return false;
    }
}
