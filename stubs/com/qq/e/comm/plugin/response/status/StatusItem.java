// Stand-in for the ad SDK's response status item: carries the status code it was given.
package com.qq.e.comm.plugin.response.status;

public class StatusItem {
    private final int code;

    public StatusItem(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
