// Stand-in for the ad SDK's touch-recording layout (com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout): a plain
// RelativeLayout, the base of the project's template views.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EventRecordRelativeLayout extends RelativeLayout {
    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
