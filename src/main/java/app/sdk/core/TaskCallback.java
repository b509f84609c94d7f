/*
 * Invoked once by PollTask.run when the polled task fires.
 */
package app.sdk.core;

public interface TaskCallback {
    void onFinish();
}
