/*
 * Singleton image loader that downloads images with OkHttp, stores them as files in an app-private
 * directory and keeps URL-to-file-path mappings in an LruCache. loadBitmap is the entry point. A
 * URL whose cached file still decodes is served by a DiskLoadTask, and a URL already downloading
 * has its callback joined to the waiting set. Otherwise a waiting set is created and the download
 * enqueued. On response the bytes are either saved unchanged or sampled down and recompressed
 * toward 80 KB, and deliverBitmap or deliverError posts the outcome to every waiting callback on
 * the main thread, then drops the entry.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import app.singleton2.Singleton;
import app.task2.TaskExecutor;
import app.util.HashUtils;
import app.util.LogUtils;
import app.util.MainThreadUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageCache extends Singleton {
    // URL -> 磁盘缓存文件路径
    public LruCache<String, String> memoryCache = new LruCache<>(500);
    /**
     * One OkHttp client is reused for every download started by loadBitmap.
     */
    public OkHttpClient httpDownloader = new OkHttpClient();
    /**
     * Maps an original URL to the callbacks waiting on its download. An entry exists from the
     * moment a download starts until deliverBitmap or deliverError removes it on the main thread,
     * and its presence is what makes a second loadBitmap call join instead of downloading again.
     */
    public ConcurrentHashMap<String, Set<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Constructor of <code>ImageCache</code>.<br>
     * Use <code>getInstance5()</code> to retrieve an instance.
     *
     */
    @Deprecated
    public ImageCache() {
        // LruCache's default sizeOf returns 1, so the capacity of 500 counts path entries, not
        // bytes.
        memoryCache = new LruCache<>(500);
    }

    public static ImageCache getInstance5() {
        // Looks up the instance through Singleton.getInstance with this class and casts it.
        return (ImageCache) getInstance(ImageCache.class);
    }

    // 检查内存中是否已有缓存
    public final boolean isCached(String key) {
        // A URL counts as cached only if it has a path entry and that file still decodes, so this
        // check performs a full decode and then discards the Bitmap.
        return memoryCache.get(key) != null && BitmapFactory.decodeFile(memoryCache.get(key)) != null;
    }

    public final void removeFromPending(String key) {
        // Drops the whole callback set for the URL at once, not a single callback.
        pendingCallbacks.remove(key);
    }

    public final void saveBytesToDisk(Context context, String url, byte[] byteArray) {
        // The file name is derived from the URL by HashUtils.digestString.
        String fileName = HashUtils.digestString(url);
        // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory if needed;
        // prepareDirectory may then clear old files.
        File destinationDir = context.getDir(HexDecryptUtils.decrypt(new byte[]{}, 133), 0);
        prepareDirectory(destinationDir);
        try {
            File imageFile = new File(destinationDir.getAbsolutePath(), fileName);
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 216) + imageFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(imageFile);
            fos.write(byteArray);
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 165) + formatSize(imageFile.length()));

            fos.flush();

            fos.close();
            // 将磁盘路径和内存键关联
            memoryCache.put(url, imageFile.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 198) + e.getMessage());
        }
    }

    public static String formatByteSize(long bytes) {
        // Alias of formatSize, used by DiskLoadTask and the download path.
        return formatSize(bytes);
    }

    // 辅助方法：按 1024 进制将字节数格式化为可读大小
    public static String formatSize(long bytes) {
        DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 31));
        String zeroStr = HexDecryptUtils.decrypt(new byte[]{}, 129);
        // Zero returns its own string before any unit is chosen.
        if (bytes == 0) {
            return zeroStr;
        }
        String sizeStr;
        // Thresholds are powers of 1024, checked from largest down. For example 5,242,880 bytes
        // fails the first test, passes the second and formats 5,242,880 / 1,048,576 = 5.0 with
        // that range's suffix. Negative values fall through to the last branch.
        if (bytes >= 1024 * 1024 * 1024) {
            sizeStr = df.format(bytes / (1024.0 * 1024 * 1024)) + Base64DecryptUtils.decrypt(new byte[]{}, 150);
        } else if (bytes >= 1024 * 1024) {
            sizeStr = df.format(bytes / (1024.0 * 1024)) + HexDecryptUtils.decrypt(new byte[]{}, 246);
        } else if (bytes >= 1024) {
            sizeStr = df.format(bytes / 1024.0) + HexDecryptUtils.decrypt(new byte[]{}, 242);
        } else {
            sizeStr = df.format((double) bytes) + Base64DecryptUtils.decrypt(new byte[]{}, 179);
        }
        return sizeStr;
    }
    
    /**
     * 计算采样率
     */
    public static int calculateInSampleSize( BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {

        double w = options.outWidth;
        double h = options.outHeight;

        // lowerBound is the smallest whole factor that brings w*h within maxNumOfPixels. For a
        // 2000x1500 image and 262,144 pixels: sqrt(3,000,000 / 262,144) = sqrt(11.44) = 3.38, ceil
        // gives 4. A value of -1 disables the pixel limit.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        // upperBound is the largest factor that keeps both sides at least minSideLength; with -1
        // it becomes a fixed cap of 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                                                                      Math.floor(h / minSideLength));

        // With minSideLength -1 and the cap of 128, this branch is taken only when the pixel limit
        // demands a factor above 128.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        else if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            // Neither limit given, so no subsampling.
            return 1;
        }
        else if ( minSideLength == -1) {
            // Only the pixel limit given, so the smallest factor that meets it is used.
            return lowerBound;
        }
        else {
            // Both limits given and compatible, so the most subsampling that still keeps each side
            // at least minSideLength is used.
            return upperBound;
        }
    }
    
    /**
     * 计算2的幂
     */
    public static int calculatePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {

        int initialSize = calculateInSampleSize(options, minSideLength , maxNumOfPixels);
        int roundedSize;
        // Up to 8 the factor is rounded up to a power of two, so 3 becomes 4 and 5 becomes 8.
        // Above 8 it is rounded up to a multiple of 8, so 9 becomes 16 and 17 becomes 24.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        }
        else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * 辅助方法：检查URL是否需要编码
     * 
     * @param url 需要检查的URL部分
     * @return 如果需要编码返回true，否则返回false
     */
    public boolean needsEncoding(String url) {
        // 用正则检查是否需要编码
        Pattern pattern = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 56));
        Matcher matcher = pattern.matcher(url);
        // find() succeeds if any part of the string matches, not only the whole string.
        return matcher.find();
    }
    
    /**
     * 辅助方法：从缓存中加载
     */
    public final void loadFromCache(String url, final LoadCallback callback) {
        // A URL with no path entry gets an immediate error on the caller's thread. Cache-path
        // callbacks never enter pendingCallbacks.
        if (memoryCache == null || memoryCache.get(url) == null) {
            callback.onError(url, Base64DecryptUtils.decrypt(new byte[]{}, 240));
            return;
        }
        DiskLoadTask task = new DiskLoadTask(this, url, callback);
        TaskExecutor.getInstance().executeTask(task);
    }
    
    public void loadBitmap(final Context context, String originalUrl, LoadCallback callback) {
        // Cache hit: this callback alone is served by a DiskLoadTask run on TaskExecutor.
        if (isCached(originalUrl)) {
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 97) + originalUrl);
            loadFromCache(originalUrl, callback);
        } else if (pendingCallbacks.containsKey(originalUrl)) {
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 175) + originalUrl);
            Set<LoadCallback> callbacks = pendingCallbacks.get(originalUrl);
            if (callbacks == null) {
                callbacks = new HashSet<>();
            }
            callbacks.add(callback);
        } else {
            try {
                Set<LoadCallback> pendingForUrl = new HashSet<>();
                pendingForUrl.add(callback);

                // The set is registered before the request is enqueued, so later calls for the
                // same URL join it instead of starting another download.
                pendingCallbacks.put(originalUrl, pendingForUrl);

                String url = originalUrl;
                
                // Only the part after the last occurrence of the separator is re-encoded.
                // lastIndexOf returns -1 when it is absent, which makes index 0 and leaves the URL
                // unchanged.
                int index = url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 196)) + 1;
                if (index > 0) {
                    String last = url.substring(index);
                    // 校验是否需要转义
                    if (needsEncoding(last)) {
                        last = URLEncoder.encode(last, HexDecryptUtils.decrypt(new byte[]{}, 56));
                    }
                    url = url.substring(0, index) + last;
                }
                
                // The request uses the possibly re-encoded URL, while every cache and pending key
                // stays originalUrl.
                final Request request = new Request.Builder().get().url(url).build();
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 195) + originalUrl);
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 197) + url);

                // OkHttp runs enqueue callbacks on its own background threads, so the decoding,
                // disk writes and Glide's blocking get below stay off the main thread.
                httpDownloader.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        notifyError(ImageCache.this, originalUrl, Base64DecryptUtils.decrypt(new byte[]{}, 211) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The whole body is held in memory because it is decoded several times
                            // below.
                            byte[] byteArray = response.body().bytes();
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            // This first pass fills only outWidth and outHeight, without
                            // allocating pixels.
                            options.inJustDecodeBounds = true;
                            InputStream is = new java.io.ByteArrayInputStream(byteArray);
                            BitmapFactory.decodeStream(is, null, options);
                            is.close();
                            
                            // count is negative only when the body is under 80 * 1024 = 81,920
                            // bytes. For example 50,000 / 80 = 625, then 625 / 1024 = 0, and 0 - 1
                            // = -1.
                            int count = (byteArray.length / 80) / 1024 - 1;
                            
                            // Targets at most 512 * 512 decoded pixels. A 2000x1500 image gets 4,
                            // and any image at or under that pixel count gets 1.
                            int sampleSize = calculatePowerOfTwoSampleSize(options, -1, 512 * 512);
                            options.inSampleSize = sampleSize;
                            if (sampleSize > 1) {
                                // The count is rescaled by the sample size squared, for example
                                // 400,000 / 16 = 25,000, giving -1. It only affects the log below,
                                // since the raw-save branch also requires sampleSize < 2.
                                count = (byteArray.length / (options.inSampleSize * options.inSampleSize))
                                        / 80 / 1024 - 1;
                            }
                            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 231) + formatByteSize(byteArray.length));
                            if (count > 1) {
                                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 58) + options.inSampleSize);
                            }
                            
                            options.inJustDecodeBounds = false;
                            // Only a body under 81,920 bytes that needs no subsampling is saved
                            // unchanged; every other body is sampled and recompressed in the else
                            // branch.
                            if (sampleSize < 2 && count < 0) {
                                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 243));
                                
                                // saveBytes records the path in the LruCache. If the write failed
                                // there is no entry, new File(null) throws, and the outer catch
                                // reports the error.
                                saveBytes(ImageCache.this, context, originalUrl, byteArray);
                                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 76) + getMemoryCache(ImageCache.this).get(originalUrl));
                                File file = new File(getMemoryCache(ImageCache.this).get(originalUrl));
                                LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 224), file.exists() + HexDecryptUtils.decrypt(new byte[]{}, 107) + getMemoryCache(ImageCache.this).get(originalUrl) + HexDecryptUtils.decrypt(new byte[]{}, 222) + file.getTotalSpace());
                                Bitmap bmp = BitmapFactory.decodeFile(getMemoryCache(ImageCache.this).get(originalUrl));
                                if((bmp == null)) {
                                	LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 83));

                                	bmp = decodeBytes(byteArray);
                                }
                                InputStream isTemp = new java.io.ByteArrayInputStream(byteArray);
                                // A full-size decode of the downloaded bytes is what gets
                                // delivered on this branch.
                                Bitmap originalBitmap = BitmapFactory.decodeStream(isTemp);
                                isTemp.close();
                                if(originalBitmap!=null){
                                    deliverBitmapTo(ImageCache.this, originalUrl, originalBitmap);
                                }
                                else{
                                    // When BitmapFactory cannot decode the bytes, Glide loads the
                                    // original URL itself; future.get() blocks this OkHttp thread
                                    // until it finishes or fails.
                                    Future<Bitmap> future = Glide.with(context)
                                            .asBitmap()
                                            .load(originalUrl)
                                            .submit();
                  
                                    Bitmap myBitmap = null;
                                    try {
                                        myBitmap = future.get();
                                    }
                                    catch (Throwable e){
                                        e.printStackTrace();
                                    }

                                    if(myBitmap !=null){
                                        deliverBitmapTo(ImageCache.this, originalUrl, myBitmap);
                                    }
                                    else{
                                        // Both decoders failed, so every waiting callback gets an
                                        // error.
                                        notifyError(ImageCache.this, originalUrl, Base64DecryptUtils.decrypt(new byte[]{}, 68));
                                    }
                                }

                                
                            } else {
                                is = new java.io.ByteArrayInputStream(byteArray);
                                // This second pass uses the computed inSampleSize with bounds-only
                                // mode cleared, so a large image comes back with fewer pixels.
                                Bitmap originalBitmap = BitmapFactory.decodeStream(is, null, options);
                                is.close();
                                if (originalBitmap != null) {
                                    LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 247));
                                    // 处理bitmap，可选压缩
                                    compressBitmap(ImageCache.this, context, 90, originalUrl, originalBitmap);
                                    deliverBitmapTo(ImageCache.this, originalUrl, originalBitmap);
                                } else {
                                    notifyError(ImageCache.this, originalUrl, Base64DecryptUtils.decrypt(new byte[]{}, 68));
                                }
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Any failure while reading, decoding or saving reaches every waiting
                            // callback as an error, and the pending entry is cleared.
                            notifyError(ImageCache.this, originalUrl, Base64DecryptUtils.decrypt(new byte[]{}, 230) + e.getMessage());
                        }
                    }



                });
            } catch (Throwable e) {
                // Failures before the call is enqueued, such as a URL that Request.Builder
                // rejects, are reported the same way; the set registered above holds this
                // callback, so it is told.
                deliverError(originalUrl, HexDecryptUtils.decrypt(new byte[]{}, 102) + e.getMessage());
            }
        }
    }

    public static LruCache<String, String> getMemoryCache(ImageCache cache) {
        // These static accessors and wrappers forward to the instance; the anonymous callbacks
        // call them with ImageCache.this.
        return cache.memoryCache;
    }

    public static ConcurrentHashMap<String, Set<LoadCallback>> getPendingMap(ImageCache cache) {
        return cache.pendingCallbacks;
    }

    public static Bitmap compressBitmap(ImageCache target, Context context, int quality, String url, Bitmap bitmap) {
        return target.compressAndSave(context, quality, url, bitmap);
    }

    public static void removePending(ImageCache target, String url) {
        target.removeFromPending(url);
    }

    public final void prepareDirectory(File imageDir) {
        // Creates the directory if it is missing. If it exists while the LruCache holds no
        // entries, every file in it is deleted, since no mapping reaches them. This runs on each
        // save, so the first save into an empty cache clears earlier files.
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        } else if (memoryCache.size() == 0) {
            File[] imageFiles = imageDir.listFiles();
            // listFiles returns null on an I/O error, and that case is skipped.
            if (imageFiles != null && imageFiles.length > 0) {
                for (File file : imageFiles) {
                    file.delete();
                }
            }
        }
    }

    public final Bitmap compressAndSave(Context context, int quality, String originalUrl, Bitmap sourceBitmap) {
        // Returns sourceBitmap unless the PNG path had to resample, in which case it returns the
        // resampled bitmap. The file written holds the compressed bytes.
        Bitmap compressedBitmap = sourceBitmap;
        try {
            ByteArrayOutputStream byteOutputStream = new java.io.ByteArrayOutputStream();
            // Bitmaps without alpha go to lossy JPEG; bitmaps with alpha use PNG, which ignores
            // the quality value.
            if (!sourceBitmap.hasAlpha()) {
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 8));

                // The quality == 90 clause forces a first pass while the stream is still empty.
                // Called with 90 from loadBitmap, it compresses at 90, 85, 80 and so on, stopping
                // after the first result of at most 81,920 bytes or after the pass at quality 10.
                while ((byteOutputStream.toByteArray().length > 80 * 1024 && quality > 5) || quality == 90) {
                    byteOutputStream.reset();
                    sourceBitmap.compress(compressFormat, quality, byteOutputStream);
                    quality -= 5;
                }
            } else {
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 74));
                sourceBitmap.compress(compressFormat, quality, byteOutputStream);

                // An oversized PNG is decoded again at a sample size targeting 256 * 256 pixels in
                // RGB_565 and compressed once more, with no further size check.
                if (byteOutputStream.toByteArray().length > 80 * 1024) {
                    LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 109),
                            Base64DecryptUtils.decrypt(new byte[]{}, 204)
                                    + formatByteSize(byteOutputStream.toByteArray().length));
                    
                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(byteOutputStream.toByteArray()), null, decodeOptions);
                    decodeOptions.inSampleSize = calculatePowerOfTwoSampleSize(decodeOptions, -1, 256 * 256);
                    
                    decodeOptions.inJustDecodeBounds = false;
                    decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    compressedBitmap = BitmapFactory.decodeStream(new java.io.ByteArrayInputStream(byteOutputStream.toByteArray()), null, decodeOptions);
                    byteOutputStream.reset();
                    compressedBitmap.compress(compressFormat, quality, byteOutputStream);
                }
            }
            // 统一保存逻辑
            saveBytesToDisk(context, originalUrl, byteOutputStream.toByteArray());
            byteOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressedBitmap;
    }

    public interface LoadCallback {
        /**
         * From the download path both methods run on the main thread. From the cache path only
         * onSuccess is posted there.
         */
        void onError(String string, String errorMsg);

        void onSuccess(String url, Bitmap bitmap);
    }

    public static void deliverBitmapTo(final ImageCache target, final String url, final Bitmap bmp) {
        target.deliverBitmap(url, bmp);
    }

    public final void deliverBitmap(final String url, final Bitmap bitmap) {
        // Does nothing when no set is waiting for the URL. Otherwise each callback on the main
        // thread gets its own mutable RGB_565 copy. The source is then recycled, so callers must
        // not keep using the bitmap they passed in.
        if (pendingCallbacks.containsKey(url)) {
            MainThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> callbacks = getPendingMap(ImageCache.this).get(url);
                     
                    if (callbacks != null && callbacks.size() > 0) {
                        for (LoadCallback callback : callbacks) {
                            try {
                                // copy may return null, for example on allocation failure, and
                                // that callback gets an error instead.
                                Bitmap bmp = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if(null != bmp){
                                    callback.onSuccess(url, bmp);
                                }
                                else{
                                    callback.onError(url, Base64DecryptUtils.decrypt(new byte[]{}, 121));
                                }

                            }
                            catch(Exception e){
                                callback.onError(url, Base64DecryptUtils.decrypt(new byte[]{}, 155));
                            }
                        }
                        callbacks.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                    }
                    // The entry is removed last, so the next loadBitmap for this URL starts over
                    // with the cache check.
                    removePending(ImageCache.this, url);
                }
            });
        }
    }

    public static Bitmap decodeBytes(final byte[] bytes) {
        // A full-size decode of the bytes, which returns null when they do not decode.
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inSampleSize = 1;
        InputStream is = new java.io.ByteArrayInputStream(bytes);

        java.lang.ref.SoftReference<Bitmap> mSoftRef = new java.lang.ref.SoftReference<>(BitmapFactory.decodeStream(is, null, options));
        Bitmap mBackImg = mSoftRef.get();


        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  mBackImg;
    }

    public static void notifyError(final ImageCache target, final String url, final String errorMsg) {
        target.deliverError(url, errorMsg);
    }

    public final void deliverError(final String url, final String errorMsg) {
        // Mirrors deliverBitmap: it does nothing without a waiting set, and otherwise every
        // waiting callback gets errorMsg on the main thread before the entry is removed.
        if (pendingCallbacks.containsKey(url)) {
            MainThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> callbacks = getPendingMap(ImageCache.this).get(url);

                    if (callbacks != null && callbacks.size() > 0) {
                        for (LoadCallback callback : callbacks) {
                            callback.onError(url, errorMsg);
                        }
                        callbacks.clear();


                    }
                    removePending(ImageCache.this, url);
                }
            });
        }
    }

    public static void saveBytes(ImageCache cache, Context context, String url, byte[] bytes) {
        cache.saveBytesToDisk(context, url, bytes);
    }
}
