// Stand-in for the ad SDK's template app score (com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView): a plain
// LinearLayout; the project's template views only place it.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MimoTemplateScoreView extends LinearLayout {
    public MimoTemplateScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
