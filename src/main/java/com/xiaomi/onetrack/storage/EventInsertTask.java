/*
 * Runnable that writes a batch of events through ConfigManager.writeRecords when run, first
 * logging the list if debug logging is on.
 */
package com.xiaomi.onetrack.storage;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class EventInsertTask implements Runnable {
  public final ArrayList events;
  
  public final ConfigManager store;
  
  public EventInsertTask(ConfigManager configManager, ArrayList list) {
    this.store = configManager;
    this.events = list;
  }
  
  public void run() {
    // The check avoids building a message that stringifies the whole list when debugging is off.
    if (Logger2.debugEnabled)
      Logger2.debug(HexDecryptUtils.decrypt(new byte[] {}, 46), HexDecryptUtils.decrypt(new byte[] {}, 220) + this.events); 
    ConfigManager.writeRecords(this.store, this.events);
  }
}
