// Stand-in for the ad SDK's parsed ad info fields (com.qq.e.comm.plugin.model.AdInfo).
package com.qq.e.comm.plugin.model;

public class AdInfo {
    public String name;
    public String value;
    public String[] options;
    public String description;
    public String detail;
    public String type;
}
