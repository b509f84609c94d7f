/*
 * Links a re-login, started by PayCallback after result -102, back to the payment: success
 * re-issues the same purchase with retry disabled, and failure ends it with status 1 through
 * onAdResult.
 */
package com.sdk.bridge;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class PayRetryCallback implements PaySdkBridge.LoginCallback {
    private final PayCallback payCallback;

    public PayRetryCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onSuccess(String msg) {
        payCallback.bridge.doUniPay(payCallback.activity, payCallback.settings, payCallback.buyInfo, false);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        payCallback.settings.setStatusText(HexDecryptUtils.decrypt(new byte[]{}, 49));
        payCallback.settings.setStatus(1);
        payCallback.bridge.onAdResult(payCallback.settings);
    }
}
