// Stand-in for the ad SDK's ad interaction (com.qq.e.comm.plugin.interaction.AdInteraction): its type.
package com.qq.e.comm.plugin.interaction;

public class AdInteraction {
    public int type;
}
