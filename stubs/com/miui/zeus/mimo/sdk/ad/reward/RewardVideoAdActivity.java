// Stand-in for the ad SDK's reward video screen (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity): an empty activity.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivity extends Activity {
}
