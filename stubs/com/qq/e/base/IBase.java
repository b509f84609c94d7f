// Stand-in for the ad SDK's marker interface com.qq.e.base.IBase (outside code, not served by a registry):
// the app's session timers test activities for it.
package com.qq.e.base;

public interface IBase {
}
