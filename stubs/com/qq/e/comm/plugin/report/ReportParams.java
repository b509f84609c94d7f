// Stand-in for the ad SDK's report parameter bag (com.qq.e.comm.plugin.report.ReportParams): holds what callers put.
package com.qq.e.comm.plugin.report;

import java.util.HashMap;

public final class ReportParams extends HashMap<String, Object> {
    @Override
    public ReportParams put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
