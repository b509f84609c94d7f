/*
 * Name and value pair used for both request headers and form parameters. The constructor rejects a
 * null name or a null value with IllegalArgumentException.
 */
package network;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class HeaderPair extends Pair<String, String> {
    public HeaderPair(String str, String str2) {
        super(str, str2);
        // Empty strings pass this check.
        if (str == null) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 154));
        } else if (str2 == null) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 80));
        }
    }

    public String getName() {
        return this.first;
    }

    public String getValue() {
        return this.second;
    }
}
