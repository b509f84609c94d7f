/*
 * Finishes a pay list screen once real-name verification ends, whichever way it ends. Both
 * outcomes remove the activity's call entry from CallModel and pass the stored result code and a
 * fixed message to the optional PayResultListener. They then close the activity without a
 * transition animation; only the message differs between success and failure.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayResultListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListCallbackListener implements OnRealNameVerifyProcessListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reported unchanged on both success and failure; only the message string carries the outcome.
     */
    public final int resultCode;
    public final PayResultListener resultCallback;
    public final PayListActivity activity;

    public PayListCallbackListener(PayListActivity activity,
                                   PayResultListener resultCallback,
                                   int resultCode) {
        this.activity = activity;
        this.resultCallback = resultCallback;
        this.resultCode = resultCode;
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The entry is removed before the callback runs, so a listener that looks the call up
        // again will not find it.
        CallModel.remove(PayListActivity.getCallKey(activity));
        if (null != resultCallback) {
            resultCallback.onResult(resultCode, HexDecryptUtils.decrypt(new byte[]{}, 11));
        }
        activity.finish();
        // Passing 0 for both animations closes the screen with no transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallModel.remove(PayListActivity.getCallKey(activity));
        if (null != resultCallback) {
            resultCallback.onResult(resultCode,
                    Base64DecryptUtils.decrypt(new byte[]{}, 44));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
