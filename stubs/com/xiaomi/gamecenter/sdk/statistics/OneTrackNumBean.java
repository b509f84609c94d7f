// Stand-in for the platform SDK's numbered statistics bean (outside code).
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackNumBean {
    public static class Builder {
        public Builder num(int n) { return this; }
        public Builder eventType(String s) { return this; }
        public OneTrackNumBean build() { return new OneTrackNumBean(); }
    }
}
