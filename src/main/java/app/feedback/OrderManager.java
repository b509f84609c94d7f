/*
 * Stores and reads a few string values in the shared KvStore, using keys that are decoded on every
 * call. The manager keeps no state of its own beyond the lazily created singleton. Save methods
 * turn their input into a string by concatenation, and load methods return an empty string when a
 * key is absent.
 */
package app.feedback;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.KvStore;

public class OrderManager {
    public static OrderManager instance;

    // The context is not used; values live in the shared key-value store.
    public static OrderManager getInstance(Context context) {
        // The instance is created on the first call, and every later call returns that same
        // instance.
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    public void saveText(String text) {
        String key = Base64DecryptUtils.decrypt(new byte[]{
        }, 147);
        // Concatenating with "" stores a null text as the four-character string "null" rather than
        // as null.
        String mText = "" + text;
        KvStore.putString(key, mText);
    }

    public String loadText() {
        String key = HexDecryptUtils.decrypt(new byte[]{
        }, 22);
        return KvStore.getString(key, "");
    }

    public void saveNumber(int number) {
        String key = HexDecryptUtils.decrypt(new byte[]{
        }, 81);
        // The int is stored as decimal text, so 42 is written as "42".
        KvStore.putString(key, "" + number);
    }

    public void saveValue(String value) {
        String key = HexDecryptUtils.decrypt(new byte[]{
        }, 61);
        KvStore.putString(key, "" + value);
    }

    public String loadValue() {
        String key = HexDecryptUtils.decrypt(new byte[]{
        }, 198);
        // An absent key yields "" rather than null.
        return KvStore.getString(key, "");
    }
}
