// Stand-in for the ad SDK's ad slot (com.qq.e.comm.plugin.model.AdSlot): holds what the caller sets.
package com.qq.e.comm.plugin.model;

public class AdSlot {
    public int startTime, endTime;
    public boolean hybrid;
    public String actionCode;

    public int getStartTime() { return startTime; }
    public int getEndTime() { return endTime; }
    public boolean isHybrid() { return hybrid; }
    public String getActionCode() { return actionCode; }
}
