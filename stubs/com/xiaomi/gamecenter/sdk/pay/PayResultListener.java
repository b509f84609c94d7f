// Stand-in for the platform SDK's pay result listener type (outside code).
package com.xiaomi.gamecenter.sdk.pay;

public interface PayResultListener {
    void onResult(int code, String msg);
}
