/*
 * Takes one log entry: an android.util.Log priority level, a tag, a message and an optional
 * throwable.
 */
package app.log.sink;

public interface LogSink {
    void write(int level, String tag, String message, Throwable throwable);
}
