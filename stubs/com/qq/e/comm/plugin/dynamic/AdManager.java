// Stand-in for the ad SDK's dynamic view manager (com.qq.e.comm.plugin.dynamic.AdManager): no layout engine, so no view is made.
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import com.qq.e.comm.plugin.model.AdTargetSpec;
import com.qq.e.dl.data.DlContext;
import com.qq.e.dl.view.layout.DlLayout;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public DlContext getDlContext(AdTargetSpec spec) {
        return new DlContext();
    }

    public DlLayout createView(Context context, DlContext dlContext, Object extra) {
        return null;
    }
}
