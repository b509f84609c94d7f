/*
 * Keeps one shared session clock based on elapsedRealtime, so changes to the wall clock do not
 * affect it; elapsed time reads 0 until init has run.
 */
package app.util;

import android.os.SystemClock;

/**
 * Time since the session started (set by {@link KvStore#init}).
 */
public final class SessionTimer {
    private static final SessionTimer instance = new SessionTimer();
    private long startRealtime = -1;

    public static SessionTimer sharedInstance() {
        return instance;
    }

    public synchronized void init() {
        // Only the first init sets the start; later calls keep it.
        if (startRealtime < 0) {
            startRealtime = SystemClock.elapsedRealtime();
        }
    }

    public long getElapsedMillis() {
        return startRealtime < 0 ? 0 : SystemClock.elapsedRealtime() - startRealtime;
    }

    public int getElapsedSeconds() {
        return (int) (getElapsedMillis() / 1000);
    }
}
