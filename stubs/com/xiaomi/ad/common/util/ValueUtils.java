// Stand-in for the ad SDK's value helper (outside code): decodes nothing, hands back what it is given.
package com.xiaomi.ad.common.util;

public class ValueUtils {
    public static String decode(String s) {
        return s;
    }
}
