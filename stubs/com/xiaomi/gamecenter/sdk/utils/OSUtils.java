// Stand-in for the platform SDK's ROM detector (outside code): the ROM is unknown, without versions.
package com.xiaomi.gamecenter.sdk.utils;

public class OSUtils {
    public enum ROM {
        Other;

        public int getBaseVersion() { return -1; }
        public String getVersion() { return null; }
    }

    public static ROM getRom() { return ROM.Other; }
}
