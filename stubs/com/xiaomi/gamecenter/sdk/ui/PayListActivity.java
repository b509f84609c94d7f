// Stand-in for the platform SDK's pay-list screen (outside code): only the members its callbacks call. A pay first
// checks the player's real name: a player the anti-addiction record holds as unverified goes to real-name
// verification, which reaches no server here and so fails through the platform's PayListRealNameCallback. A pay ends
// with the code and message kept on the screen and handed to the pay listener registered under its call key
// (CallModel); billing itself stays unpaid unless a test's own MiCommplatform.setPaid(true) says otherwise.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayResultListener;

public class PayListActivity extends Activity {
    public static class PayListActivityListener {
        public final PayListActivity activity;

        public PayListActivityListener(PayListActivity activity) {
            this.activity = activity;
        }
    }

    public String callKey = "pay";
    public Integer resultCode;
    public String resultMessage;
    public boolean payStarted;

    public static String getCallKey(PayListActivity a) { return a.callKey; }

    /** The screen's first step: the real-name check, then billing. */
    public static void open(PayListActivity a) {
        if (MiAntiSDK.userInfo != null && !MiAntiSDK.userInfo.verified) {
            new PayListRealNameCallback(a).onFailure();
        } else {
            startPay(a);
        }
    }

    public static void startPay(PayListActivity a) {
        a.payStarted = true;
        // billing's answer reaches the screen through the platform's own result callback
        PayListPrimaryResultCallback billing = new PayListPrimaryResultCallback(a);
        if (MiCommplatform.isPaid()) billing.onSuccess("");
        else billing.onError(MiCommplatform.PAY_FAILED, "");
    }

    public static void continuePay(PayListActivity a) { startPay(a); }

    public static void paySuccess(PayListActivity a, String msg) { finishWith(a, 0, msg); }

    public static void payFailed(PayListActivity a, int code, String msg) { finishWith(a, code, msg); }

    private static void finishWith(PayListActivity a, int code, String msg) {
        a.resultCode = code;
        a.resultMessage = msg;
        Object listener = CallModel.get(a.callKey);
        CallModel.remove(a.callKey);
        if (listener instanceof PayResultListener) {
            ((PayResultListener) listener).onResult(code, msg);
        }
        a.finish();
    }
}
