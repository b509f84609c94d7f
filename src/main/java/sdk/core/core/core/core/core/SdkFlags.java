/*
 * Two process-wide static switches, false until something assigns them.
 */
package sdk.core.core.core.core.core;

public class SdkFlags {
    public static boolean enabledFlag;
    public static boolean verboseFlag;

}
