package app.ads.sdk.bridge.core.util;

import app.ads.util.LogUtils;

/**
 * The ad SDK's log, the same as {@link LogUtils}.
 */
public class AdLogger extends LogUtils {
}
