// Stand-in for the game-center platform SDK's pay listener (outside code).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
