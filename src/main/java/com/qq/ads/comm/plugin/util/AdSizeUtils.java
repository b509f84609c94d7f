/*
 * Computes the pixel width and height to use for a native ad from a requested ADSize. It clamps
 * both values to the screen size that ScreenUtils reports and converts. Unexpected non-positive
 * values are logged as warnings but still handled.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

public class AdSizeUtils {
	public static Pair<Integer, Integer> computeAdSize(ADSize size,
			Context context) {
		// -1 is the one accepted non-positive width; -2 is the one accepted non-positive height;
		// other non-positive values only add a warning.
		if (size.getWidth() <= 0 && size.getWidth() != -1) {
			GDTLogger.w(
					HexDecryptUtils.decrypt(new byte[] {},
							124), null);
		}
		if (size.getHeight() <= 0 && size.getHeight() != -2) {
			GDTLogger
					.w(
							Base64DecryptUtils.decrypt(new byte[] {},
									157), null);
		}
		// 获取屏幕宽高
		int maxWidth = ScreenUtils.getScreenWidth(context);
		int maxHeight = ScreenUtils.getScreenHeight(context);
		maxWidth = ScreenUtils.convertSize(context, maxWidth);
		maxHeight = ScreenUtils.convertSize(context, maxHeight);
		int width = size.getWidth();
		// Any non-positive width, -1 included, means fill the screen width; a negative height
		// becomes 0. For example, a size of (-1, -2) yields (maxWidth, 0).
		if (size.getWidth() <= 0) {
			width = maxWidth;
		}
		int height = Math.max(size.getHeight(), 0);
		// Clamping keeps oversized requests on screen, so a width of 2000 with maxWidth 360
		// returns 360.
		if (width > maxWidth) {
			width = maxWidth;
		}
		if (height > maxHeight) {
			height = maxHeight;
		}
		return new Pair<Integer, Integer>(width, height);
	}
}
