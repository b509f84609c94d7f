/*
 * Turns Base64 image strings into Bitmaps, optionally scaled to a target size, and loads drawables
 * from resources by name. decodeScaledBitmap builds on decodeBase64Bitmap. Every method returns
 * null instead of throwing when input is missing or a drawable cannot be found.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ImageUtils {
	/**
	 * 将 base 64 encoded 图片文件转换成 Bitmap
	 * 
	 * @param base64ImageString
	 * @return Bitmap
	 */
	public static Bitmap decodeBase64Bitmap(final String base64ImageString) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(base64ImageString)) {
			// Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not
			// caught here. Bytes that are not an image make decodeByteArray return null.
			byte[] base64ImageBytes = Base64.decode(base64ImageString,
					Base64.DEFAULT);

			if (base64ImageBytes != null && base64ImageBytes.length > 0) {
				bitmap = BitmapFactory.decodeByteArray(base64ImageBytes, 0,
						base64ImageBytes.length);
			}
		}
		return bitmap;
	}

	/**
	 * 缩放到指定宽高后生成的Bitmap，缩放后原bitmap会被回收
	 * 
	 * @param base64ImageString
	 * @param dstWidth
	 *            适配后的图片实际要展示的宽度
	 * @param dstHeight
	 *            适配后的图片实际要展示的高度
	 * @return
	 */
	public static Bitmap decodeScaledBitmap(final String base64ImageString,
			final int dstWidth, final int dstHeight) {
		Bitmap originBitmap = decodeBase64Bitmap(base64ImageString);
		// Scaling happens only with a decoded bitmap, positive targets and a size that differs.
		// For example, 200x100 to 400x200 scales, while a dstWidth of 0 returns the original
		// unchanged.
		if (originBitmap != null && dstWidth > 0 && dstHeight > 0
				&& (originBitmap.getWidth() != dstWidth || originBitmap
						.getHeight() != dstHeight)) {
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(originBitmap,
					dstWidth, dstHeight, true);
			// The original is recycled only if a distinct bitmap came back, so the returned bitmap
			// is never a recycled one.
			if (scaledBitmap != originBitmap) {
				originBitmap.recycle();
				originBitmap = scaledBitmap;
			}
		}
		return originBitmap;
	}

	/**
	 * 加载Drawable
	 * 
	 * @param context
	 * @param name
	 * @return Dradable
	 */
	public static Drawable loadDrawableByName(Context context, final String name) {
		Drawable d = null;
		if (context != null && !TextUtils.isEmpty(name)) {
			Resources res = context.getResources();
			if (res != null) {
				String type = HexDecryptUtils.decrypt(new byte[] {}, 89);

				try {
					// getIdentifier returns 0 when no resource matches. getDrawable(0) then
					// throws, and the catch leaves d as null.
					int id = res.getIdentifier(name, type,
							context.getPackageName());
					// 因为可能抛异常
					d = res.getDrawable(id);
				} catch (Exception e) {
					LogUtils
							.log(Base64DecryptUtils.decrypt(new byte[] {}, 186));
				}
			}
		}
		return d;
	}
}
