// Stand-in for the Xiaomi analytics SDK's AdAction (outside code, no registry serves it): an ad event with monitor urls.
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {
    public final String event;
    public final List<String> monitorUrls = new ArrayList<>();

    public AdAction(String event) {
        this.event = event;
    }

    public AdAction addAdMonitor(List<String> urls) {
        monitorUrls.addAll(urls);
        return this;
    }
}
