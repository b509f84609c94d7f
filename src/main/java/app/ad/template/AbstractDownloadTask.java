/*
 * Lazily creates one shared instance that sets up the MiMo mediation SDK and reports the outcome
 * through a CDKeyDialog callback. If initialized is already set, start answers the callback and
 * returns. Otherwise it resets pendingCount, builds an MIMOAdSdkConfig from the package name and
 * launch count, logs a value read from a BaseAction's content, and then calls MiMoNewSdk.init. The
 * listener acts only on its first result after start: it sets initialized and posts the callback
 * through ContextResultCallback. getAppName supplies the label passed to the SDK.
 */
package app.ad.template;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.core.common.ad.util.ContextResultCallback;
import app.core.common.ad.util.Logger4;
import app.ad.template.SdkInitializer;

public class AbstractDownloadTask {

    public static AbstractDownloadTask mInstance;//单例模式 对象
    /**
     * Counts init results handled since the last start; start resets it to 0, and both listener
     * methods act only while it is still 0.
     */
    public int pendingCount ;
    public String appName = HexDecryptUtils.decrypt(new byte[]{}, 227);
    /**
     * Set true only by the listener's onSuccess; while true, start skips SDK setup entirely.
     */
    public boolean initialized = false;

    public static AbstractDownloadTask getInstance() {
        //当前对象为空的时候再new，非线程安全
        if (mInstance == null) {
            mInstance = new AbstractDownloadTask();
        }
        //其实就是在静态方法创建成员变量 单例模式
        return mInstance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void start(String appId, final CDKeyDialog callback) {
        // Repeat calls after a successful init run the callback synchronously on the caller's
        // thread, unlike the posted callback in the listener.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }

            String mesage = appName + HexDecryptUtils.decrypt(new byte[]{}, 70);
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 151), mesage);
            return;
        }
        pendingCount = 0;

        // 包名与指定包名一致时使用测试环境
        boolean isStaging = TextUtils.equals(SdkInitializer.getInstance().getApplication().getPackageName(), Base64DecryptUtils.decrypt(new byte[]{}, 131));
        // This local shadows the field: the device's application label goes to the SDK, while
        // this.appName only prefixes log messages.
        String appName = getAppName();
        // Debug is on only when DeviceInfo reports a launch count of exactly 1; a count of 2 gives
        // false.
        boolean isDebug = DeviceInfo.getLaunchCount() == 1;
        MIMOAdSdkConfig adSdkConfig = new MIMOAdSdkConfig.Builder().setDebug(isDebug).setStaging(isStaging).build();

        // Reads one value from a built BaseAction's content only to log it; any exception is
        // swallowed, so this step cannot stop init.
        try {
            String contentValue = new BaseAction.Builder(SdkInitializer.getInstance().getApplication())
                    .action(HexDecryptUtils.decrypt(new byte[]{}, 167))
                    .tagId("")
                    .triggerId("")
                    .build().mContent.optString(HexDecryptUtils.decrypt(new byte[]{}, 221));
            String logTag1 = HexDecryptUtils.decrypt(new byte[]{}, 214);
            String message1 = this.appName + Base64DecryptUtils.decrypt(new byte[]{}, 119) + contentValue;
            Logger4.log(logTag1, message1);
        } catch (Exception e) {
        }

        MiMoNewSdk.init(SdkInitializer.getInstance().getApplication(), appId, appName, adSdkConfig, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                String message = AbstractDownloadTask.this.appName + HexDecryptUtils.decrypt(new byte[]{}, 137);
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 169), message);
                // 只回调一次
                if (pendingCount == 0) {
                    pendingCount++;
                    initialized = true;
                    // The callback is handed to ContextResultCallback instead of running directly
                    // inside the SDK listener.
                    ContextResultCallback.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int i) {
                String message = AbstractDownloadTask.this.appName + Base64DecryptUtils.decrypt(new byte[]{}, 67) + i;
                Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 79), message);
                // 只回调一次
                if (pendingCount == 0) {
                    pendingCount++;
                    // A failed init leaves initialized false, so a later start call tries the
                    // whole setup again.
                    initialized = false;
                    ContextResultCallback.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Looks up this package's ApplicationInfo and returns its label, or an empty string if the
     * package name is not found.
     */
    public String getAppName() {
        try {
            Context context = SdkInitializer.getInstance().getApplication();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            String appName = packageManager.getApplicationLabel(applicationInfo).toString();
            return appName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return "";
    }

    /**
     * Callback that start invokes when an init attempt ends or init had already succeeded.
     */
    public interface CDKeyDialog {
        void onSuccess();
    }
}
