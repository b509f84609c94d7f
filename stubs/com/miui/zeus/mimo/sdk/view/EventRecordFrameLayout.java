// Stand-in for the ad SDK's touch-recording frame (com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout): keeps where
// the last touch went down and up, in the project's report parameters.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import ad.analytics.report.AdTrackingParams;

public class EventRecordFrameLayout extends FrameLayout {
    private final AdTrackingParams info = new AdTrackingParams();

    public EventRecordFrameLayout(Context context) {
        super(context);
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
