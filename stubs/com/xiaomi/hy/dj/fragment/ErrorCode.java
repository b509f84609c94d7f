// Stand-in for the platform pay plugin's error codes (outside code).
package com.xiaomi.hy.dj.fragment;

public class ErrorCode {
    public static final int ErrorCodeLoginFail = 1;
    public static final int ErrorCodePayCancel = 2;
}
