/*
 * Receives the outcome of a MiCommplatform unified payment and turns the result code into a status
 * on the shared ReaderSettings, which it then hands to PaySdkBridge.onAdResult. The bridge creates
 * one instance per payment in doUniPay. It passes the activity and MiBuyInfo so that a -102 result
 * can log in again and re-issue the same purchase. A successful payment is also reported to the
 * SDK as a delivered order under the settings summary.
 */
package com.sdk.bridge;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.util.LogUtils;
import app.carrier.ReaderSettings;

public class PayCallback implements OnPayProcessListener {
    public final PaySdkBridge bridge;
    public final ReaderSettings settings;
    /**
     * When false, a -102 result ends with no status change and no onAdResult call; the retry path
     * passes false, so each purchase gets at most one re-login.
     */
    public final boolean allowRetry;
    public final Activity activity;
    public final MiBuyInfo buyInfo;
    public PayCallback(PaySdkBridge bridge,
                ReaderSettings settings,
                boolean allowRetry,
                Activity activity, MiBuyInfo buyInfo) {

        this.bridge = bridge;
        this.settings = settings;
        this.allowRetry = allowRetry;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(int i) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 35),
                Base64DecryptUtils.decrypt(new byte[]{}, 15) + i);
        // Mapping: -18004 and -12 give status 2, zero gives status 0, -102 starts a re-login, and
        // every other code gives status 1.
        switch (i) {
            case -18004:
            case -12:
                settings.setStatusText(HexDecryptUtils.decrypt(new byte[]{}, 134));
                settings.setStatus(2);
                bridge.onAdResult(settings);
                break;
            case -102:
                if (allowRetry == true) {
                    bridge.login(activity, new PayRetryCallback(this));
                }
                break;
            default:
                if (i == 0) {
                    settings.setStatusText(Base64DecryptUtils.decrypt(new byte[]{}, 221));
                    settings.setStatus(0);
                    bridge.onAdResult(settings);
                    // The reported order id is settings.getSummary(), the same value doPay set as
                    // the order id, so the report matches the purchase.
                    bridge.reportOrder(settings.getSummary(), Base64DecryptUtils
                            .decrypt(new byte[]{}, 145), true);
                } else {
                    settings.setStatusText(Base64DecryptUtils.decrypt(new byte[]{}, 220));
                    settings.setStatus(1);
                    bridge.onAdResult(settings);
                }
                break;
        }
    }
}
