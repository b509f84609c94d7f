package app.reward.cache;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * miui RewardVideoAd缓存类
 */
public class RewardCache {
    /**
     * miui RewardVideoAdInteractionListener缓存
     */
    public HashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new HashMap<>();

    public List<BitmapEntry> bitmaps = new ArrayList<>();

    public static RewardCache instance;

    public static RewardCache getInstance() {
        if (instance == null) {
            synchronized (RewardCache.class) {
                instance = new RewardCache();
            }
        }
        return instance;
    }

    public void putListener(long timeStamp, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(timeStamp, listener);
    }

    public void addBitmap(long timeStamp, Bitmap bitmap) {
        removeBitmap(timeStamp);
        bitmaps.add(new BitmapEntry(timeStamp, bitmap));
        if (bitmaps.size() >= 20) {
            // copy so the dropped entries are not kept alive by the backing list
            bitmaps = new ArrayList<>(bitmaps.subList(10, bitmaps.size()));
        }
    }

    public final void removeBitmap(long timeStamp) {
        int index = indexOfBitmap(timeStamp);
        if (index >= 0)
            bitmaps.remove(index);
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long timeStamp) {
        return listeners.get(timeStamp);
    }

    public Bitmap getBitmap(long timeStamp) {
        int index = indexOfBitmap(timeStamp);
        return index < 0 ? null : bitmaps.get(index).bitmap;
    }

    public final int indexOfBitmap(long timeStamp){
        for (int i = 0; i < bitmaps.size(); i++) {
            BitmapEntry entry = bitmaps.get(i);
            if (entry != null && entry.timeStamp == timeStamp) {
                return i;
            }
        }
        return -1;
    }

    public void removeListener(long timeStamp) {
        listeners.remove(timeStamp);
    }


    public class BitmapEntry {
        public long timeStamp;

        public Bitmap bitmap;

        public BitmapEntry(long timeStamp, Bitmap bitmap) {
            this.timeStamp = timeStamp;
            this.bitmap = bitmap;
        }
    }
}
