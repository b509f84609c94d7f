/*
 * Holds one static EventCallback that dispatchEvent forwards each (type, pkg, config) triple to,
 * and logs an error when no callback is set. It also declares static native entry points whose
 * bodies live in native code.
 */
package com.obvelia;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class NativeCallbackBridge {

    /**
     * Shared by all callers. Passing null to setCallback makes later dispatches log instead.
     */
    private static EventCallback callback;

    public interface EventCallback {
        void onEvent(int type, String pkg, String config);
    }

    public static void setCallback(EventCallback cb) {
        callback = cb;
    }

    public static void dispatchEvent(int type, String pkg, String config) {
        // The field is read once into a local, so a concurrent setCallback cannot null it between
        // the check and the call.
        EventCallback current = callback;
        if (current != null) {
            current.onEvent(type, pkg, config);
        } else {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 156),
                    HexDecryptUtils.decrypt(new byte[]{}, 171));
        }
    }

    public static native void IqPMi(String eventType, String pkg, String value, String extra);

    public static native void DUMMBkfRJEDFCL(int flag);
    public static native void iHjbgx(int key, int value);
    public static native void OrEyBTW();
    public static native void jnPSwLTRwEJVzyYtYLJS();
    public static native void nsQsACPVXUWIPNt();
    public static native void plDALRomdMCF();
    public static native void vopuOrsOxnyoMfpte();
    public static native void tyEAjCNvbdMrXHt(int id, int subId);
    public static native void SfIrKw(int mode);
    public static native void TrlctH(int category, float scale);
}
