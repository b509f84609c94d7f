// Stand-in for the platform SDK's real-name (ID) verify screen (outside code): only the members its helpers call.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

public class MiVerifyActivity extends Activity {
    public Object appEntry;
    public long userId;
    public String sessionId;
    public long accountId;

    public static Object getAppEntry(MiVerifyActivity a) { return a.appEntry; }
    public static long getUserId(MiVerifyActivity a) { return a.userId; }
    public static String getSessionId(MiVerifyActivity a) { return a.sessionId; }
    public static long getAccountId(MiVerifyActivity a) { return a.accountId; }
}
