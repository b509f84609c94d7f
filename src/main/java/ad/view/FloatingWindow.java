/*
 * Shows a view in its own non-focusable window, centred at the bottom of its activity and raised
 * by 30 dp, and can remove it after a delay. create sets the view and duration. addToWindow finds
 * the activity from the view, gets its WindowManager, adds the view once, and schedules
 * removeFromWindow on the main looper when durationMs is positive. The added flag keeps add and
 * remove from repeating, and each step logs and returns early when the view, the activity or the
 * manager is missing.
 */
package ad.view;

import app.ads.util.ActivityUtils;
import app.ads.util.LogUtils;
import app.ads.util.SdkContext;
import app.reflect.DeviceInfo;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class FloatingWindow {

    public View view;
    public long durationMs;
    public final WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    /**
     * Pixels for 30 dp, computed once; with bottom gravity it lifts the window off the bottom
     * edge.
     */
    public int yOffset;
    /**
     * True between a successful addView and a successful removeView; a call that throws leaves it
     * unchanged.
     */
    public boolean added;

    public static FloatingWindow create(View view, long durationMs){
        FloatingWindow obj = new FloatingWindow();
        obj.view = view;
        obj.durationMs = durationMs;
        return obj;
    }

    public FloatingWindow() {
        this.layoutParams = createLayoutParams();
        this.yOffset = DeviceInfo.dpToPx(SdkContext.getApplication(), 30.0F);
    }

    public final WindowManager getWindowManager(Activity activity) {
        if (this.windowManager == null) {
            // Cached on the first call; later calls return that manager even when given a
            // different activity.
            this.windowManager = (WindowManager) activity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 191));
        }
        return this.windowManager;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
        // The window never takes key focus, and touches outside its bounds pass through to the
        // windows behind it.
        layout.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layout.type =  WindowManager.LayoutParams.TYPE_APPLICATION;
        layout.format = PixelFormat.TRANSLUCENT;
        layout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layout.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layout;
    }

    public void removeFromWindow() {
        if (this.view == null){
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 44));
            return;
        }

        Activity activity = ActivityUtils.getActivity(this.view);
        if (activity == null || ActivityUtils.isActivityInvalid(activity)) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 105));
            return;
        }

        WindowManager manager = getWindowManager(activity);
        if (manager == null) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 144));
            return;
        }

        // Removal only happens for a view this object added; if removeView throws, the error is
        // logged and added stays true.
        if (this.added) {
            try {
                manager.removeView(this.view);
                this.added = false;
            } catch (Exception ex) {
                LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 14), ex);
            }
        }
    }

    public void addToWindow() {
        if (this.view == null){
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 43));
            return;
        }

        Activity activity = ActivityUtils.getActivity(this.view);
        if (activity == null || ActivityUtils.isActivityInvalid(activity)) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 17));
            return;
        }

        WindowManager manager = getWindowManager(activity);
        if (manager == null) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 236));
            return;
        }

        if (!this.added) {
            try {
                // The view's own layout size overrides the WRAP_CONTENT defaults, so a
                // MATCH_PARENT width is carried over.
                ViewGroup.LayoutParams viewLayout = this.view.getLayoutParams();
                if (viewLayout != null) {
                    this.layoutParams.width = viewLayout.width;
                    this.layoutParams.height = viewLayout.height;
                }

                this.layoutParams.y = yOffset;
                manager.addView(this.view, this.layoutParams);
                this.added = true;
            } catch(Exception ex) {
                LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 80), ex);
            }
        }

        // Runs on each call that gets this far, even when the view was already added or addView
        // failed. A duration of zero or less keeps the window until removeFromWindow is called.
        if (this.durationMs > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeFromWindow();
                }
            }, this.durationMs);
        }
    }
}
