// Stand-in for the ad SDK's marker interface com.qq.e.base.IStart (outside code, not served by a registry):
// the game's start activity implements it; it is an IBase so the session timers count that activity.
package com.qq.e.base;

public interface IStart extends IBase {
}
