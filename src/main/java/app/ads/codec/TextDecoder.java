/*
 * Passes a value to CachePathResolver.prefixPath and returns that result unchanged.
 */
package app.ads.codec;

import app.util.CachePathResolver;

public class TextDecoder {
    public static String decode(String value) {

        return CachePathResolver.prefixPath(value);
    }
}
