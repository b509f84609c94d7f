// Stand-in for the ad mediation SDK's MMAdReward (outside code, no registry serves it).
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public boolean isValid = true;
}
