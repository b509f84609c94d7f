// Stand-in for the platform SDK's pending-call registry (outside code): keeps pay listeners by call key.
package com.xiaomi.gamecenter.sdk.entry;

import java.util.HashMap;
import java.util.Map;

public class CallModel {
    private static final Map<String, Object> calls = new HashMap<>();

    public static void put(String key, Object listener) { calls.put(key, listener); }
    public static Object get(String key) { return calls.get(key); }
    public static void remove(String key) { calls.remove(key); }
}
