// Stand-in for the OneTrack analytics SDK's Configuration and its Builder (outside code, no registry serves it).
package com.xiaomi.onetrack;

public class Configuration {
    private String appId;
    private String channel;
    private OneTrack.Mode mode = OneTrack.Mode.APP;

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public boolean isInternational() {
        return false;
    }

    public String getAdEventAppId() {
        return appId;
    }

    public String getPluginId() {
        return "";
    }

    public static class Builder {
        private final Configuration configuration = new Configuration();

        public Builder setAppId(String appId) {
            configuration.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            configuration.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            configuration.mode = mode;
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }
}
