// Stand-in for the ad SDK's template five-elements row (app name, developer, version, permissions, privacy)
// (com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView): a plain LinearLayout; the project's template views only
// place it.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MimoTemplateFiveElementsView extends LinearLayout {
    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
