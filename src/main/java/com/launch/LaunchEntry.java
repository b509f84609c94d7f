package com.launch;

/**
 * The launch point the SDK calls once it is ready to show ads: remembers that, and when, the launch happened.
 */
public final class LaunchEntry {
    public static boolean launched;
    public static long launchTime;

    private LaunchEntry() {
    }

    public static synchronized void start() {
        if (launched) {
            return;
        }
        launched = true;
        launchTime = System.currentTimeMillis();
    }
}
