// Stand-in for the platform SDK's statistics collector (outside code): records nothing.
package com.xiaomi.gamecenter.sdk.statistics;

public class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    public static DataCollectFactory getInstance() { return INSTANCE; }
    public void trackPV(OneTrackEventBean bean) { }
    public void trackNum(OneTrackNumBean bean) { }
}
