// Stand-in for the platform SDK's real-name status request (outside code): reaches no server and answers
// nothing ("").
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public class MessageRequestNewVerifyId {
    public MessageRequestNewVerifyId(Context context, Object appEntry, String appId, long userId, String sessionId,
                                     long accountId) {
    }

    public String request() {
        return "";
    }
}
