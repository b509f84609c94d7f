// Stand-in for the platform SDK's floating-ball menu sizes (outside code).
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

public class MenuConfig {
    private static final MenuConfig INSTANCE = new MenuConfig();

    public static MenuConfig getInstance() { return INSTANCE; }
    public int getMenuWidth() { return 0; }
    public int getMenuHeight() { return 0; }
}
