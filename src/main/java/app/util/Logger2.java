package app.util;

// Log calls of the app's own classes, handed on to LogUtils
public final class Logger2 {

    private Logger2() {
    }

    public static void debug(String tag, String message) {
        LogUtils.debug(tag, message);
    }

    public static void info(String tag, String message) {
        LogUtils.info(tag, message);
    }

    public static void warn(String tag, String message) {
        LogUtils.warn(tag, message);
    }
}
