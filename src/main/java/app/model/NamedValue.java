/*
 * A mutable pair of name and value strings whose toString wraps both in fixed text, each quoted
 * with single quotes.
 */
package app.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class NamedValue {

    public String name;
    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{},69)+name+"'"+ Base64DecryptUtils.decrypt(new byte[]{},35)+value+"'}";
    }
}
