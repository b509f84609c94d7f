/*
 * Holds one row read by RecordQueryTask: key, payload text, timestamp, flags and parsed extras.
 * Its toString labels each field and quotes key, payload and extras.
 */
package com.xiaomi.onetrack.storage;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

/**
 * 数据库记录
 */
public class StoredRecord {
    public String key;
    public String payload;
    public long timestamp;
    /**
     * Set by RecordQueryTask from ConfigManager.getRate applied to extras, not read from a column.
     * extras stays null when the stored extras text is empty.
     */
    public long flags;
    public JSONObject extras;

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 185) + key + '\''
                + Base64DecryptUtils.decrypt(new byte[]{}, 40) + flags
                + Base64DecryptUtils.decrypt(new byte[]{}, 74) + timestamp
                + HexDecryptUtils.decrypt(new byte[]{}, 239) + payload + '\''
                + HexDecryptUtils.decrypt(new byte[]{}, 133) + extras + '\'' +
                '}';
    }
}
