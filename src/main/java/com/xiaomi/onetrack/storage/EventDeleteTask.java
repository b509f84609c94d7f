/*
 * Deletes one event row by id on whatever thread runs it. When run, it takes the writable database
 * from the ConfigManager's helper and issues one parameterised delete.
 */
package com.xiaomi.onetrack.storage;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class EventDeleteTask implements Runnable {
  public final String eventId;
  
  public final ConfigManager store;
  
  public EventDeleteTask(ConfigManager configManager, String id) {
    this.store = configManager;
    this.eventId = id;
  }
  
  public void run() {
    try {
      SQLiteDatabase sQLiteDatabase = ConfigManager.getDbHelper(this.store).getWritableDatabase();
      String str = HexDecryptUtils.decrypt(new byte[] {}, 66);
      // The id is bound as the only selection argument rather than spliced into the SQL, and zero
      // matching rows is not an error.
      sQLiteDatabase.delete(Base64DecryptUtils.decrypt(new byte[] {}, 82), str, new String[] { this.eventId });
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
}
