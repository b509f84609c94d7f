/*
 * Writes tagged lines to Logcat, gated by the static threshold level: errors and exceptions are
 * written at 0 and above, debug at 3 and above, so with the default of 1 debug output is skipped.
 * buildMessage turns a caller tag into a full tag naming the current thread, and logChunked splits
 * long messages into pieces of at most 3000 characters, one log call each.
 */
package app.landing;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Logger2 {
    public static String tag;

    /**
     * Set in the static block so buildMessage can tell the main thread from other threads by id.
     */
    public static long mainThreadId = 0;
    public static int level = 1;

    static {
        tag = Base64DecryptUtils.decrypt(new byte[]{}, 195);
        mainThreadId = Looper.getMainLooper().getThread().getId();
    }

    /**
     * The main thread gets a fixed decoded name; any other thread is named by its name, or by its
     * numeric id when the name is empty.
     */
    public static String buildMessage(String supTag) {
        String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 243);
        if (mainThreadId != java.lang.Thread.currentThread().getId()) {
            threadName = TextUtils.isEmpty(java.lang.Thread.currentThread().getName()) ? String.valueOf(java.lang.Thread.currentThread().getId()) : Thread.currentThread().getName();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(tag).append(Base64DecryptUtils.decrypt(new byte[]{}, 207));
        sb.append(supTag).append(Base64DecryptUtils.decrypt(new byte[]{}, 151));

        String user = null;
        if (!TextUtils.isEmpty(user)) {
            sb.append(user).append(HexDecryptUtils.decrypt(new byte[]{102}, 75));
        }
        String level = null;
        if (!TextUtils.isEmpty(level)) {
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 245))
                    .append(level).append(Base64DecryptUtils.decrypt(new byte[]{}, 41))
                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 19));
        }
        // The thread name sits between decoded delimiters at the end of the tag.
        sb.append(HexDecryptUtils.decrypt(new byte[]{-18}, 181)).append(threadName).append(Base64DecryptUtils.decrypt(new byte[]{}, 148));


        return sb.toString();
    }

    public static void logError(String supTag, String msg) {
        if (level >= 0)
            logChunked(buildMessage(supTag), msg, 0);
    }

    /**
     * Digits matching an IP address pattern in the stack trace are replaced with a decoded string
     * before logging. The trace goes out in a single Log.e call, not through logChunked, so very
     * long traces are not split.
     */
    public static void logException(String supTag, String msg, Throwable throwable) {
        if (level >= 0) {
            supTag = buildMessage(supTag);
            String stack = Log.getStackTraceString(throwable);
            stack = Patterns.IP_ADDRESS.matcher(stack).replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 192));
            Log.e(supTag, msg + Base64DecryptUtils.decrypt(new byte[]{}, 106) + stack);
        }
    }

    public static void logDebug(String supTag, String msg) {
        if (level >= 3)
            logChunked(buildMessage(supTag), msg, 3);
    }

    /**
     * Null values are skipped and the rest are joined with no separator, so callers must pass
     * their own separator strings.
     */
    public static void logDebugValues(String supTag, Object... objects) {
        if (level >= 3) {
            StringBuilder sb = new StringBuilder();
            for (Object object : objects) {
                if (null != object)
                    sb.append(object.toString());
            }
            logDebug(supTag, sb.toString());
        }
    }

    /**
     * A null or empty message writes nothing. The loop runs length / 3000 + 1 times and start <
     * end skips an empty last piece: 6000 characters give pieces 0 to 3000 and 3000 to 6000 with
     * the third skipped, while 6500 give a third piece of 500. A priority outside 0 to 4 writes
     * nothing.
     */
    public static void logChunked(String tag, String msg, int priority) {
        if (TextUtils.isEmpty(msg)) return;

        // 设置最大长度限制为3000
        final int MAX_LENGTH = 3000;

        // 分割消息
        for (int i = 0; i <= msg.length() / MAX_LENGTH; i++) {
            int start = i * MAX_LENGTH;
            int end = Math.min(msg.length(), (i + 1) * MAX_LENGTH);

            if (start < end) {
                String chunk = msg.substring(start, end);

                // 根据日志级别打印分割后的消息
                switch (priority) {
                    case 0: // error
                        Log.e(tag, chunk);
                        break;
                    case 1: // warn
                        Log.w(tag, chunk);
                        break;
                    case 2: // info
                        Log.i(tag, chunk);
                        break;
                    case 3: // debug
                        Log.d(tag, chunk);
                        break;
                    case 4: // verbose
                        Log.v(tag, chunk);
                        break;
                }
            }
        }
    }

}
