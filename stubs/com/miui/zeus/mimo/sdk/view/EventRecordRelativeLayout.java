// Stand-in for the ad SDK's touch-recording layout (com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout): keeps
// where the last touch went down and up, in the project's report parameters (as EventRecordFrameLayout);
// the base of the project's template views.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ad.analytics.report.AdTrackingParams;

public class EventRecordRelativeLayout extends RelativeLayout {
    private final AdTrackingParams info = new AdTrackingParams();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            info.downX = (int) event.getX();
            info.downY = (int) event.getY();
            info.downWidth = getWidth();
            info.downHeight = getHeight();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            info.upX = (int) event.getX();
            info.upY = (int) event.getY();
            info.upWidth = getWidth();
            info.upHeight = getHeight();
        }
        return super.dispatchTouchEvent(event);
    }

    public AdTrackingParams getViewEventInfo() {
        return info;
    }
}
