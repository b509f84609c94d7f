// Stand-in for the ad SDK's dynamic layout engine's view event (com.qq.e.dl.view.event.DlEvent): its type, view id and parameters.
package com.qq.e.dl.view.event;

import org.json.JSONObject;

public class DlEvent {
    public int type;
    public String viewId;
    public JSONObject params = new JSONObject();
}
