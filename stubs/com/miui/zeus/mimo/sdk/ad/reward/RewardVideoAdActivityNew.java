// Stand-in for the ad SDK's reward video screen (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew): an empty activity.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivityNew extends Activity {
}
