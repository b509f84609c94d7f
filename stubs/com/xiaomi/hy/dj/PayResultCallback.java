// Stand-in for the platform pay plugin's result callback type (outside code).
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onSuccess(String msg);

    void onError(int errCode, String error);
}
