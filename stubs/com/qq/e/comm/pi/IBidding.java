// Stand-in for the ad SDK's bidding interface (com.qq.e.comm.pi.IBidding): only passed along.
package com.qq.e.comm.pi;

public interface IBidding {
}
