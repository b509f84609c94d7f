/*
 * Pins an activity to its current physical orientation and later puts back the orientation it had
 * requested before. lockOrientation acts only when the requested orientation is in
 * lockableOrientations, and it records the old request in savedOrientations. restoreOrientations
 * replays each record and then clears the map, so a lock must come before its restore. The Safely
 * variants catch and log any IllegalStateException thrown by these calls.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class OrientationLocker {
    /**
     * Weak keys let a destroyed activity drop out of the map without needing a restore.
     */
    public Map<Activity, Integer> savedOrientations = new WeakHashMap(1);
    /**
     * Requested orientations that a lock may replace. API 18 and above add 13 to the four values
     * allowed on every version, and any other request is left untouched.
     */
    public static final Set<Integer> lockableOrientations = Collections.unmodifiableSet(Build.VERSION.SDK_INT >= 18 ? new HashSet(Arrays.asList(new Integer[]{-1, 2, 10, 4, 13})) : new HashSet(Arrays.asList(new Integer[]{-1, 2, 10, 4})));

    private boolean isReverseLandscapeSupported() {
        return Build.VERSION.SDK_INT > 8;
    }

    public void lockOrientationSafely(Activity activity) {
        try {
            lockOrientation(activity);
        } catch (IllegalStateException e) {
            LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 55), e);
        }
    }

    public void restoreOrientationsSafely() {
        try {
            restoreOrientations();
        } catch (IllegalStateException e) {
            LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{}, 97), e);
        }
    }

    public void lockOrientation(Activity activity) {
        String str;
        int requestedOrientation = activity.getRequestedOrientation();
        if (lockableOrientations.contains(Integer.valueOf(requestedOrientation))) {
            int orientation = activity.getResources().getConfiguration().orientation;
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            StringBuilder sb = new StringBuilder();
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 245));
            if (orientation == 2) {
                str = HexDecryptUtils.decrypt(new byte[]{67, 34, 76, 40, 91, 56, 89, 41, 76}, 47);
            } else {
                str = Base64DecryptUtils.decrypt(new byte[]{117, 57, 113, 117, 51, 65, 61, 61, 10}, 203);
            }
            sb.append(str);
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 25));
            sb.append(rotation);
            LogUtil.d(sb.toString(), new Object[0]);
            // Fix the current orientation, picking the reversed variant for the matching display rotations
            if (orientation == 2) {
                // For example, landscape with rotation 3 requests 8 and with rotation 1 requests
                // 0. In portrait, rotations 1 and 2 request 9 and the other rotations request 1.
                if (isReverseLandscapeSupported() && (rotation == 2 || rotation == 3)) {
                    activity.setRequestedOrientation(8);
                } else {
                    activity.setRequestedOrientation(0);
                }
            } else if (isReverseLandscapeSupported() && (rotation == 2 || rotation == 1)) {
                activity.setRequestedOrientation(9);
            } else {
                activity.setRequestedOrientation(1);
            }
            // The value saved is the one read on entry. A second lock on the same activity does
            // nothing, because 0, 1, 8 and 9 are not lockable, so the first saved value survives
            // until restore.
            this.savedOrientations.put(activity, Integer.valueOf(requestedOrientation));
        }
    }

    public void restoreOrientations() {
        Map<Activity, Integer> map = this.savedOrientations;
        if (map == null) {
            LogUtil.d(HexDecryptUtils.decrypt(new byte[]{}, 149));
            return;
        }
        // More than one entry is only logged, and every entry is still restored.
        if (map.size() > 1) {
            LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 182));
        }
        for (Activity activity : this.savedOrientations.keySet()) {
            if (activity != null) {
                activity.setRequestedOrientation(this.savedOrientations.get(activity).intValue());
            }
        }
        this.savedOrientations.clear();
    }
}
