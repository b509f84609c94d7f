// Stand-in for the ad SDK's monitoring module's logger (com.tencent.ams.a.b.a_2): logs nothing.
package com.tencent.ams.a.b;

public final class a_2 {
    public static void a(Object... args) {
    }
}
