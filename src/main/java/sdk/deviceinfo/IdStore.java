/*
 * Keeps a single string id in a PrefsStore whose name, like both keys, comes from a decrypt call;
 * readId passes an empty-string default.
 */
package sdk.deviceinfo;

import app.ads.util.PrefsStore;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class IdStore {
    public static PrefsStore store = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{},104));

    public static String readId() {
        return store.getString(Base64DecryptUtils.decrypt(new byte[]{},25), "");
    }

    public static void saveId(String uniqueId) {
        store.putString(Base64DecryptUtils.decrypt(new byte[]{},27), uniqueId);
    }
}
