package adsdk.core.base.internal.impl.util;

import app.ads.util.LogUtils;

/**
 * The ad request's log, the same as {@link LogUtils}; debug takes the message in parts.
 */
public class Logger extends LogUtils {

    public static void debug(String tag, String... parts) {
        debugObjects(tag, (Object[]) parts);
    }
}
