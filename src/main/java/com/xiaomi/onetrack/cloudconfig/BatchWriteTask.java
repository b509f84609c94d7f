/*
 * Runnable that passes a list of config items to ConfigManager.persistConfigs for its owner, first
 * logging the list when debug logging is on.
 */
package com.xiaomi.onetrack.cloudconfig;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class BatchWriteTask implements Runnable {

    public final ArrayList items;
    public final ConfigManager owner;

    public BatchWriteTask(ConfigManager cm, ArrayList list) {
        owner = cm;
        items = list;
    }

    @Override
    public void run() {
        // The check keeps the whole list from being turned into a string when debug output is off.
        if (Logger2.debugEnabled) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 57) + items);
        }

        ConfigManager.persistConfigs(owner, items);
    }
}
