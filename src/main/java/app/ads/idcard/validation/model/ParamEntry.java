/*
 * Mutable key/value pair of strings with setters for both fields, a getter for the value only, and
 * a toString that quotes each field.
 */
package app.ads.idcard.validation.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 参数实体类
 */
public class ParamEntry {
    /**
     * 参数Key
     */
    public String key;
    /**
     * 参数Value
     */
    public String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Each field is wrapped in single quotes after its own fixed prefix, and the text ends with a
     * closing brace.
     */
    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 212) + key + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 13) + value + '\'' +
                '}';
    }
}
