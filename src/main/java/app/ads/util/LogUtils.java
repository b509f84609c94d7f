/*
 * Wraps android.util.Log in a level-gated logger. Each public method compares the shared static
 * logLevel with its own priority constant and builds a tag from a prefix, the caller's tag, the
 * optional userTag and sessionId, and a thread label. Plain messages are then split into slices of
 * at most MAX_LOG_LENGTH characters. Throwable variants append a stack trace with IP addresses
 * masked and send it in one call. logLevel, userTag and sessionId are public static state that
 * callers change at any time.
 */
package app.ads.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LogUtils {

    /**
     * Captured once when the class loads. buildTag compares the current thread's id with it to
     * give main-thread entries a fixed label.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String logPrefix = HexDecryptUtils.decrypt(new byte[]{}, 89);

    public static final int ERROR = 0;
    public static final int WARN = 1;
    public static final int INFO = 2;
    public static final int DEBUG = 3;
    public static final int VERBOSE = 4;
    /**
     * Higher than every priority constant, so when setDebugEnabled stores it, every level check
     * passes.
     */
    public static final int ALL = 1000;
    /**
     * Longest slice, in characters, that printChunked hands to a single Log call.
     */
    public static final int MAX_LOG_LENGTH = 3000;
    /**
     * Higher numbers mean more output, because a call prints only when logLevel is at least its
     * own constant. With the WARN default, only ERROR and WARN calls print.
     */
    public static int logLevel = WARN;
    public static String userTag;
    /**
     * volatile, so a value set on one thread becomes visible to buildTag running on other threads.
     */
    public static volatile String sessionId;
    /**
     * Appends the prefix, the caller's tag and the closing text, then the userTag and the
     * sessionId, each only when it is non-empty, and finally the thread label. On a worker thread
     * the label is the thread's name, or its numeric id when the name is empty.
     */
    public static String buildTag(String tag) {
        String threadName;
        if (mainThreadId == Thread.currentThread().getId()) {
            threadName = Base64DecryptUtils.decrypt(new byte[]{}, 218);
        } else {
            threadName = TextUtils.isEmpty(Thread.currentThread().getName()) ?
                String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        }
        
        StringBuilder tagBuilder = new StringBuilder();
        tagBuilder.append(logPrefix)
                  .append(HexDecryptUtils.decrypt(new byte[]{}, 172))
                  .append(tag)
                  .append(Base64DecryptUtils.decrypt(new byte[]{}, 29));
        
        if (!TextUtils.isEmpty(userTag)) {
            tagBuilder.append(userTag)
                      .append(Base64DecryptUtils.decrypt(new byte[]{}, 41));
        }
        
        if (!TextUtils.isEmpty(sessionId)) {
            tagBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 192))
                      .append(sessionId)
                      .append(HexDecryptUtils.decrypt(new byte[]{}, 9))
                      .append(Base64DecryptUtils.decrypt(new byte[]{}, 192));
        }
        
        tagBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 169));
        tagBuilder.append(threadName)
                  .append(Base64DecryptUtils.decrypt(new byte[]{}, 5));
        return tagBuilder.toString();
    }

    public static void printChunked(String tag, String message, int priority) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        
        // Counts only the full slices, so the loop makes one extra pass for the remainder. A
        // 7000-character message gives chunkCount 2 and slices 0–3000, 3000–6000 and 6000–7000.
        // With exactly 6000 characters, the third pass has start equal to end and is skipped.
        final int chunkCount = message.length() / MAX_LOG_LENGTH;
        
        for (int i = 0; i <= chunkCount; i++) {
            int start = i * MAX_LOG_LENGTH;
            int end = Math.min(message.length(), (i + 1) * MAX_LOG_LENGTH);
            
            if (start < end) {
                String chunk = message.substring(start, end);
                
                // A priority outside ERROR through VERBOSE, such as ALL, matches no case and
                // prints nothing.
                switch (priority) {
                    case ERROR:
                        android.util.Log.e(tag, chunk);
                        break;
                    case WARN:
                        android.util.Log.w(tag, chunk);
                        break;
                    case INFO:
                        Log.i(tag, chunk);
                        break;
                    case DEBUG:
                        android.util.Log.d(tag, chunk);
                        break;
                    case VERBOSE:
                        Log.v(tag, chunk);
                        break;
                }
            }
        }
    }

    /**
     * ERROR is 0, so this check passes for any non-negative logLevel.
     */
    public static void error(String tag, String message) {
        if (logLevel >= ERROR) {
            printChunked(buildTag(tag), message, ERROR);
        }
    }

    public static void warn(String tag, String message) {
        if (logLevel >= WARN) {
            printChunked(buildTag(tag), message, WARN);
        }
    }

    public static void info(String tag, String message) {
        if (logLevel >= INFO) {
            printChunked(buildTag(tag), message, INFO);
        }
    }

    public static void debug(String tag, String message) {
        if (logLevel >= DEBUG) {
            printChunked(buildTag(tag), message, DEBUG);
        }
    }

    // IP addresses in the stack trace are masked before logging.
    public static String formatThrowable(String message, Throwable throwable) {
        // Android returns an empty string for a null throwable, so the result is then just the
        // message and the separator.
        String stackTrace = Log.getStackTraceString(throwable);
        stackTrace = Patterns.IP_ADDRESS.matcher(stackTrace).replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 3));
        return message + Base64DecryptUtils.decrypt(new byte[]{}, 192) + stackTrace;
    }

    /**
     * Throwable variants pass the whole text to Log in a single call and do not split it at
     * MAX_LOG_LENGTH.
     */
    public static void error(String tag, String message, Throwable throwable) {
        if (logLevel >= ERROR) {
            android.util.Log.e(buildTag(tag), formatThrowable(message, throwable));
        }
    }

    public static void warn(String tag, String message, Throwable throwable) {
        if (logLevel >= WARN) {
            android.util.Log.w(buildTag(tag), formatThrowable(message, throwable));
        }
    }

    public static void info(String tag, String message, Throwable throwable) {
        if (logLevel >= INFO) {
            Log.i(buildTag(tag), formatThrowable(message, throwable));
        }
    }

    public static void debug(String tag, String message, Throwable throwable) {
        if (logLevel >= DEBUG) {
            android.util.Log.d(buildTag(tag), formatThrowable(message, throwable));
        }
    }

    /**
     * Enabling stores ALL so that every level prints. Disabling restores the WARN default, not any
     * level that was set directly before.
     */
    public static void setDebugEnabled(boolean enabled) {
        logLevel = enabled ? ALL : WARN;
    }

    /**
     * Appends the toString of each non-null element with no separator and logs the result at
     * DEBUG. Null elements are skipped and a null array logs nothing. The level is checked before
     * the string is built, so disabled output does no string work.
     */
    public static void debugObjects(String tag, Object... objects) {
        if (logLevel >= DEBUG && objects != null) {
            StringBuilder builder = new StringBuilder();
            for (Object obj : objects) {
                if (obj != null) {
                    builder.append(obj.toString());
                }
            }
            debug(tag, builder.toString());
        }
    }
}
