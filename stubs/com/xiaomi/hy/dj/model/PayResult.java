// Stand-in for the platform pay plugin's pay result (outside code): keeps the raw answer as its status.
package com.xiaomi.hy.dj.model;

public class PayResult {
    private final String resultStatus;

    public PayResult(String raw) {
        resultStatus = raw == null ? "" : raw;
    }

    public String getResultStatus() { return resultStatus; }

    @Override
    public String toString() { return resultStatus; }
}
