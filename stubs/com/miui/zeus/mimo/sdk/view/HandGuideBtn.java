// Stand-in for the ad SDK's hand-guide download button (com.miui.zeus.mimo.sdk.view.HandGuideBtn): a plain TextView;
// the project's template views only place it.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HandGuideBtn extends TextView {
    public HandGuideBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
