// Stand-in for the ad SDK's extended ad item (com.qq.e.comm.plugin.item.ExtendedAdItem): holds what the caller sets.
package com.qq.e.comm.plugin.item;

import com.qq.e.comm.plugin.model.AdData;

public class ExtendedAdItem extends AdData {
    public String checkResult;
    public int checkType;
    public boolean showFlag;
    public AdData adInfo;

    public String getCheckResult() { return checkResult; }
    public int getCheckType() { return checkType; }
    public boolean getShowFlag() { return showFlag; }
    public AdData getAdInfo() { return adInfo; }
}
