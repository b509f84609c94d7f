/*
 * Closes a pay list screen after the real-name step and reports the payment as failed with code
 * -1001 in both outcomes. Success and failure differ only in the message passed to
 * PayListActivity.payFailed.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListExitListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListExitListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The activity is finished before the failure is reported, the reverse of the order used
        // by PayListCallbackListener, so payFailed receives an activity whose finish has already
        // been requested.
        activity.finish();
        activity.overridePendingTransition(0, 0);
        PayListActivity.payFailed(activity, -1001,
                Base64DecryptUtils.decrypt(new byte[]{}, 77));
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
        PayListActivity.payFailed(activity, -1001,
                Base64DecryptUtils.decrypt(new byte[]{}, 246));
    }
}
