// Stand-in for the ad SDK's install-popup view, style B (com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB):
// a title, an open and a cancel button, and the icon URL it was given.
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewB extends LinearLayout {
    public final TextView title;
    public final Button openButton;
    public final Button cancelButton;
    public String imageUrl;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        title = new TextView(context);
        openButton = new Button(context);
        cancelButton = new Button(context);
        addView(title);
        addView(openButton);
        addView(cancelButton);
    }

    public static ActivatePopupStyleViewB a(Context context) {
        return new ActivatePopupStyleViewB(context);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setImage(String url) {
        imageUrl = url;
    }
    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
