/*
 * Wraps android.util.Log with a global threshold, a composite tag and chunked output. Each entry
 * point first checks logLevel, then builds its tag through formatTag, which joins the shared
 * logTag prefix, the caller's tag and a label for the current thread. The text is then written
 * through printLog or directly with Log.e. logException also masks IP addresses in the stack trace
 * before writing it.
 */
package landing.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class AppLog {
    // log相关
    public static int logLevel = 1;
    /**
     * Captured once at class load, so formatTag can recognise the main thread by comparing thread
     * ids.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 232);

    public static String formatTag(String tag) {
        Thread current = Thread.currentThread();
        String threadName;
        // The main thread gets a fixed label. A thread with an empty name falls back to its
        // numeric id, and any other thread uses its own name.
        if (mainThreadId == current.getId()) {
            threadName = HexDecryptUtils.decrypt(new byte[]{}, 22);
        } else if (TextUtils.isEmpty(current.getName())) {
            threadName = String.valueOf(current.getId());
        } else {
            threadName = current.getName();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(logTag);
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 97));
        builder.append(tag);
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 174));
        // 附加字段当前始终为空，以下两段不会输出
        if (!TextUtils.isEmpty(null)) {
            builder.append((String) null);
            builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 83));
        }
        if (!TextUtils.isEmpty(null)) {
            builder.append(HexDecryptUtils.decrypt(new byte[]{}, 246));
            builder.append((String) null);
            builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 250));
            builder.append(HexDecryptUtils.decrypt(new byte[]{}, 225));
        }
        return builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 35)).append(threadName)
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 8)).toString();
    }

    /**
     * Skipped unless logLevel is at least 3. With the default level of 1, no tag is formatted and
     * nothing is printed.
     */
    public static void logDebug(String tag, String msg) {
        if (logLevel >= 3) {
            printLog(formatTag(tag), msg, 3);
        }
    }

    /**
     * 按 3000 字符分段输出，level: 0=error, 1=warn, 2=info, 3=debug, 4=verbose
     */
    public static void printLog(String tag, String msg, int level) {
        // Null or empty messages produce no output at all.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Example: a 7000-character message gives chunkCount 2 and slices 0-3000, 3000-6000 and
        // 6000-7000. A message of exactly 6000 also gives chunkCount 2, but its third slice has
        // start equal to end and is skipped.
        int chunkCount = msg.length() / 3000;
        for (int index = 0; index <= chunkCount; index++) {
            int start = index * 3000;
            int end = Math.min(msg.length(), (index + 1) * 3000);
            if (start < end) {
                String chunk = msg.substring(start, end);
                switch (level) {
                    case 0:
                        Log.e(tag, chunk);
                        break;
                    case 1:
                        Log.w(tag, chunk);
                        break;
                    case 2:
                        Log.i(tag, chunk);
                        break;
                    case 3:
                        Log.d(tag, chunk);
                        break;
                    case 4:
                        Log.v(tag, chunk);
                        break;
                    // Levels outside 0 to 4 print nothing, even though the message was sliced.
                    default:
                        break;
                }
            }
        }
    }

    public static void logException(String tag, String msg, Throwable e) {
        // Errors pass any threshold of 0 or more, so only a negative logLevel silences them.
        if (logLevel >= 0) {
            String fullTag = formatTag(tag);
            // 堆栈中的 IP 地址被替换掉
            String trace = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(e))
                    .replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 125));
            // Message, separator and masked trace go out as one Log.e call, so long traces are not
            // split the way printLog splits them.
            Log.e(fullTag, msg + Base64DecryptUtils.decrypt(new byte[]{}, 126) + trace);
        }
    }

    /**
     * Null parts are dropped rather than written as text, and the concatenation is only built when
     * debug output is enabled.
     */
    public static void logDebugConcat(String tag, Object... parts) {
        if (logLevel >= 3) {
            StringBuilder builder = new StringBuilder();
            for (Object part : parts) {
                if (part != null) {
                    builder.append(part.toString());
                }
            }
            logDebug(tag, builder.toString());
        }
    }

    public static void logError(String tag, String msg) {
        if (logLevel >= 0) {
            printLog(formatTag(tag), msg, 0);
        }
    }
}
