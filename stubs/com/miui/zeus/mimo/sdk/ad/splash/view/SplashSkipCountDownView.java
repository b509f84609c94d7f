// Stand-in for the ad SDK's splash skip button (com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView): shows
// the seconds left as its text.
package com.miui.zeus.mimo.sdk.ad.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SplashSkipCountDownView extends TextView {
    public SplashSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDown(String seconds) {
        setText(seconds);
    }
}
