/*
 * Builds bitmaps from Base64 text, optionally rescaling them, and looks up drawables by resource
 * name in the host package.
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

public class ImageUtil
{

    public static Bitmap decodeBitmap(String s)
    {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(s))
        {
            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException to the
            // caller, and undecodable image bytes make decodeByteArray return null.
            byte bytes[] = Base64.decode(s, 0);
            if (bytes != null && bytes.length > 0)
            {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return bitmap;
    }

    public static Bitmap decodeScaledBitmap(String s, int width, int height)
    {
        Bitmap original = decodeBitmap(s);
        // Scales only when both targets are positive and differ from the current size. Example: a
        // 200x100 image asked for 100x50 gives a new bitmap and the original is recycled, while a
        // request for 200x100 or 0x50 returns the original unchanged.
        if (original != null && width > 0 && height > 0 && (original.getWidth() != width || original.getHeight() != height))
        {
            Bitmap scaled = Bitmap.createScaledBitmap(original, width, height, true);
            if (scaled != original)
            {
                original.recycle();
                return scaled;
            } else
            {
                return scaled;
            }
        } else
        {
            return original;
        }
    }

    public static Drawable getDrawableByName(Context context, String s)
    {
        if (context != null && !TextUtils.isEmpty(s))
        {
            String s1;
            Resources resources;
            s1 = HexDecryptUtils.decrypt(new byte[] {

            }, 240);
            resources = context.getResources();
            if (resources == null)
            {
                return null;
            }
            try
            {
                // getIdentifier returns 0 for an unknown name, getDrawable then throws, and the
                // catch turns that into a logged null.
                Drawable drawable = resources.getDrawable(resources.getIdentifier(s, s1, context.getPackageName()));
                return drawable;
            }
            catch (Exception exception)
            {
                DebugLog.log(Base64DecryptUtils.decrypt(new byte[] {

                }, 213));
            }
        }
        return null;
    }
}
