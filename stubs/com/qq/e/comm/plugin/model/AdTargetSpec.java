// Stand-in for the ad SDK's ad target spec (com.qq.e.comm.plugin.model.AdTargetSpec): only passed along.
package com.qq.e.comm.plugin.model;

public class AdTargetSpec {
}
