/*
 * Relays keyboard show and hide events from the workaround helper's KeyboardListener interface to
 * the keyboard listener held by the float view. Each event is logged with its visible height
 * first. When the float view has no listener, the event only produces the log.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

public class FloatKeyboardListener implements AndroidBug54971Workaround.KeyboardListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public FloatKeyboardListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onKeyboardShow(int keyboardVisibleHeight) {
        if (PatchProxy.proxy(new Object[]{keyboardVisibleHeight}, this, changeQuickRedirect, false, 1303, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 110) + keyboardVisibleHeight);
        // The float view's listener is optional, so each event is guarded. The height is passed
        // through unchanged: an input of 600 is forwarded as 600.
        if (MiFloatView.getKeyboardListener(floatView) != null) {
            MiFloatView.getKeyboardListener(floatView).onKeyboardShow(keyboardVisibleHeight);
        }
    }

    @Override
    public void onKeyboardHide(int keyboardVisibleHeight) {
        if (PatchProxy.proxy(new Object[]{keyboardVisibleHeight}, this, changeQuickRedirect, false, 1304, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 25) + keyboardVisibleHeight);
        // Same guard as onKeyboardShow. The hide event forwards the height it was given rather
        // than substituting zero.
        if (MiFloatView.getKeyboardListener(floatView) != null) {
            MiFloatView.getKeyboardListener(floatView).onKeyboardHide(keyboardVisibleHeight);
        }
    }
}
