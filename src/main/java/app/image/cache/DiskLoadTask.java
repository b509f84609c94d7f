/*
 * Background task that turns a cached URL into a Bitmap. It looks up the disk path that the shared
 * ImageCache's LruCache holds for the key, decodes that file, and posts a successful result to the
 * main handler. When the file is absent or decoding throws, the callback's onError is called
 * directly on the thread running doWork instead.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.task2.Task;
import app.util.LogUtils;
import app.util.MainThreadUtils;

import java.io.File;

public class DiskLoadTask extends Task {
    private final String key;
    private final ImageCache.LoadCallback callback;
	private final ImageCache imageCache;
    public DiskLoadTask(final ImageCache imageCache, final String key, final ImageCache.LoadCallback callback) {
		this.imageCache = imageCache;
		this.key = key;
        this.callback = callback;
        
	}
	@Override
    public void doWork() {
        // The path comes from the shared LruCache, which loadFromCache has already checked holds
        // an entry for this key before creating the task.
        File file = new File(ImageCache.getMemoryCache(imageCache).get(key));

        if (file.exists()) {
            try {
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 7) + ImageCache.getMemoryCache(imageCache).get(key));
                Bitmap bmp = BitmapFactory.decodeFile(ImageCache.getMemoryCache(imageCache).get(key));
                LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 157) + (bmp == null));
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 96) + bmp.getByteCount() + Base64DecryptUtils.decrypt(new byte[]{}, 104) + ImageCache.formatByteSize(bmp.getByteCount()));

                if (bmp != null) {


                    // Only the success result is posted, so onSuccess runs on the main thread, and
                    // an exception thrown by the callback is caught and printed there rather than
                    // propagated.
                    MainThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onSuccess(key, bmp);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            } catch (Throwable e) {
                // Any Throwable from logging or decoding ends here and is reported through onError
                // on the current thread, not posted.
                callback.onError(key, HexDecryptUtils.decrypt(new byte[]{}, 144));
                e.printStackTrace();
            }
        } else {
            callback.onError(key, HexDecryptUtils.decrypt(new byte[]{}, 218));
        }
    }

}
