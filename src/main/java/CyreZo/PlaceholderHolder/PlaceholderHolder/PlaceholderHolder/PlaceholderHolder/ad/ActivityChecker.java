/*
 * Shows a view as a separate application-level window on top of the activity that hosts it, and
 * removes it again, optionally after a set delay. create stores the view and the delay. The
 * constructor prepares one shared set of window layout params and a bottom offset. show and hide
 * both resolve the view's activity and a cached WindowManager before acting. The workHandler flag
 * records whether the view is currently added, so show adds at most once and hide removes only
 * after a successful add.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.ad;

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

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.ActivityUtils;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.AppContextHolder;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.Logger3;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.PlaceholderHolder.ScreenUtils;

public class ActivityChecker {
    /**
     * The view that show adds and hide removes; both methods log and return early while it is
     * null.
     */
    public View mainHandler;
    /**
     * True only between a successful addView in show and a successful removeView in hide.
     */
    public boolean workHandler;
    /**
     * Filled by getWindowManager on first use and never cleared afterwards.
     */
    public WindowManager appContext;
    /**
     * Delay in milliseconds before show schedules hide; zero or a negative value keeps the view
     * until hide is called directly.
     */
    public long debugOn;
    /**
     * Bottom offset in pixels, 30 dp converted against the application context when the instance
     * is constructed.
     */
    public int sdkDebug;

    /**
     * Built once per instance and reused, so show overwrites its size and y on each add.
     */
    public final WindowManager.LayoutParams enabled;

    public ActivityChecker() {
        this.enabled = buildParams();
        this.sdkDebug = ScreenUtils.dpToPx(AppContextHolder.getContext(), 30.0F);
    }

    public static ActivityChecker create(View adView, long displayTime) {
        ActivityChecker Response = new ActivityChecker();
        Response.mainHandler = adView;
        Response.debugOn = displayTime;
        return Response;
    }

    /**
     * Adds the view to the activity's window and, if a display time is set, removes it again after that delay.
     */
    public void show() {
        if (mainHandler == null) {
            Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 191));
            return;
        }
        Activity activity = ActivityUtils.getActivity(mainHandler);
        // A missing or finishing activity has no usable window, so nothing is added.
        if (activity == null || ActivityUtils.isActivityFinishing(activity)) {
            Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 48));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 23));
            return;
        }
        if (!workHandler) {
            try {
                // The window takes the view's own width and height when the view has layout
                // params; otherwise it keeps WRAP_CONTENT from buildParams.
                ViewGroup.LayoutParams originalParams = mainHandler.getLayoutParams();
                if (originalParams != null) {
                    enabled.width = originalParams.width;
                    enabled.height = originalParams.height;
                }
                // With BOTTOM gravity, y counts up from the bottom edge, so the view sits sdkDebug
                // pixels above it.
                enabled.y = sdkDebug;
                windowManager.addView(mainHandler, enabled);
                workHandler = true;
            } catch (Exception e) {
                Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 151), e);
            }
        }
        // The delayed hide is posted on every call, even when the view was already added or the
        // add failed; hide then does nothing unless the flag is true.
        if (debugOn > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityChecker.this.hide();
                }
            }, debugOn);
        }
    }

    public void hide() {
        if (mainHandler == null) {
            Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 62));
            return;
        }
        Activity activity = ActivityUtils.getActivity(mainHandler);
        if (activity == null || ActivityUtils.isActivityFinishing(activity)) {
            Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 36));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 195));
            return;
        }
        if (workHandler) {
            try {
                windowManager.removeView(mainHandler);
                workHandler = false;
            } catch (Exception e) {
                Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 242), e);
            }
        }
    }

    public WindowManager.LayoutParams buildParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window takes no key focus and lets touches outside its bounds reach the activity
        // window beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        // An application window type, added through the activity's own WindowManager rather than
        // as a system-wide overlay.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER | Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * Only the first call's activity is used for the service lookup; later calls return that
     * cached manager whatever activity is passed.
     */
    public final WindowManager getWindowManager(Activity activity) {
        if (appContext == null) {
            appContext = (WindowManager) activity.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 175));
        }
        return appContext;
    }

}
