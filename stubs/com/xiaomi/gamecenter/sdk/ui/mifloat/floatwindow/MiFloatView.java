// Stand-in for the platform SDK's floating-ball view (outside code): only the members the SDK's floating-ball
// pieces call.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

public class MiFloatView extends FrameLayout {
    public enum STATUS { NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO }

    public interface FloatListener {
        void onFloatClick();

        void onDisableEnd();
    }

    public STATUS status = STATUS.NORMAL;
    private boolean animating;
    private FloatListener floatListener;
    private AndroidBug54971Workaround.KeyboardListener keyboardListener;
    private final ImageView iconView;
    private int floatX, floatY;

    public MiFloatView(Context context) {
        super(context);
        iconView = new ImageView(context);
        addView(iconView);
    }

    public static String getLogTag() { return "MiFloatView"; }
    public static FloatListener getFloatListener(MiFloatView v) { return v.floatListener; }
    public static AndroidBug54971Workaround.KeyboardListener getKeyboardListener(MiFloatView v) { return v.keyboardListener; }
    public static ImageView getIconView(MiFloatView v) { return v.iconView; }
    public static boolean isAnimating(MiFloatView v) { return v.animating; }
    public static void setAnimating(MiFloatView v, boolean b) { v.animating = b; }

    public int getFloatX() { return floatX; }
    public int getFloatY() { return floatY; }
    public int getFloatWidth() { return getWidth(); }
    public int getFloatHeight() { return getHeight(); }
    public boolean isAtLeft() { return status == STATUS.LEFT_HIDE; }
    public boolean isAtRight() { return status == STATUS.RIGHT_HIDE; }
    public void refreshState() { }
    public void updateLocation() { }
    public void prepareShow() { }
    public void restore() { status = STATUS.NORMAL; }
    public void stopAnimations() { clearAnimation(); animating = false; }
    public void showFromLeft() { }
    public void showFromRight() { }

    public void updatePosition(int x, int y) {
        floatX = x;
        floatY = y;
    }
}
