/*
 * Logs each view of the verification screen that gains focus at error level, appending the view's
 * string form to a fixed message; losing focus logs nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class VerifyFocusListener implements View.OnFocusChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public VerifyFocusListener(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Logging happens only when PatchProxy did not handle the call and hasFocus is true; the
        // boolean is boxed as a Byte of 1 or 0 for the proxy call.
        if (!PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported && hasFocus) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 40) + v);
        }
    }
}
