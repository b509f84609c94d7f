// Stand-in for the ad SDK's video request (com.bykv.vk.openvk.component.video.api.model.VideoRequest): the cache folder and file name the caller gives.
package com.bykv.vk.openvk.component.video.api.model;

public class VideoRequest {
    private final String cacheDir;
    private final String fileName;

    public VideoRequest(String cacheDir, String fileName) {
        this.cacheDir = cacheDir;
        this.fileName = fileName;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getFileName() {
        return fileName;
    }
}
