// Stand-in for the ad SDK's title bar controller (com.qq.e.comm.plugin.titlebar.TitleBarController).
package com.qq.e.comm.plugin.titlebar;

public interface TitleBarController {
    void setAnimate(boolean animate);

    void show();

    void hide();

    boolean isShowing();
}
