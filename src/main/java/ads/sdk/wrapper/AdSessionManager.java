package ads.sdk.wrapper;

import app.util.SessionTimer;

/**
 * When the current session started.
 */
public class AdSessionManager {

    // wall-clock millis of the session start (SessionTimer counts from it)
    public static long getStartTime() {
        return System.currentTimeMillis() - SessionTimer.sharedInstance().getElapsedMillis();
    }
}
