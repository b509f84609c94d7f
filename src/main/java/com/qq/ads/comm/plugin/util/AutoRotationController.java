/*
 * Follows the device's physical tilt through an OrientationEventListener. While the system
 * auto-rotate setting is on, it requests portrait, landscape or reverse landscape on a weakly held
 * activity, and tells the callback first. The sensor handler and toggleRotation share
 * orientationState, which is 0 for portrait, 1 for landscape and 2 for reverse landscape.
 * toggleRotation flips the screen by hand and sets rotationLocked, which makes the handler ignore
 * readings until the device is turned to match. Readings start only after setEnabled(true), and
 * release() stops them.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

public class AutoRotationController {
  public WeakReference<Activity> activityRef;
  public OrientationEventListener orientationListener;
  public boolean rotationLocked;
  public int orientationState;
  public boolean enabled;
  public int previousState;
  public boolean portraitSwitched;
  public boolean landscapeSwitched;
  public OrientationCallback callback;

  public interface OrientationCallback {
    void onReverseLandscape();

    void onPortrait();

    void onLandscape();
  }

  /**
   * Only the application context reaches the listener, so the listener keeps no strong reference
   * to the activity.
   */
  public AutoRotationController(Activity activity) {
    this.activityRef = new WeakReference(activity);
    this.createOrientationListener(activity.getApplicationContext());
  }

  private void createOrientationListener(Context context) {
    if (this.orientationListener == null) {
      this.orientationListener = new OrientationEventListener(context) {
        @Override
        public void onOrientationChanged(int orientation) {
          ContentResolver resolver = context.getContentResolver();
          // The setting is read on every reading, so turning auto-rotate off stops switching at
          // once, without disabling the listener.
          boolean autoRotation = Settings.System.getInt(resolver, Base64DecryptUtils.decrypt(new byte[0], 42), 0) == 1;
          if (autoRotation) {
            // The bands, in degrees, are: 0–30 and 330 and above mean upright, 240–300 means
            // landscape, and 61–119 means reverse landscape. Readings between bands, and -1 when
            // the tilt is unknown, change nothing.
            if (orientation >= 0 && orientation <= 30 || orientation >= 330) {
              // After a manual toggle to landscape (state 1, portraitSwitched false), upright
              // readings are ignored. After a manual toggle to portrait (state 0), the first
              // upright reading only clears the lock and does not touch the activity.
              if (AutoRotationController.this.rotationLocked) {
                if (AutoRotationController.this.orientationState > 0 && !AutoRotationController.this.portraitSwitched) {
                  return;
                }
                AutoRotationController.this.landscapeSwitched = true;
                AutoRotationController.this.rotationLocked = false;
                AutoRotationController.this.orientationState = 0;
                return;
              }

              if (AutoRotationController.this.orientationState <= 0) {
                return;
              }

              int previousState = 1;
              AutoRotationController.this.previousState = previousState;
              // The callback fires even when the activity is gone. The state then stays as it was,
              // so the next reading in this band fires the callback again.
              if (AutoRotationController.this.callback != null) {
                AutoRotationController.this.callback.onPortrait();
              }

              if (AutoRotationController.this.activityRef == null || AutoRotationController.this.activityRef.get() == null) {
                return;
              }

              ((Activity)AutoRotationController.this.activityRef.get()).setRequestedOrientation(1);
              AutoRotationController.this.orientationState = 0;
            } else if (orientation >= 240 && orientation <= 300) {
              // While locked, a landscape reading clears the lock only if state is 1 or
              // landscapeSwitched is set, and then it only records state 1.
              if (AutoRotationController.this.rotationLocked) {
                if (AutoRotationController.this.orientationState != 1 && !AutoRotationController.this.landscapeSwitched) {
                  return;
                }
                AutoRotationController.this.portraitSwitched = true;
                AutoRotationController.this.rotationLocked = false;
                AutoRotationController.this.orientationState = 1;
                return;
              }

              if (AutoRotationController.this.orientationState == 1) {
                return;
              }

              AutoRotationController.this.previousState = 0;
              if (AutoRotationController.this.callback != null) {
                AutoRotationController.this.callback.onLandscape();
              }

              if (AutoRotationController.this.activityRef == null || AutoRotationController.this.activityRef.get() == null) {
                return;
              }

              ((Activity)AutoRotationController.this.activityRef.get()).setRequestedOrientation(0);
              AutoRotationController.this.orientationState = 1;
            } else {
              // For example, 90 passes and selects reverse landscape, while 45 or 150 returns
              // here.
              if (orientation <= 60 || orientation >= 120) {
                return;
              }

              if (AutoRotationController.this.rotationLocked) {
                if (AutoRotationController.this.orientationState != 2 && !AutoRotationController.this.landscapeSwitched) {
                  return;
                }
                AutoRotationController.this.portraitSwitched = true;
                AutoRotationController.this.rotationLocked = false;
                AutoRotationController.this.orientationState = 2;
                return;
              }

              if (AutoRotationController.this.orientationState == 2) {
                return;
              }

              AutoRotationController.this.previousState = 0;
              if (AutoRotationController.this.callback != null) {
                AutoRotationController.this.callback.onReverseLandscape();
              }

              if (AutoRotationController.this.activityRef == null || AutoRotationController.this.activityRef.get() == null) {
                return;
              }

              ((Activity)AutoRotationController.this.activityRef.get()).setRequestedOrientation(8);
              AutoRotationController.this.orientationState = 2;
            }

            AutoRotationController.this.rotationLocked = false;
          }
        }
      };
    }

  }

  /**
   * With activityRef null, toggleRotation only logs, and any later reading finds no activity to
   * change.
   */
  public void release() {
    if (this.orientationListener != null) {
      this.orientationListener.disable();
      this.activityRef = null;
    }
  }

  public void setCallback(OrientationCallback callback) {
    this.callback = callback;
  }

  /**
   * The constructor always creates the listener, so it is not null here.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    if (this.enabled) {
      this.orientationListener.enable();
    } else {
      this.orientationListener.disable();
    }

  }

  /**
   * Any state other than 0, including reverse landscape, flips to portrait. If the activity has
   * been collected, only rotationLocked is set.
   */
  public void toggleRotation() {
    if (this.activityRef == null) {
      Logger.d(HexDecryptUtils.decrypt(new byte[0], 246));
    } else {
      this.rotationLocked = true;
      if (this.orientationState == 0) {
        if (this.activityRef != null && this.activityRef.get() != null) {
          ((Activity)this.activityRef.get()).setRequestedOrientation(0);
          if (this.callback != null) {
            this.callback.onLandscape();
          }

          this.orientationState = 1;
          this.portraitSwitched = false;
        }
      } else if (this.activityRef != null && this.activityRef.get() != null) {
        ((Activity)this.activityRef.get()).setRequestedOrientation(1);
        if (this.callback != null) {
          this.callback.onPortrait();
        }

        this.orientationState = 0;
        this.landscapeSwitched = false;
      }
    }

  }
}
