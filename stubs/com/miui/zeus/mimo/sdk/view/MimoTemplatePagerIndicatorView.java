// Stand-in for the ad SDK's template pager indicator dots
// (com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView): a plain LinearLayout; the project's template views
// only place it.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MimoTemplatePagerIndicatorView extends LinearLayout {
    public MimoTemplatePagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
