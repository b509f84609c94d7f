// Stand-in for the platform SDK's anti-addiction module (outside code): keeps the player it is handed.
package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

public class MiAntiSDK {
    public static UserInfo userInfo;
    public static String packageName;

    public static void setUserInfo(UserInfo info) { userInfo = info; }
    public static void setPackageName(String name) { packageName = name; }
}
