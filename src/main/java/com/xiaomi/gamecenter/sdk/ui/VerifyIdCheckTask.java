/*
 * Runs a blocking request for the user's identity verification status and pushes the outcome into
 * MiAntiSDK. It builds a MessageRequestNewVerifyId from the activity's app entry, app id, user id,
 * session id and account id, then parses the JSON reply into a MessageVerifyId. A UserInfo is
 * built with the returned token. MiAntiSDK is updated only when the reply marks the user verified
 * or carries error code 407; any other outcome returns without touching it.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdCheckTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public VerifyIdCheckTask(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MessageRequestNewVerifyId requestNewVerifyId = new MessageRequestNewVerifyId(activity,
                MiVerifyActivity.getAppEntry(activity),
                MiCommplatform.getInstance().getMiAppInfo()
                        .getAppId(), MiVerifyActivity.getUserId(activity),
                MiVerifyActivity.getSessionId(activity),
                MiVerifyActivity.getAccountId(activity));
        // The reply is read synchronously; a null or empty string takes the first branch.
        String result = requestNewVerifyId.request();
        MessageVerifyId messageVerifyId = null;
        // -1: empty response, -2: malformed response, -3: no verify result
        int errCode = -1;
        boolean needVerify = false;
        String token = "";
        if (TextUtils.isEmpty(result)) {
            errCode = -1;
            needVerify = false;
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                messageVerifyId = new MessageVerifyId(jsonObject);
                errCode = messageVerifyId.getErrorCode();
                // needVerify takes the value of isVerified(); when it is true, the verified branch
                // below is chosen.
                needVerify = messageVerifyId.isVerified();
                token = messageVerifyId.getToken();
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 5), String.valueOf(errCode));
            } catch (JSONException e) {
                e.printStackTrace();
                errCode = -2;
            }
        }
        // An empty reply leaves messageVerifyId null, so errCode ends at -3 instead of -1 and the
        // task returns without updating MiAntiSDK.
        if (messageVerifyId == null) {
            errCode = -3;
        }
        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUserId(activity)),
                String.valueOf(MiVerifyActivity.getAccountId(activity)),
                MiVerifyActivity.getSessionId(activity));
        userInfo.setToken(token);
        // Example: a reply with isVerified() true reports event 2027 and marks the user verified
        // whatever errCode is. A reply with isVerified() false and errCode 407 marks the user
        // unverified. A reply with errCode 0 and isVerified() false returns here.
        if (needVerify) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setVerified(true);
        } else if (errCode == 407) {
            userInfo.setVerified(false);
        } else {
            return;
        }

        // Only the two branches that set the verified flag reach this point, and the package name
        // is set after the user info.
        MiAntiSDK.setUserInfo(userInfo);
        MiAntiSDK.setPackageName(activity.getPackageName());

    }
}
