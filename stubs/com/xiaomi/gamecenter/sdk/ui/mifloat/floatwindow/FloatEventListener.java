// Stand-in for the platform SDK's floating-ball touch event listener type (outside code).
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

public interface FloatEventListener {
    void onTouchDown();

    void onPositionChanged(int x, int y);

    void onDragStart();

    void onClick();

    void onDragEnd();

    void onTouchUp();
}
