// Stand-in for the ad SDK's splash interaction event (com.qq.e.comm.plugin.splash.event.InteractionEvent): the interaction and its acceleration.
package com.qq.e.comm.plugin.splash.event;

import com.qq.e.comm.plugin.interaction.AdInteraction;

public class InteractionEvent {
    public final AdInteraction interaction;
    public float[] acceleration;

    public InteractionEvent(AdInteraction interaction) {
        this.interaction = interaction;
    }
}
