// Stand-in for the ad SDK's reward-video skip countdown
// (com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView): a plain TextView; the project's template views only
// place it.
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RewardSkipCountDownView extends TextView {
    public RewardSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
