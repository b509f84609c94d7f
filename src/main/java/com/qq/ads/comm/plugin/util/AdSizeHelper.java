/*
 * Clamps a requested ADSize to the screen in dp. A width or height that is neither positive nor
 * its accepted placeholder only triggers a logged warning before clamping.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

public class AdSizeHelper {

    public static Pair<Integer, Integer> calculateDisplaySize(ADSize adSize, Context context) {
        if (adSize.getWidth() <= 0 && adSize.getWidth() != -1) {
            GDTLogger.w(Base64DecryptUtils.decrypt(new byte[] {

            }, 97), null);
        }
        if (adSize.getHeight() <= 0 && adSize.getHeight() != -2) {
            GDTLogger.w(Base64DecryptUtils.decrypt(new byte[] {

            }, 66), null);
        }
        int screenWidth = ScreenUtil.pxToDp(context, ScreenUtil.getScreenWidth(context));
        int screenHeight = ScreenUtil.pxToDp(context, ScreenUtil.getScreenHeight(context));
        // A non-positive width, including -1, means full screen width, and a negative height such
        // as -2 becomes 0. Example: ADSize(-1, -2) on a 360x640 dp screen yields (360, 0), and
        // ADSize(400, 300) yields (360, 300).
        int width = adSize.getWidth() <= 0 ? screenWidth : adSize.getWidth();
        int height = Math.max(adSize.getHeight(), 0);
        int min = Math.min(width, screenWidth);
        return new Pair<Integer, Integer>(Integer.valueOf(min), Integer.valueOf(Math.min(height, screenHeight)));

    }

}
