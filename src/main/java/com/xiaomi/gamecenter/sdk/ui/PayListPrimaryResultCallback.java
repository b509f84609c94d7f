/*
 * Receives the result of a payment started from the pay list, records a numbered tracking event
 * for the outcome, and then hands the result to PayListActivity. Success is tracked as 3083 and
 * forwarded with its message to paySuccess. Errors are tracked as 3085 when the code is 185 and as
 * 3084 otherwise, and they always reach payFailed with the original code and text.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayListPrimaryResultCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListPrimaryResultCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType(HexDecryptUtils.decrypt(new byte[]{}, 195)).build());
        PayListActivity.paySuccess(activity, msg);
    }

    @Override
    public void onError(int errCode, String error) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode), error}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only this code gets its own event: errCode 185 records 3085, while 184 or -1 records
        // 3084.
        if (errCode == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3085)
                    .eventType(Base64DecryptUtils.decrypt(new byte[]{}, 238)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3084)
                    .eventType(HexDecryptUtils.decrypt(new byte[]{}, 154)).build());
        }
        // Runs for every error code after tracking, so the activity sees the error whichever event
        // was recorded.
        PayListActivity.payFailed(activity, errCode, error);
    }
}
