/*
 * Blurs a bitmap in two passes. A horizontal pass unpacks each row into the r, g and b arrays. A
 * vertical pass then reads those arrays column by column and writes the result back into pix,
 * keeping each pixel's original alpha. Both passes slide a 51-pixel window with triangular
 * weights, updating running sums at each step instead of re-adding the whole window.
 */
package app.ads.util;

import android.graphics.Bitmap;

public class BitmapScaler {
    // Stack blur with a radius of 25 pixels, applied to a mutable copy of the bitmap.
    public static Bitmap stackBlur(Bitmap bitmap) {
        // The input bitmap is only read; every write below goes to the mutable copy.
        if (bitmap == null) {
            return null;
        }
        Bitmap src = bitmap.copy(bitmap.getConfig(), true);
        int w = src.getWidth();
        int h = src.getHeight();
        int pix[] = new int[w * h];
        src.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        // 26 is the weight of the centre pixel; weights drop by one per step, down to 1 at
        // distance 25.
        int div = 26;
        int r[] = new int[w * h];
        int g[] = new int[w * h];
        int b[] = new int[w * h];
        int vmin[] = new int[Math.max(w, h)];

        // The weights sum to 26 + 2*(25+24+...+1) = 26 + 650 = 676 = 26*26, so dividing a weighted
        // sum by divSum gives a weighted average.
        int divSum = div * div;
        // Lookup table for that division: the largest possible sum is 255*676, so 256*676 entries
        // cover every index, e.g. dv[128*676] = 128.
        int dv[] = new int[256 * divSum];
        for (int i = 0; i < 256 * divSum; i++) {
            dv[i] = (i / divSum);
        }

        // Circular buffer holding the 51 pixels under the window, one RGB triple per slot.
        int stack[][] = new int[div * 2 - 1][3];
        int stackPointer;
        int stackStart;
        int[] sir;
        int rbs;
        int idx;
        int x, y, routsum, goutsum, boutsum, rinsum, ginsum, binsum, rsum, gsum, bsum,
                p, yp, yi = 0, yw = 0;
        for (y = 0; y < h; y++) {
            rsum = gsum = bsum = 0;
            routsum = goutsum = boutsum = rinsum = ginsum = binsum = 0;
            // Seeds the window centred on column 0; positions left of the edge repeat column 0,
            // and Math.min keeps reads inside the row when the bitmap is narrower than the window.
            for (idx = -25; idx <= 25; idx++) {
                p = pix[yi + Math.min(wm, Math.max(idx, 0))];
                sir = stack[idx + 25];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = 26 - Math.abs(idx);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // outsum holds the left half including the centre and insum the right half;
                // sliding the window shifts the weighted sum by these halves.
                if (idx > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackPointer = 25;

            for (x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Subtracting the left half lowers each left-side weight by one, the first step of
                // moving the triangle one pixel right.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // Adding 51 keeps the value non-negative before the modulo; the slot reached holds
                // the oldest pixel, e.g. pointer 25 gives slot 0, seeded with idx = -25.
                stackStart = stackPointer - 25 + 51;
                sir = stack[stackStart % 51];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // Source offsets depend only on x, so they are computed on the first row and
                // reused for every later row.
                if (y == 0) {
                    vmin[x] = Math.min(x + 25 + 1, wm);
                }
                // The pixel 26 columns ahead overwrites the oldest slot; near the right edge the
                // last column repeats.
                p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // The next slot becomes the centre, so its value moves from the right-half sum to
                // the left-half sum.
                stackPointer = (stackPointer + 1) % 51;
                sir = stack[stackPointer % 51];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi++;
            }
            yw += w;
        }
        for (x = 0; x < w; x++) {
            rsum = gsum = bsum = 0;
            routsum = goutsum = boutsum = rinsum = ginsum = binsum = 0;
            // Starts 25 rows above the top; Math.max clamps those reads to row 0, and yp stops
            // advancing at row hm, so short bitmaps repeat their last row.
            yp = -25 * w;
            for (idx = -25; idx <= 25; idx++) {
                yi = Math.max(0, yp) + x;
                sir = stack[idx + 25];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                rbs = (div - Math.abs(idx));
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (idx > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                if (idx < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackPointer = 25;
            for (y = 0; y < h; y++) {
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackStart = stackPointer - 25 + 51;
                sir = stack[stackStart % 51];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (x == 0) {
                    // Stored already multiplied by w as a row offset, computed on column 0 and
                    // reused for every column.
                    vmin[y] = Math.min(y + 25 + 1, hm) * w;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackPointer = (stackPointer + 1) % 51;
                sir = stack[stackPointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += w;
            }
        }
        src.setPixels(pix, 0, w, 0, 0, w, h);
        return src;
    }
}
