/*
 * Produces a random identifier by hashing the text of a fresh random UUID with Md5Utils.
 */
package app.ads.util;

import java.util.UUID;

public final class UniqueIdUtils {
    public static String generateId() {
        return Md5Utils.md5(UUID.randomUUID().toString());
    }
}
