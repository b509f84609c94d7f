/*
 * The id is a random UUID made when the class loads, so it stays the same for the life of the
 * process.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/** One session id per process run. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
