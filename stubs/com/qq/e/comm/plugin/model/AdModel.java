// Stand-in for the ad SDK's ad model (com.qq.e.comm.plugin.model.AdModel): holds what the caller sets.
package com.qq.e.comm.plugin.model;

import org.json.JSONObject;

public class AdModel {
    public JSONObject json = new JSONObject();
    public boolean cropVideo;
    public int videoWidth, videoHeight;

    public JSONObject getJsonObject() { return json; }
    public boolean shouldCropVideo() { return cropVideo; }
    public int getVideoWidth() { return videoWidth; }
    public int getVideoHeight() { return videoHeight; }
}
