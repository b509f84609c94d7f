// Stand-in for the ad SDK's event callback type (com.qq.e.comm.plugin.event.EventCallback): only passed along.
package com.qq.e.comm.plugin.event;

public interface EventCallback {
    static EventCallback from(Object adItem) {
        return null;
    }
}
