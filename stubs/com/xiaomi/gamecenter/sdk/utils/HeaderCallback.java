// Stand-in for the platform SDK data-report module's header callback (outside code): only the type ReportData hands
// to the module.
package com.xiaomi.gamecenter.sdk.utils;

public class HeaderCallback {
}
