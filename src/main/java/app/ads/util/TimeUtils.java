package app.ads.util;

public final class TimeUtils {
    public static int SECOND_MILLIS = 0;
    public static int MINUTE_MILLIS = 0;
    public static int HOUR_MILLIS = 0;
    public static int DAY_MILLIS = 0;

    static {
        SECOND_MILLIS = 1000;
        MINUTE_MILLIS = SECOND_MILLIS * 60;
        HOUR_MILLIS = MINUTE_MILLIS * 60;
        DAY_MILLIS = 24 * HOUR_MILLIS;
    }

    public static boolean isTimeExpired(long timestampMs, long durationMs) {
        // True when the timestamp lies more than durationMs away from now, in either direction.
        return Math.abs(System.currentTimeMillis() - timestampMs) > durationMs;
    }
}
