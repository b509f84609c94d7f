// Stand-in for the platform SDK's real-name check listener type (outside code).
package com.xiaomi.gamecenter.sdk;

public interface OnRealNameVerifyProcessListener {
    void closeProgress();

    void onSuccess();

    void onFailure();
}
