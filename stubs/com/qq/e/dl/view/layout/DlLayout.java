// Stand-in for the ad SDK's dynamic layout engine's layout (com.qq.e.dl.view.layout.DlLayout).
package com.qq.e.dl.view.layout;

import android.view.View;
import com.qq.e.comm.plugin.dynamic.DlEventListener;
import com.qq.e.dl.DlLifecycle;
import org.json.JSONObject;

public interface DlLayout {
    View getRootView();

    void bindData(JSONObject data);

    void setEventListener(DlEventListener listener);

    Engine getEngine();

    interface Engine {
        DlLifecycle getLifecycle();
    }
}
