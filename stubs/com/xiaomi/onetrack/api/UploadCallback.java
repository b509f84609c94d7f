// Stand-in for the OneTrack analytics SDK's api.UploadCallback (outside code, no registry serves it):
// told each cached record when the file cache is handed back.
package com.xiaomi.onetrack.api;

public interface UploadCallback {
    void track(String category, String payload);
}
