/*
 * Polls a view on a Handler until at least half of its height has stayed on screen for
 * halfInterval, then reports once to the listener. Each run checks visibility with isVisibleEnough
 * and remembers when the current visible stretch began in visibleSince. It reposts itself every
 * tenth of CHECK_DURATION, and any failed check resets that start time. The caller must post or
 * call run once to begin, since the runnable only reschedules itself; done stops it for good after
 * the report.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.ad;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.utils.Constants;

/**
 * Runnable Class for checking if the user's effective Ad views seen time
 */
public class PlaceholderHolder implements Runnable {

    public Handler handler;
    public View view;
    public long visibleSince = 0L;
    public boolean done = false;
    public Builder listener;
    /**
     * Integer division rounds an odd CHECK_DURATION down; if it were 1000, the view would need 500
     * ms of visibility, checked every 100 ms.
     */
    public final int halfInterval = Constants.CHECK_DURATION / 2;

    public PlaceholderHolder(Handler handler, View view, Builder request) {
        this.handler = handler;
        this.listener = request;
        this.view = view;
    }

    @Override
    public void run() {
        if (done) {
            return;
        }
        final View v = view;
        // A null view ends polling without a repost.
        if (v == null) {
            visibleSince = 0L;
            return;
        }
        final boolean visible = isVisibleEnough(v, 0.5);
        if (visible) {
            final long now = System.currentTimeMillis();
            if (visibleSince == 0L) {
                visibleSince = now;
            }
            if (Constants.hasElapsed(visibleSince, halfInterval)) {
                // Clearing queued copies and setting done limit onAdShow to a single call.
                handler.removeCallbacks(this);
                done = true;
                notifyAdShow();
            } else {
                handler.postDelayed(this, Constants.CHECK_DURATION / 10);
            }
        } else {
            // Losing visibility restarts the stretch, so the visible time must be continuous.
            handler.postDelayed(this, Constants.CHECK_DURATION / 10);
            visibleSince = 0L;
            done = false;
        }
    }

    /**
     * Helper function to figure if ad Placeholder is visible enough within the minAreaVisible
     */
    public final boolean isVisibleEnough(View v, double minAreaVisible) {
        if (v == null) return false;
        if (Build.VERSION.SDK_INT >= 19) {
            if (v.getWindowVisibility() != View.VISIBLE || !v.isAttachedToWindow()) return false;
        } else {
            if (v.getWindowVisibility() != View.VISIBLE || !isAttached(v)) return false;
        }

        Rect r = new Rect();
        final boolean hasGlobal = v.getGlobalVisibleRect(r);
        if (!hasGlobal) {
            return false;
        }

        final int viewWidth = v.getMeasuredWidth();
        final int viewHeight = v.getMeasuredHeight();
        // Only the visible height is compared, and the width merely has to be non-zero. For
        // example, a measured height of 200 and a rect from 20 to 120 give 100, which meets 200 *
        // 0.5.
        final int visibleHeight = r.bottom - r.top;

        return viewHeight > 0 && viewWidth > 0 && visibleHeight >= (viewHeight * minAreaVisible);
    }

    public final void notifyAdShow() {
        listener.onAdShow();
    }

    /**
     * Before API 19 a view counts as attached when it has a window token.
     */
    public final boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    /**
     * Callback that run invokes through notifyAdShow once the visibility condition is met.
     */
    public interface Builder {
        /**
         * Function to notify this Ad has been seen aka on Screen
         */
        void onAdShow();
    }
}
