// Stand-in for the ad SDK's record registry (com.qq.e.comm.plugin.core.record.RecordRegistry): one record per key and type.
package com.qq.e.comm.plugin.core.record;

import java.util.HashMap;
import java.util.Map;

public final class RecordRegistry {
    private static final Map<String, Object> RECORDS = new HashMap<>();

    public static synchronized <T> T get(String key, Class<T> type) {
        String name = key + "/" + type.getName();
        Object record = RECORDS.get(name);
        if (record == null) {
            try {
                record = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            RECORDS.put(name, record);
        }
        return type.cast(record);
    }
}
