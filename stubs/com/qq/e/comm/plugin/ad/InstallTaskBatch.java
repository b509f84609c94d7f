// Stand-in for the ad SDK's install task batch (com.qq.e.comm.plugin.ad.InstallTaskBatch): keeps what it is given, starts nothing.
package com.qq.e.comm.plugin.ad;

import java.util.ArrayList;
import java.util.List;

public class InstallTaskBatch {
    public final List<String> packages = new ArrayList<>();

    public void add(String packageName, int kind) {
        packages.add(packageName);
    }

    public void flush() {
        packages.clear();
    }
}
