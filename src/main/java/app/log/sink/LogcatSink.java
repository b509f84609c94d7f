/*
 * Writes log entries to Android logcat, putting this sink's own tag in front of the caller's tag.
 * An entry is written when the sink is enabled or when Log.isLoggable allows that level for the
 * sink's tag. In the isLoggable case the message is also prefixed with the caller's simple class
 * name, method name and line number, taken from the thread stack. The level selects the matching
 * Log method.
 */
package app.log.sink;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LogcatSink implements LogSink {
    /**
     * The programmer should match with `Log.isLoggable(String, int level)`
     */
    public String tag = HexDecryptUtils.decrypt(new byte[]{}, 122);
    public boolean enabled = true;

    @Override
    public void write(int level, String tag, String message, Throwable throwable) {
        // isLoggable is checked for every call, so a disabled sink still writes when the system
        // log level for its tag allows the level.
        boolean isLoggable = Log.isLoggable(this.tag, level);
        if (enabled || isLoggable) {
            if (isLoggable) {
                //current thread stack element
                StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[5];
                String className = stackTraceElement.getClassName();
                String methodName = stackTraceElement.getMethodName();
                int lineNumber = stackTraceElement.getLineNumber();
                StringBuilder sb = new StringBuilder();
                // Only the text after the last separator is kept. If there is no separator,
                // lastIndexOf returns -1 and the whole class name is used.
                sb.append(className.substring(className.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 62)) + 1))
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 47))
                        .append(methodName)
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 123))
                        .append(lineNumber)
                        .append(HexDecryptUtils.decrypt(new byte[]{}, 190))
                        .append(message);
                message = sb.toString();
            }
            tag = this.tag + tag;
            switch (level) {
                case Log.VERBOSE:
                    Log.v(tag, message, throwable);
                    break;
                case Log.DEBUG:
                    Log.d(tag, message, throwable);
                    break;
                case Log.INFO:
                    Log.i(tag, message, throwable);
                    break;
                case Log.WARN:
                    Log.w(tag, message, throwable);
                    break;
                case Log.ERROR:
                    Log.e(tag, message, throwable);
                    break;
                default:
                    // Any other level is logged at info, and the throwable is dropped.
                    Log.i(tag, message);
                    break;
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
