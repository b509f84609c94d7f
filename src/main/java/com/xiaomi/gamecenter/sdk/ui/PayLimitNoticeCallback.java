/*
 * Handles the two buttons of a PayLimitNoticeDialog in the pay list flow. Cancelling reports a
 * failed payment with code 3106 through PayListActivity.payFailed. Confirming resumes the payment
 * only when the stored expected string matches a fixed decoded value.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

public class PayLimitNoticeCallback implements PayLimitNoticeDialog.OnActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity.PayListActivityListener activityListener;
    /**
     * Compared in onConfirm; a null or non-matching value makes confirmation do nothing.
     */
    public final String expected;

    public PayLimitNoticeCallback(PayListActivity.PayListActivityListener activityListener, String expected) {
        this.activityListener = activityListener;
        this.expected = expected;
    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayListActivity.payFailed(activityListener.activity, 3106,
                HexDecryptUtils.decrypt(new byte[]{}, 112));
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // equals is called on the decoded constant, so a null expected gives false rather than an
        // exception.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 62).equals(expected)) {
            PayListActivity.continuePay(activityListener.activity);
        }
    }
}
