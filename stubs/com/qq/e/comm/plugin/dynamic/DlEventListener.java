// Stand-in for the ad SDK's dynamic view event listener (com.qq.e.comm.plugin.dynamic.DlEventListener).
package com.qq.e.comm.plugin.dynamic;

import com.qq.e.comm.plugin.compliance.AdViewLifecycle;
import com.qq.e.comm.plugin.interaction.AdInteraction;
import com.qq.e.comm.plugin.model.AdModel;
import com.qq.e.dl.view.event.DlEvent;
import com.qq.e.dl.view.layout.DlLayout;

public abstract class DlEventListener {
    public DlEventListener(DlLayout layout, AdModel adModel, AdViewLifecycle.Callback callback) {
    }

    public abstract void onInteraction(AdInteraction interaction, DlEvent event);

    public abstract void onClick(DlEvent event);
}
