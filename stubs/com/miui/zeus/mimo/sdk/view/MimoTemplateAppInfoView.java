// Stand-in for the ad SDK's template app-info row (developer, version, privacy)
// (com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView): a plain LinearLayout; the project's template views only place
// it.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MimoTemplateAppInfoView extends LinearLayout {
    public MimoTemplateAppInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
