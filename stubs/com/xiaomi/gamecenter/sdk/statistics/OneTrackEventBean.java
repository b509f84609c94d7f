// Stand-in for the platform SDK's page-view statistics bean (outside code).
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackEventBean {
    public static class Builder {
        public Builder curpageName(String s) { return this; }
        public Builder curpageEventName(String s) { return this; }
        public Builder curpageEventId(String s) { return this; }
        public OneTrackEventBean build() { return new OneTrackEventBean(); }
    }
}
