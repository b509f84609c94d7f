// Stand-in for the game-center login/pay platform SDK entry (outside code, no registry serves it).
// Login answers "not logged in" until a test's own call (logIn) gives it an account; billing answers
// unpaid until a test's own call (setPaid) makes it pay. Nothing reaches a server.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.pay.PayResultListener;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;

import java.util.ArrayList;
import java.util.List;

public class MiCommplatform {
    public static final int LOGIN_FAILED = -102;
    public static final int PAY_FAILED = -18003;
    public static final int EXIT_CONFIRMED = 10001;

    private static MiCommplatform instance;
    private static MiAccountInfo account;
    private static boolean paid;
    public boolean userAgreed;
    public final List<MiBuyInfo> payRequests = new ArrayList<>();
    public final List<MiReportOrder> reportedOrders = new ArrayList<>();
    public PayListActivity lastPayScreen;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) instance = new MiCommplatform();
        return instance;
    }

    /** A test's own call: the next logins answer this account. */
    public static void logIn(String uid, String nickname, String session) {
        account = new MiAccountInfo(uid, nickname, session);
    }

    /** A test's own call: the next payments answer paid (true) or unpaid (false). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void reset() {
        instance = null;
        account = null;
        paid = false;
        MiAntiSDK.userInfo = null;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (account == null) {
            listener.finishLoginProcess(LOGIN_FAILED, null);
        } else {
            // As the platform does: after a login its floating ball shows on the game's activity.
            com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager.getInstance().createFloat(activity);
            com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager.getInstance().showFloat();
            listener.finishLoginProcess(0, account);
        }
    }

    public static boolean isPaid() {
        return paid;
    }

    /** As the platform does, a pay goes through its pay-list screen, which checks the player's real name first. */
    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        payRequests.add(info);
        lastPayScreen = new PayListActivity();
        CallModel.put(lastPayScreen.callKey, (PayResultListener) (code, msg) -> listener.finishPayProcess(code));
        PayListActivity.open(lastPayScreen);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_CONFIRMED);
    }

    public void miReportOrder(MiReportOrder order) {
        reportedOrders.add(order);
    }

    private final MiAppInfo appInfo = new MiAppInfo();

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }
}
