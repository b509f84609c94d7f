/*
 * Decodes, scales and encodes bitmaps and GIF movies for image views. decodeFileScaled first reads
 * only the image bounds. It then asks computeTargetSize for a target taken from the view's
 * measured or layout size, with the screen size as fallback, derives inSampleSize with
 * calculateSampleSize, decodes, and rescales with scaleBitmap when needed. decodeGif runs the
 * isGif header check before reading the whole file into memory, and drops movies that report a
 * zero dimension. SizeInfo carries width, height and needScale between these steps.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Bitmap相关工具类
 */
public class BitmapUtils {

    /**
     * 计算图片压缩比率
     * 
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return 大于0表示压缩比率
     */
    public static int calculateSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        // Images that fit inside the target keep 1. Example: a 4000x3000 image for 1080x1920 gives
        // ratios 3.70 and 1.56, which round to 4 and 2, so the sample size is 4. A side only
        // slightly over its target, such as 1.3, rounds to 1, so no subsampling happens.
        if (width > reqWidth || height > reqHeight) {
            final float widthRatio = width * 1.0f / reqWidth;
            final float heightRatio = height * 1.0f / reqHeight;
            inSampleSize = Math.max(Math.round(widthRatio),
                    Math.round(heightRatio));
        }
        return inSampleSize;
    }

    /**
     * 解析Resource
     * 
     * @param ctx
     * @param resId
     * @return
     */
    public static Bitmap decodeResource(Context ctx, int resId) {
        Bitmap bmp = null;
        try {
            // Non-positive ids skip decoding and return null. Decode exceptions are logged and
            // also yield null.
            if (resId > 0) {
                bmp = BitmapFactory.decodeResource(ctx.getResources(), resId);
            }
        } catch (Exception e) {
            LogUtil.log(e.getMessage(), e);
        }
        return bmp;
    }

    /**
     * 缩放Bitmap大小
     * 
     * @param bitmap
     * @param width 目标宽度
     * @param height 目标高度
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap != null) {
            // A zero target size, or a bitmap already at the target size, returns the same
            // instance unchanged.
            if (width != 0 && height != 0) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                if (bitmapWidth != width || bitmapHeight != height) {
                    Matrix m = new Matrix();
                    // Each axis scales on its own, so aspect ratio is not kept. Example: 200x100
                    // to 400x300 uses factors 2.0 and 3.0. Passing true to createBitmap turns on
                    // filtering.
                    m.postScale(width / (bitmapWidth * (float)1.0),
                        height / (bitmapHeight * (float)1.0));
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
                        bitmapHeight, m, true);
                }
            }
        }
        return bitmap;
    }

    /**
     * 根据视图设置
     * 
     * @param file
     * @param view
     * @return
     */
    public static Bitmap decodeFileToView(File file, ImageView view) {
        return decodeFileScaled(file.getAbsolutePath(), view);
    }

    /**
     * 按当前View尺寸解析Bitmap
     * 
     * @param path
     * @param view
     * @return
     */
    public static Bitmap decodeFileScaled(String path, ImageView view) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. If the file
        // cannot be decoded they stay non-positive, and computeTargetSize then skips its
        // image-ratio branch.
        opt.inJustDecodeBounds = true;
        // RGB_565 stores 2 bytes per pixel and has no alpha channel, so transparent areas are not
        // kept.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, opt);
        SizeInfo size = computeTargetSize(view, opt.outWidth, opt.outHeight);
        opt.inSampleSize = calculateSampleSize(opt, size.readWidth(size),
            size.readHeight(size));
        // This must be reset before the second pass, or decodeFile would again return only bounds
        // and no bitmap.
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        // needScale is set only when one side was derived from the image's aspect ratio and the
        // image is larger than the fixed side. In every other case the sampled bitmap is returned
        // as is.
        if (size.readNeedScale(size)) {
            bitmap = scaleBitmap(bitmap, size.readWidth(size), size.readHeight(size));
        }
        return bitmap;
    }

    /**
     * 解析byte[]
     * 
     * @param bytes
     * @return
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        Bitmap bmp = null;
        if (bytes != null) {
            int len = bytes.length;
            // Null or empty arrays return null without calling the decoder.
            if (len > 0) {
                try {
                    bmp = BitmapFactory.decodeByteArray(bytes, 0, len);
                } catch (Exception e) {
                    LogUtil.log(e.getMessage(), e);
                }
            }
        }
        return bmp;
    }

    /**
     * 解析Gif
     * 
     * @param file 图片文件
     * @return
     */
    public static Movie decodeGif(File file) {
        long start = System.currentTimeMillis();
        Movie m = null;
        FileInputStream fis = null;
        ByteArrayOutputStream stream = null;
        // Files failing the header check return null without being opened.
        if (isGif(file)) {
            try {
                fis = new FileInputStream(file);
                stream = new ByteArrayOutputStream(1024);
                byte[] buf = new byte[1024];
                int count;
                // The whole file is buffered in memory in 1 KB chunks. read returns -1 at end of
                // stream, which ends the loop.
                while ((count = fis.read(buf)) > 0) {
                    stream.write(buf, 0, count);
                }
                stream.flush();
                byte[] array = stream.toByteArray();
                m = Movie.decodeByteArray(array, 0, array.length);
            } catch (Throwable th) {
                LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 160) + th.getMessage(), th);
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception e) {
                    LogUtil.log(e.getMessage(), e);
                }
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception e1) {
                    LogUtil.log(e1.getMessage(), e1);
                }
            }
            if (m != null) {
                long end = System.currentTimeMillis();
                // Logs the file size in KB, the dimensions, the duration and the decode time in
                // milliseconds.
                float size = file.length() / 1024f;
                int width = m.width(), height = m.height();
                String info = String.format(HexDecryptUtils.decrypt(new byte[]{}, 254), size,
                    width, height, m.duration(), end - start,
                    file.getAbsoluteFile());
                LogUtil.log(info, new Object[0]);
                // A movie with zero width or height is logged and discarded, so callers get null.
                if (width == 0 || height == 0) {
                    LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 174) + width
                        + HexDecryptUtils.decrypt(new byte[]{}, 140) + height);
                    m = null;
                }
            }
        }
        return m;
    }

    /**
     * 计算最优尺寸
     * 
     * @param view 目标视图
     * @param imgWidth 原图片宽度
     * @param imgHeight 原图片高度
     */
    public static SizeInfo computeTargetSize(ImageView view, int imgWidth, int imgHeight) {
        SizeInfo size = new SizeInfo();
        int wid = 0;
        int hei = 0;
        // 如果View不为空
        if (view != null) {
            // getWidth and getHeight return 0 before layout, hence the fallback to layout params.
            // Only exact pixel sizes are positive there, because MATCH_PARENT and WRAP_CONTENT are
            // negative constants.
            wid = view.getWidth();
            hei = view.getHeight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (wid <= 0 && params.width > 0) {
                    wid = params.width;
                }
                if (hei <= 0 && params.height > 0) {
                    hei = params.height;
                }
                // 图片宽高大于0
                if (imgWidth > 0 && imgHeight > 0) {
                    // Example: view width fixed at 300 and height WRAP_CONTENT, with a 600x400
                    // image. hei = round(400*300/600f) = 200, and needScale is true because 600 >
                    // 300.
                    if (wid > 0 && params.width != ViewGroup.LayoutParams.WRAP_CONTENT && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        // 固定宽替换高度
                        hei = Math.round(imgHeight * wid / (float)imgWidth);
                        SizeInfo.writeNeedScale(size, imgWidth > wid);
                    } else if (hei > 0 && params.height != ViewGroup.LayoutParams.WRAP_CONTENT && params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        // 固定高度替换宽度
                        wid = Math.round(imgWidth * hei / (float)imgHeight);
                        SizeInfo.writeNeedScale(size, imgHeight > hei);
                    }
                }
            }
        }
        Context ctx = SdkContext.getInstance().getContext();
        // 如果最终还是无法填充宽度
        if (wid <= 0) {
            wid = ScreenUtil.getScreenWidth(ctx);
        }
        // 如果最终还是无法填充高度
        if (hei <= 0) {
            hei = ScreenUtil.getScreenHeight(ctx);
        }
        SizeInfo.writeWidth(size, wid);
        SizeInfo.writeHeight(size, hei);
        return size;
    }

    /**
     * bitmap 2 png
     * 
     * @param bitmap
     * @param recycle
     * @return
     */
    public static byte[] bitmapToPng(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if (recycle) {
            // With recycle true, the caller must not use the bitmap afterwards. Its pixels are
            // already encoded into the stream by this point.
            bitmap.recycle();
        }
        byte[] bytes = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            LogUtil.log(e.getMessage(), e);
        }
        return bytes;
    }

    /**
     * 是否Gif文件
     * 
     * @return
     */
    public static boolean isGif(File file) {
        boolean result = false;
        String info = null;
        // Each rejected case only builds a log message and leaves the result false.
        if (file == null) {
            info = Base64DecryptUtils.decrypt(new byte[]{}, 254);
        } else if (!file.exists()) {
            info = file.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 221);
        } else if (file.length() < 6) {
            info = file.getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 78) + file.length();
        } else {
            // Gif文件完整校验
            // GIF87a、GIF89a前6个字节
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] buf = new byte[6];
                int count = fis.read(buf);
                // One read may return fewer than 6 bytes even for a longer file. That case is
                // logged and treated as not a GIF.
                if (count >= 6) {
                    if (buf[0] == 71 && buf[1] == 73 && buf[2] == 70
                        && buf[3] == 56 && (buf[4] == 55 || buf[4] == 57)
                        && buf[5] == 97) {
                        result = true;
                    }
                } else {
                    LogUtil.log(file.getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 33) + count
                        + HexDecryptUtils.decrypt(new byte[]{}, 84));
                }
            } catch (Exception e) {
                LogUtil.log(e.getMessage(), e);
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception e) {
                    LogUtil.log(e.getMessage(), e);
                }
            }
        }
        if (info != null) {
            LogUtil.log(info);
        }
        return result;
    }
    
    /**
     * Plain holder with public fields. The static read and write helpers and the instance getters
     * reach the same fields. needScale stays false unless computeTargetSize sets it.
     */
    public static class SizeInfo {
        public int width;
        public int height;
        public boolean needScale;
        public static int readWidth(SizeInfo size) {
            return size.width;
        }
        public static int writeWidth(SizeInfo size, int w) {
            size.width = w;
            return w;
        }
        public static boolean writeNeedScale(SizeInfo size, boolean needScale) {
            size.needScale = needScale;
            return needScale;
        }
        public final int getHeight() {
            return height;
        }
        public static int writeHeight(SizeInfo size, int h) {
            size.height = h;
            return h;
        }
        public static boolean readNeedScale(SizeInfo size) {
            return size.needScale;
        }
        public final int getWidth() {
            return width;
        }
        public static int readHeight(SizeInfo size) {
            return size.height;
        }
    }
}
