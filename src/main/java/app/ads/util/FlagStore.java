/*
 * Keeps one boolean flag as a string in a PrefsStore. The store is created lazily and shared
 * through the static instance field.
 */
package app.ads.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class FlagStore {
    public static PrefsStore instance;

    /**
     * A true forceFlag skips the store, so it is not created or read.
     */
    public static boolean isFlagEnabledOrForced(boolean forceFlag) {
        if (forceFlag) {
            return true;
        } else {
            return isFlagEnabled();
        }
    }

    public static boolean isFlagEnabled() {
        if (instance == null) {
            // The store name here and the one in setFlag come from separate decrypt calls, and
            // whichever method runs first decides which store instance holds.
            instance = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 207));
        }

        // The flag is on only when the stored string equals the expected one exactly.
        if (TextUtils.equals(instance.getString(HexDecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 154)), HexDecryptUtils.decrypt(new byte[]{}, 4)) == true) {
            return true;
        } else {
            return false;
        }
    }

    public static void setFlag(boolean turnOn) {
        if (instance == null) {
            instance = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 240));
        }

        instance.putString(Base64DecryptUtils.decrypt(new byte[]{}, 239), turnOn ? HexDecryptUtils.decrypt(new byte[]{}, 47) : HexDecryptUtils.decrypt(new byte[]{}, 46));
    }
}
