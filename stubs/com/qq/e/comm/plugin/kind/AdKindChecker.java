// Stand-in for the ad SDK's ad kind check (com.qq.e.comm.plugin.kind.AdKindChecker): no ad is of either kind.
package com.qq.e.comm.plugin.kind;

import com.qq.e.comm.plugin.model.AdData;

public final class AdKindChecker {
    public static boolean isPrimaryKind(AdData adData) {
        return false;
    }

    public static boolean isSecondaryKind(AdData adData) {
        return false;
    }
}
