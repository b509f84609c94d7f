// Stand-in for the platform SDK's floating-ball configuration listener type (outside code).
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

public interface ConfigChangeListener {
    void onConfigurationChanged(Configuration configuration);

    void onHeightChanged(int h);

    void onWidthChanged(int w);
}
