/*
 * Continues or aborts a payment depending on real-name verification. On success it starts the
 * payment through PayListActivity.startPay. On failure it reports code -1001 with a fixed message
 * through payFailed.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListRealNameCallback implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListRealNameCallback(PayListActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing; this listener reacts only to the final outcome.
     */
    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayListActivity.startPay(activity);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses the same -1001 code as PayListExitListener, so the two paths cannot be told apart
        // by code alone.
        PayListActivity.payFailed(activity, -1001,
                HexDecryptUtils.decrypt(new byte[]{},
                        185));
    }
}
