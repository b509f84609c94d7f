/*
 * Checks, with Context.checkCallingOrSelfPermission, whether the caller or this app holds one
 * fixed permission. The context must be non-null.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class PermissionUtil {

	public static boolean hasPermission(Context context) {
		return context.checkCallingOrSelfPermission(Base64DecryptUtils.decrypt(new byte[] {}, 82)) == PackageManager.PERMISSION_GRANTED;
	}

}
