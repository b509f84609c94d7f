/*
 * Gets a string from a bound remote service, keyed by the calling app's package name, a hex digest
 * of its first signing certificate and a caller-supplied status. One instance lives in
 * InstanceHolder. query binds the service on first use and blocks the calling worker thread on
 * logLock until the connection callback stores the proxy in assistant or three seconds pass, then
 * hands off to guodo_jiankong. The package name and digest are computed once and cached in appPkg
 * and appSig. isAppInstalled separately checks that the service's package is present.
 */
package sdk.core.core.core.core.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.repackage.a.a.a.a_2;

public class CDKeyDialog {
    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first touched, so the instance is created lazily and only
         * once; the private constructor stops other instances being made.
         */
        public static final CDKeyDialog instance = new CDKeyDialog();
    }

    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected; query uses
     * null to decide whether it must bind.
     */
    public a_2 assistant = null;
    public String appPkg = null;
    /**
     * Filled on the first guodo_jiankong call so later calls skip the PackageManager work; it
     * stays null when package info, signatures or the digest are unavailable, so the lookup is
     * tried again next call.
     */
    public String appSig = null;
    /**
     * Monitor shared by query, which waits on it, and onServiceConnected, which notifies it.
     */
    public final Object logLock = new Object();
    public ServiceConnection svrConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The proxy from a_2.a_3.a is stored before notifying, so query sees assistant set
            // once it wakes.
            assistant = a_2.a_3.a(service);
            // Wakes up the thread waiting in query()
            synchronized (logLock) {
                logLock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // After a disconnect the next query call binds again.
            assistant = null;
        }
    };

    private CDKeyDialog() {
    }

    /**
     * Caches the package name and the digest of its first signing certificate,
     * then asks the bound service for the value.
     *
     * @param context
     *            Context
     * @param status
     *            String
     * @return the service's answer, or an empty string
     */
    public final String guodo_jiankong(Context context, String status) throws RemoteException {
        String appPkgName = this.appPkg;

        if (TextUtils.isEmpty(this.appPkg)) {
            this.appPkg = context.getPackageName();
            appPkgName = this.appPkg;
        }

        if (TextUtils.isEmpty(this.appSig)) {
            PackageManager packageMgr = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageMgr.getPackageInfo(appPkgName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A failed lookup leaves packageInfo null, which is handled the same as having no
            // signatures.
            Signature[] arrayOfSignature = packageInfo == null ? null : packageInfo.signatures;

            String resultStr = null;
            if (arrayOfSignature != null && arrayOfSignature.length > 0) {

                Signature appSignature = arrayOfSignature[0];
                // The algorithm name comes from Base64DecryptUtils; if MessageDigest rejects it,
                // no digest is made and appSig stays null.
                String algorithm = Base64DecryptUtils.decrypt(new byte[] {}, 198);
                byte[] byteArray = appSignature.toByteArray();

                MessageDigest messageDigestInstance = null;
                try {
                    messageDigestInstance = MessageDigest.getInstance(algorithm);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                if (messageDigestInstance != null) {
                    byte[] digestData = messageDigestInstance.digest(byteArray);

                    // Two lowercase hex digits per byte
                    StringBuilder stringBuilder = new StringBuilder();
                    for (byte dataByte : digestData) {
                        // OR-ing 0x100 forces three hex digits so substring(1, 3) keeps a leading
                        // zero: byte 0x0A gives 0x10A, "10a", then "0a"; byte -1 gives 0x1FF,
                        // "1ff", then "ff".
                        stringBuilder.append(Integer.toHexString(dataByte & 0xFF | 0x100).substring(1, 3));
                    }

                    resultStr = stringBuilder.toString();
                }
            }

            this.appSig = resultStr;
        }

        // appSig is passed even when null; a null or empty reply becomes "" so callers never
        // receive null.
        String result = ((a_2.a_3.a_4) assistant).a(appPkgName, appSig, status);
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * Binds the service if needed and queries it. Must not run on the main thread.
     *
     * @param context
     *            Context
     * @param status
     *            String
     * @return the service's answer, or an empty string
     */
    public synchronized String query(Context context, String status) {
        // The main thread is refused because the bind below may block for up to three seconds, and
        // Android delivers the connection callback on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[] {}, 129));

        if (assistant == null) {
            Intent svrIntent = new Intent();
            // An explicit component plus an action, both from Base64DecryptUtils, name the service
            // to bind.
            svrIntent.setComponent(new ComponentName(Base64DecryptUtils.decrypt(new byte[] {}, 56),
                    Base64DecryptUtils.decrypt(new byte[] {}, 192)));
            svrIntent.setAction(Base64DecryptUtils.decrypt(new byte[] {}, 51));

            // If bindService returns false nothing waits, assistant stays null and an empty string
            // is returned.
            if (context.bindService(svrIntent, svrConn, Context.BIND_AUTO_CREATE)) {
                // Waits up to three seconds for the connection callback
                synchronized (logLock) {
                    try {
                        // wait ends on notify, on timeout or spuriously, so assistant is checked
                        // afterwards rather than assuming a connection.
                        logLock.wait(3000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (assistant == null) {
                return "";
            } else {
                try {
                    return guodo_jiankong(context, status);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        } else {
            // Already connected: the cached proxy is reused without rebinding.
            try {
                return guodo_jiankong(context, status);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Checks that the service's package is installed with a version code of at least 1.
     *
     * @param context
     *            Context
     * @return boolean
     */
    public boolean isAppInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Package name from Base64DecryptUtils; if it is not installed, NameNotFoundException
        // leads to false.
        String packageName = Base64DecryptUtils.decrypt(new byte[] {}, 158);
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // API 28 added getLongVersionCode and deprecated versionCode, so the newer call is
            // used where available.
            if (Build.VERSION.SDK_INT >= 28) {
                return packageInfo != null && packageInfo.getLongVersionCode() >= 1L;
            }
            return packageInfo != null && packageInfo.versionCode >= 1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

}
