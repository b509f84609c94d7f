// Stand-in for the platform SDK's floating-ball position (outside code).
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

public class MiFloatPosition {
    private int x, y;

    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
}
