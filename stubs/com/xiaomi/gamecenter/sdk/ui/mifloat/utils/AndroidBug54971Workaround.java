// Stand-in for the platform SDK's keyboard-height helper (outside code): only the listener type its callers use.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

public class AndroidBug54971Workaround {
    public interface KeyboardListener {
        void onKeyboardShow(int keyboardVisibleHeight);

        void onKeyboardHide(int keyboardVisibleHeight);
    }
}
