/*
 * Pins an activity to the fixed orientation that matches how the device is held now, remembers
 * what it had requested before, and later puts every pinned activity back. lockActivity stores the
 * old request in savedOrientations, and restoreAllOrientations replays that map and empties it, so
 * a restore undoes every lock made since the last restore. lockOrientation and restoreOrientation
 * make the same calls but log an IllegalStateException instead of throwing it.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityOrientationLocker {
  // Requested orientations that let the system rotate the activity, and which get locked
  public static final Set<Integer> supportedOrientations;
  /**
   * Activities are held as weak keys, so one that is garbage collected leaves the map without
   * being restored.
   */
  public Map<Activity, Integer> savedOrientations = new WeakHashMap(1);

  public ActivityOrientationLocker() {
  }

  private boolean supportsSensorRotation() {
    // Reverse portrait and reverse landscape are requested only above API 8; on older versions the
    // plain orientations are used.
    return Build.VERSION.SDK_INT > 8;
  }

  public void lockOrientation(Activity activity) {
    try {
      this.lockActivity(activity);
    } catch (IllegalStateException e) {
      Logger.e(Base64DecryptUtils.decrypt(new byte[0], 188), e);
    }

  }

  public void restoreOrientation() {
    try {
      this.restoreAllOrientations();
    } catch (IllegalStateException e) {
      Logger.e(Base64DecryptUtils.decrypt(new byte[0], 50), e);
    }

  }

  /**
   * Acts only when the current request lets the system rotate. After one lock the request is 0, 1,
   * 8 or 9, and none of these is in the set, so a second call keeps the first saved value.
   */
  public void lockActivity(Activity activity) {
    int originalOrientation = activity.getRequestedOrientation();
    if (supportedOrientations.contains(originalOrientation)) {
      int orientation = activity.getResources().getConfiguration().orientation;
      int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
      Logger.d(Base64DecryptUtils.decrypt(new byte[0], 165) + (orientation == 2 ? Base64DecryptUtils.decrypt(new byte[0], 199) : HexDecryptUtils.decrypt(new byte[0], 147)) + HexDecryptUtils.decrypt(new byte[0], 73) + rotation, new Object[0]);
      // Configuration orientation 2 is landscape. For example, held in landscape with display
      // rotation 3 on API 9 or later, the request becomes 8 (reverse landscape), while rotation 1
      // gives 0.
      if (orientation == 2) {
        if (this.supportsSensorRotation() && (rotation == 2 || rotation == 3)) {
          activity.setRequestedOrientation(8);
        } else {
          activity.setRequestedOrientation(0);
        }
      } else if (this.supportsSensorRotation() && (rotation == 2 || rotation == 1)) {
        activity.setRequestedOrientation(9);
      } else {
        activity.setRequestedOrientation(1);
      }

      this.savedOrientations.put(activity, originalOrientation);
    }

  }

  public void restoreAllOrientations() {
    if (this.savedOrientations == null) {
      Logger.d(HexDecryptUtils.decrypt(new byte[0], 94));
    } else {
      if (this.savedOrientations.size() > 1) {
        Logger.d(HexDecryptUtils.decrypt(new byte[0], 169));
      }

      Iterator iterator = this.savedOrientations.keySet().iterator();

      while(iterator.hasNext()) {
        Activity activity = (Activity)iterator.next();
        if (activity != null) {
          int savedOrientation = (Integer)this.savedOrientations.get(activity);
          activity.setRequestedOrientation(savedOrientation);
        }
      }

      // Clearing the map means a second restore does nothing, and later locks save whatever
      // requests are in place at that time.
      this.savedOrientations.clear();
    }

  }

  static {
    // These are Android's requested-orientation constants that leave rotation to the sensor or the
    // user. Value 13 exists only from API 18, so it is added only there.
    Integer fullSensor = 10;
    Integer unspecified = -1;
    Integer user = 2;
    Integer sensor = 4;
    Integer fullUser = 13;
    Set<Integer> allOrientations;
    if (Build.VERSION.SDK_INT >= 18) {
      allOrientations = new HashSet<>(Arrays.asList(unspecified, user, fullSensor, sensor, fullUser));
    } else {
      allOrientations = new HashSet<>(Arrays.asList(unspecified, user, fullSensor, sensor));
    }

    supportedOrientations = Collections.unmodifiableSet(allOrientations);
  }
}
