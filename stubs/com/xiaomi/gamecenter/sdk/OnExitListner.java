// Stand-in for the game-center platform SDK's exit listener (outside code; the SDK spells it this way).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
