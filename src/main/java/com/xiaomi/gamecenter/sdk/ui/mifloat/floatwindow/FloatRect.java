/*
 * Holds a rectangle's size and top-left position in public mutable fields. Its toString joins
 * width, height, left and top between decoded labels and ends with a closing brace.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * 浮动窗口矩形区域
 */
public class FloatRect {
    /**
     * None of the four fields is validated, so zero or negative sizes and positions are stored and
     * printed as given.
     */
    public int width;
    public int height;
    public int left;
    public int top;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String toString() {
        // A supported PatchProxy result supplies the returned string, and the fields are then not
        // read at all.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return Base64DecryptUtils.decrypt(new byte[]{}, 92) + width + Base64DecryptUtils.decrypt(new byte[]{}, 129) + height
                + Base64DecryptUtils.decrypt(new byte[]{}, 230) + left + Base64DecryptUtils.decrypt(new byte[]{}, 57) + top + "}";
    }
}
