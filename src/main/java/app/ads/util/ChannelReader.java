/*
 * Loads a class by name at runtime and calls its static method that takes a Context to get a
 * string, then logs the result.
 */
package app.ads.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ChannelReader {
    public static String readChannel(Context context) {
        Class<?> cls;
        String str = null;
        // A missing class, a missing method, a failing call or a non-String result each return
        // null. A failure while logging is ignored, and the value is still returned.
        try {
            cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 24));
        } catch (Exception unused) {
            return str;
        }
        try {
            str = (String) cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 157), Context.class).invoke(null, context);
        } catch (Exception unused2) {
            return str;
        }
        try {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 163) + str);
        } catch (Exception unused3) {
        }
        return str;
    }
}
