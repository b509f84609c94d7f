// Stand-in for the ad SDK's template ad mark (com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView): a plain TextView; the
// project's template views only place it.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MimoTemplateMarkView extends TextView {
    public MimoTemplateMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
