/*
 * Mutable key and value string pair implementing TrackedData. The setters assign directly, and
 * toString quotes both values after decrypted labels and ends with a brace.
 */
package app.singleton;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.sdk.base.module.bridge.track.data.TrackedData;

public class KeyValue implements TrackedData {

    public String key;
    public String value;

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 204) + key + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 107) + value + '\'' + '}';
    }
}
