/*
 * Immutable name-value pair built on the platform Pair that rejects a null name or value when
 * constructed; AdItem uses these as request headers and as form-body fields.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.net.http;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class AbstractDownloadTask extends Pair<String, String> {

    public AbstractDownloadTask(String n, String v) {
        super(n, v);

        // The checks run after super, so a pair with a null part throws and is never handed to the
        // caller.
        if (null == n)
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 207));
        if (null == v)
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 252));
    }

    public String getKey() {
        return first;
    }

    public String getValue() {
        return second;
    }

}
