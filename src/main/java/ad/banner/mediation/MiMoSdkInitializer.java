/*
 * Initializes the MiMo mediation SDK through a lazily created singleton and reports completion to
 * an InitCallback. init builds the SDK config from the package name and a stored device flag, logs
 * one tracking field, then passes appId and the app label to MiMoNewSdk.init. The listener stores
 * the outcome in initSucceeded, and initCount lets only the first response of a call reach the
 * callback. After a success, later calls skip the SDK and call back at once.
 */
package ad.banner.mediation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.probe.DeviceProbe;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.util.LogUtils;
import app.util.MainThread;
import ads.sdk.wrapper.AdManager;

public class MiMoSdkInitializer {
    public static MiMoSdkInitializer instance;
    /**
     * Set to 0 by each init call that reaches the SDK and raised by the first listener response,
     * so any further response for that call is ignored.
     */
    public int initCount;
    public boolean initSucceeded = false;
    public String logPrefix = Base64DecryptUtils.decrypt(new byte[0], 148);

    /**
     * Reads the application label through the package manager, returning an empty string if the
     * package lookup throws NameNotFoundException.
     */
    public String getAppName() {
        String appName = "";
        try {
            Context appContext = AdManager.getDefault().getApplication();
            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(appContext.getPackageName(), 0);
            return pm.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return appName;
        }
    }

    public static MiMoSdkInitializer getInstance() {
        if (instance == null) {
            instance = new MiMoSdkInitializer();
        }
        return instance;
    }

    public interface InitCallback {
        void onSuccess();
    }

    public boolean isInitSucceeded() {
        return this.initSucceeded;
    }

    public void init(String appId, final InitCallback callback) {
        // Once initialized, the SDK is not set up again, and the callback runs synchronously on
        // the caller's thread, unlike the main-thread post after an SDK response.
        if (this.initSucceeded) {
            if (callback != null) {
                callback.onSuccess();
            }
            String msg = this.logPrefix + HexDecryptUtils.decrypt(new byte[0], 64);
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[0], 70), msg);
            return;
        }
        this.initCount = 0;
        MIMOAdSdkConfig.Builder configBuilder = new MIMOAdSdkConfig.Builder();
        // Staging is chosen by comparing the running package name to one fixed name; every other
        // package gets a non-staging config.
        final boolean isStaging = TextUtils.equals(AdManager.getDefault().getApplication().getPackageName(), Base64DecryptUtils.decrypt(new byte[0], 199));
        String appName = getAppName();
        // Debug is enabled only when the stored flag equals exactly 1.
        MIMOAdSdkConfig mimoAdSdkConfig = configBuilder.setDebug(DeviceProbe.getStoredFlagInt() == 1).setStaging(isStaging).build();
        // The tracking action is built only to read one field for logging; any exception is
        // dropped so the SDK init below still runs.
        try {
            String cid = new BaseAction.Builder(AdManager.getDefault().getApplication()).action(HexDecryptUtils.decrypt(new byte[0], 107)).tagId("").triggerId("").build().mContent.optString(Base64DecryptUtils.decrypt(new byte[0], 113));
            String str = this.logPrefix + Base64DecryptUtils.decrypt(new byte[0], 98) + cid;
            LogUtils.info(HexDecryptUtils.decrypt(new byte[0], 114), str);
        } catch (Exception e) {
        }
        MiMoNewSdk.init(AdManager.getDefault().getApplication(), appId, appName, mimoAdSdkConfig, new IMediationConfigInitListener() {
            @Override
            public void onFailed(int i) {
                String msg = MiMoSdkInitializer.this.logPrefix + Base64DecryptUtils.decrypt(new byte[0], 19) + i;
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[0], 52), msg);
                if (MiMoSdkInitializer.this.initCount == 0) {
                    MiMoSdkInitializer.this.initCount++;
                    // A failure still calls onSuccess, so the callback signals that initialization
                    // ended; callers check isInitSucceeded, and a later init call retries because
                    // initSucceeded stays false.
                    MiMoSdkInitializer.this.initSucceeded = false;
                    MainThread.runOnMainThread(new Runnable() {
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
            public void onSuccess() {
                String msg = MiMoSdkInitializer.this.logPrefix + HexDecryptUtils.decrypt(new byte[0], 50);
                LogUtils.info(HexDecryptUtils.decrypt(new byte[0], 69), msg);
                if (MiMoSdkInitializer.this.initCount == 0) {
                    MiMoSdkInitializer.this.initCount++;
                    MiMoSdkInitializer.this.initSucceeded = true;
                    // The callback is posted through MainThread, whichever thread delivered this
                    // listener call.
                    MainThread.runOnMainThread(new Runnable() {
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
}
