// Stand-in for the ad SDK's event callback type (com.qq.e.comm.plugin.event): only passed along.
package com.qq.e.comm.plugin.event;

public interface EventCallback {
}
