/*
 * Binds to an external identifier service and asks it for an ID, passing the caller's package name
 * and a hex digest of its first signing certificate. fetchId reuses the binder when one is held;
 * otherwise it binds and blocks up to three seconds on lock until onServiceConnected notifies.
 * Package name and digest are cached in fields after the first query. isServiceInstalled checks
 * separately, through PackageManager, whether the service package is present.
 */
package identifier.core;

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

import com.xiaomi.onetrack.util.oaid.aidl.IIdentifierProvider;

public class ServiceClient {

    /**
     * Set by the connection callbacks and cleared on disconnect, so fetchId rebinds after the
     * service dies.
     */
    public IIdentifierProvider service = null;

    public String packageName = null;

    /**
     * Lowercase hex digest, computed once; stays null and is recomputed on later calls if it could
     * not be built.
     */
    public String signatureDigest = null;

    /**
     * Monitor used only to hand the connected event from the binder callback to the thread waiting
     * in fetchId.
     */
    public final Object lock = new Object();

    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            service = IIdentifierProvider.IdentifierProviderStub.asInterface(iBinder);
            synchronized (lock) {
                lock.notify();
            }
        }
    };

    private ServiceClient() {
        // do nothing
    }

    /**
     * Holder class, so the single instance is created the first time InstanceHolder is used.
     */
    public static class InstanceHolder {
        public static final ServiceClient instance = new ServiceClient();
    }

    /**
     * Synchronized, so concurrent callers are handled one at a time and cannot bind twice at once.
     * Every failure path returns an empty string.
     */
    public synchronized String fetchId(Context context, String type) {
        // The bind wait below blocks, so calls on the main thread are rejected with
        // IllegalStateException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 178));
        }
        if (service != null) {
            try {
                return queryFromService(context, type);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 132)));
        intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 127));
        // The wait happens only when bindService accepted the request; otherwise service stays
        // null and "" is returned.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            synchronized (lock) {
                try {
                    // Times out after 3000 ms, and interruption is only logged, so the null check
                    // below decides the result.
                    lock.wait(3 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (service == null) {
            return "";
        }
        try {
            String id = queryFromService(context, type);
            return id;
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    public final String queryFromService(Context context, String type) throws RemoteException {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        // The package name is set just above, so pkgName here is the caller's own package.
        if (TextUtils.isEmpty(signatureDigest)) {
            String pkgName = packageName;
            Signature[] signatures = null;
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                signatures = pi.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String signature = null;
            if (signatures != null && signatures.length > 0) {
                byte[] input = signatures[0].toByteArray();
                try {
                    MessageDigest digest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 168));
                    if(null != digest){
                        byte[] digestBytes = digest.digest(input);
                        StringBuilder hexString = new StringBuilder();
                        for (byte b : digestBytes) {
                            // Masking and OR-ing 0x100 always yield three hex digits, keeping two:
                            // b=0x0A gives 0x10A, "10a", "0a"; b=-1 gives 0x1FF, "1ff", "ff".
                            String hex = Integer.toHexString(0xFF & b | 0x100).substring(1, 3);
                            hexString.append(hex);
                        }
                        signature = hexString.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            signatureDigest = signature;
        }
        // The remote call receives the package name, the digest (possibly null) and the type; an
        // empty or null reply becomes "".
        String id = ((IIdentifierProvider.IdentifierProviderStub.IdentifierProviderProxy) service).getIdentifier(packageName, signatureDigest, type);
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        return id;
    }

    /**
     * Returns true only when the service package is found with a version code of at least 1. On
     * API 28 and up the long version code is read; older releases use the int field.
     */
    public boolean isServiceInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String pkgName = Base64DecryptUtils.decrypt(new byte[]{}, 60);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                if (pi == null || pi.getLongVersionCode() < 1) {
                    return false;
                } else {
                    return true;
                }
            } else {
                PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                if (pi != null && pi.versionCode >= 1) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


}
