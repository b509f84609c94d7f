// Stand-in for the ad SDK's app-facts row (com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView): a LinearLayout
// (the type the project's template views take it as) holding one TextView that shows the developer and version it is
// given; g is its privacy/permission link listener.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {
    public g itemClickListener;
    public final TextView textView;

    public interface g {
        void a(View view, String url);

        void b(View view, String url);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView);
    }

    public void a(String appName, String developer, String version, String privacyUrl, String permissionUrl,
                  boolean showPrivacy, boolean showPermission) {
        textView.setText(developer + " " + version);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setOnItemClickListener(g listener) {
        itemClickListener = listener;
    }
}
