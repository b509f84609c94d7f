// Stand-in for the ad SDK's reporter (com.qq.e.comm.plugin.i0.v): sends nothing.
package com.qq.e.comm.plugin.i0;

public final class v {
    public static void a(int id, Object info) {
    }
}
