/*
 * Follows the device's physical tilt through an OrientationEventListener and switches the activity
 * between portrait, landscape and reverse landscape, notifying a Callback. currentOrientation
 * holds 0 for portrait, 1 for landscape and 2 for reverse landscape. toggleOrientation flips
 * between portrait and landscape and sets manualLock, after which the sensor does not rotate the
 * screen until the device is turned to match. The listener runs only while enabled through
 * setAutoRotateEnabled, and it reacts only while a system setting, read on each event, equals 1.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

public class SensorOrientationHelper {
    /**
     * A weak reference, so the helper does not keep a finished activity alive. release sets it to
     * null.
     */
    public WeakReference<Activity> activityRef;
    public Callback callback;
    public int currentOrientation;
    /**
     * Set by toggleOrientation. While it is true, sensor events only update state and the pending
     * flags and never call setRequestedOrientation.
     */
    public boolean manualLock;
    public OrientationEventListener orientationListener;
    /**
     * Set when a portrait-band event clears a manual lock. It lets a later landscape-band event
     * also clear a lock.
     */
    public boolean pendingLandscape;
    /**
     * Set when a landscape or reverse-landscape event clears a manual lock. It lets a later
     * portrait-band event also clear a lock.
     */
    public boolean pendingPortrait;
    public boolean autoRotate;
    /**
     * Set to 1 after a sensor switch to portrait and to 0 after either landscape switch.
     */
    public int lastOrientation;

    public interface Callback {
        void onLandscape();

        void onPortrait();

        void onReverseLandscape();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public SensorOrientationHelper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        // The listener is built with the application context rather than with the activity.
        initListener(activity.getApplicationContext());
    }

    private void initListener(final Context context) {
        // At most one listener is created per helper. It stays disabled until
        // setAutoRotateEnabled(true) is called.
        if (this.orientationListener == null) {
            this.orientationListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int i) {
                    // Only follow the sensor while the system setting read here is enabled
                    if (Settings.System.getInt(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 144), 0) == 1) {
                        // Angles 0 to 30 and 330 or more count as portrait and go to the last
                        // branch. 240 to 300 is landscape, 61 to 119 is reverse landscape, and
                        // anything else, including negative values, is ignored. For example, 270
                        // selects landscape, 90 selects reverse landscape, and 45 or 180 changes
                        // nothing.
                        if ((i < 0 || i > 30) && i < 330) {
                            if (i >= 240 && i <= 300) {
                                // If currentOrientation is already 1 or pendingLandscape is set,
                                // the lock is cleared, pendingPortrait is set and
                                // currentOrientation becomes 1, with no request to the activity.
                                // Otherwise the event is dropped.
                                if (SensorOrientationHelper.this.manualLock) {
                                    if (SensorOrientationHelper.this.currentOrientation == 1 || SensorOrientationHelper.this.pendingLandscape) {
                                        SensorOrientationHelper.this.pendingPortrait = true;
                                        SensorOrientationHelper.this.manualLock = false;
                                        SensorOrientationHelper.this.currentOrientation = 1;
                                        return;
                                    }
                                    return;
                                } else if (SensorOrientationHelper.this.currentOrientation != 1) {
                                    SensorOrientationHelper.this.lastOrientation = 0;
                                    if (SensorOrientationHelper.this.callback != null) {
                                        SensorOrientationHelper.this.callback.onLandscape();
                                    }
                                    if (SensorOrientationHelper.this.activityRef == null || SensorOrientationHelper.this.activityRef.get() == null) {
                                        return;
                                    }
                                    ((Activity) SensorOrientationHelper.this.activityRef.get()).setRequestedOrientation(0);
                                    SensorOrientationHelper.this.currentOrientation = 1;
                                    SensorOrientationHelper.this.manualLock = false;
                                }
                            } else if (i <= 60 || i >= 120) {
                            } else {
                                // Same release rule as the landscape band, keyed on
                                // currentOrientation 2. A release sets currentOrientation to 2
                                // without requesting reverse landscape.
                                if (SensorOrientationHelper.this.manualLock) {
                                    if (SensorOrientationHelper.this.currentOrientation == 2 || SensorOrientationHelper.this.pendingLandscape) {
                                        SensorOrientationHelper.this.pendingPortrait = true;
                                        SensorOrientationHelper.this.manualLock = false;
                                        SensorOrientationHelper.this.currentOrientation = 2;
                                        return;
                                    }
                                    return;
                                } else if (SensorOrientationHelper.this.currentOrientation != 2) {
                                    SensorOrientationHelper.this.lastOrientation = 0;
                                    if (SensorOrientationHelper.this.callback != null) {
                                        SensorOrientationHelper.this.callback.onReverseLandscape();
                                    }
                                    if (SensorOrientationHelper.this.activityRef == null || SensorOrientationHelper.this.activityRef.get() == null) {
                                        return;
                                    }
                                    ((Activity) SensorOrientationHelper.this.activityRef.get()).setRequestedOrientation(8);
                                    SensorOrientationHelper.this.currentOrientation = 2;
                                    SensorOrientationHelper.this.manualLock = false;
                                }
                            }
                        } else if (SensorOrientationHelper.this.manualLock) {
                            // The lock is released when currentOrientation is 0 or less or
                            // pendingPortrait is set. pendingLandscape is then set and
                            // currentOrientation becomes 0, with no request.
                            if (SensorOrientationHelper.this.currentOrientation > 0 && !SensorOrientationHelper.this.pendingPortrait) {
                                return;
                            }
                            SensorOrientationHelper.this.pendingLandscape = true;
                            SensorOrientationHelper.this.manualLock = false;
                            SensorOrientationHelper.this.currentOrientation = 0;
                        } else if (SensorOrientationHelper.this.currentOrientation > 0) {
                            SensorOrientationHelper.this.lastOrientation = 1;
                            if (SensorOrientationHelper.this.callback != null) {
                                SensorOrientationHelper.this.callback.onPortrait();
                            }
                            if (SensorOrientationHelper.this.activityRef == null || SensorOrientationHelper.this.activityRef.get() == null) {
                                return;
                            }
                            ((Activity) SensorOrientationHelper.this.activityRef.get()).setRequestedOrientation(1);
                            SensorOrientationHelper.this.currentOrientation = 0;
                            SensorOrientationHelper.this.manualLock = false;
                        }
                    }
                }
            };
        }
    }

    /**
     * Disables the listener and drops the activity, after which toggleOrientation only logs. A
     * later setAutoRotateEnabled(true) re-enables events, and these notify the callback but change
     * no activity.
     */
    public void release() {
        OrientationEventListener orientationEventListener = this.orientationListener;
        if (orientationEventListener != null) {
            orientationEventListener.disable();
            this.activityRef = null;
        }
    }

    /**
     * The listener always exists here, because the constructor creates it.
     */
    public void setAutoRotateEnabled(boolean enabled) {
        this.autoRotate = enabled;
        if (enabled) {
            this.orientationListener.enable();
        } else {
            this.orientationListener.disable();
        }
    }

    /**
     * Any currentOrientation other than 0, including 2, goes to portrait, and 0 goes to landscape.
     * manualLock is set before the activity check, so a collected activity leaves the lock on with
     * state unchanged.
     */
    public void toggleOrientation() {
        if (this.activityRef == null) {
            LogUtil.d(HexDecryptUtils.decrypt(new byte[]{}, 82));
            return;
        }
        this.manualLock = true;
        if (this.currentOrientation != 0) {
            if (this.activityRef == null || this.activityRef.get() == null) {
                return;
            }
            this.activityRef.get().setRequestedOrientation(1);
            Callback callback = this.callback;
            if (callback != null) {
                callback.onPortrait();
            }
            this.currentOrientation = 0;
            // With currentOrientation 0 and pendingLandscape false, landscape-band events are
            // dropped until a portrait-band event clears the lock.
            this.pendingLandscape = false;
        } else if (this.activityRef != null && this.activityRef.get() != null) {
            this.activityRef.get().setRequestedOrientation(0);
            Callback callback2 = this.callback;
            if (callback2 != null) {
                callback2.onLandscape();
            }
            this.currentOrientation = 1;
            // With currentOrientation 1 and pendingPortrait false, portrait-band events are
            // dropped and the first landscape-band event clears the lock.
            this.pendingPortrait = false;
        }
    }
}
