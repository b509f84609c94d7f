// Stand-in for the ad SDK's ad permission check (com.qq.e.comm.plugin.permission.AdPermissionChecker): nothing is allowed.
package com.qq.e.comm.plugin.permission;

import android.content.Context;

public final class AdPermissionChecker {
    public static boolean isAllowed(String name, Context context, String posId) {
        return false;
    }
}
