// Stand-in for the platform SDK's floating-ball report (outside code): reports nothing.
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

public class MiFloatDataReport {
    public static void reportShow() { }
}
