/*
 * Polls a view on a Handler until it has stayed at least half visible for half a second, then
 * notifies the listener once. Each run checks visibility: the first visible run records a start
 * time, later visible runs report once the threshold has passed, and a run that is not visible
 * enough resets the start time. Polling repeats every tenth of TimeUtils.SECOND_MILLIS. The caller
 * must post the first run, and after reporting, runs return at once.
 */
package ad.view;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.ads.util.TimeUtils;

public class ExposureChecker implements Runnable {

    /**
     * Half of TimeUtils.SECOND_MILLIS; the visible streak must last at least this long.
     */
    public final int exposureThresholdMs = TimeUtils.SECOND_MILLIS / 2;
    public Handler handler;
    /**
     * Zero means no visible streak is under way.
     */
    public long exposureStartMs = 0;
    public boolean reported = false;
    public OnAdShowListener listener;
    public View view;

    public ExposureChecker(Handler handler, View view, OnAdShowListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    public interface OnAdShowListener {
        void onAdShow();
    }

    public final void notifyAdShow() {
        this.listener.onAdShow();
    }

    public final boolean isVisibleEnough(View view, double visibleArea) {
        if (view == null) {
            return false;
        }

        // a view whose window is hidden, that is detached or that has no visible rect is not visible
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != View.VISIBLE || !isAttached(view)) {
            return false;
        }

        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        int heightVisible = rect.bottom - rect.top;
        // Only height is compared: a view 400 px tall with visibleArea 0.5 needs a visible rect at
        // least 200 px high, while width only needs to be positive.
        return height > 0 && width > 0 && heightVisible >= height * visibleArea;
    }

    /**
     * Before KitKat, a view that holds a window token counts as attached.
     */
    public final boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    @Override
    public void run() {
        if (reported) {
            return;
        }

        // A null view resets the streak and stops polling, since nothing is posted again.
        if (view == null) {
            exposureStartMs = 0;
            return;
        }

        if (isVisibleEnough(view, 0.5)) {
            long now = System.currentTimeMillis();
            if (exposureStartMs == 0) {
                exposureStartMs = now;
            }

            if (TimeUtils.isTimeExpired(exposureStartMs, exposureThresholdMs)) {
                // Any pending run is removed before reporting, so nothing stays queued after the
                // single notification.
                handler.removeCallbacks(this);
                reported = true;
                notifyAdShow();
            } else {
                handler.postDelayed(this, TimeUtils.SECOND_MILLIS / 10);
            }
        } else {
            // Polling continues, but the streak restarts, so the full half second is counted again
            // from the next visible run.
            handler.postDelayed(this, TimeUtils.SECOND_MILLIS / 10);
            this.exposureStartMs = 0;
            this.reported = false;
        }
    }
}
