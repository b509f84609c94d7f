// Stand-in for the platform SDK's pay-limit notice dialog (outside code): only its action listener type.
package com.xiaomi.gamecenter.sdk.verifyid;

public class PayLimitNoticeDialog {
    public interface OnActionListener {
        void onCancel();

        void onConfirm();
    }
}
