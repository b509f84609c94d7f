/*
 * Holds reward-video interaction listeners and bitmaps keyed by ad id in one shared instance.
 * Listeners live in a map; bitmaps sit in a list searched linearly, with at most one entry per ad
 * id, and the list is cut back once it gets long.
 */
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

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static RewardCache getInstance() {
        if (instance == null) {
            synchronized (RewardCache.class) {
                instance = new RewardCache();
            }
        }
        return instance;
    }

    public void putListener(long adId, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(adId, listener);
    }

    /**
     * Removing first keeps ids unique. When the 20th entry is added, size 20 reaches the limit and
     * only the 10 newest entries, indexes 10 to 19, remain, so the list never holds more than 19
     * after this returns.
     */
    public void addBitmap(long adId, Bitmap bitmap) {
        removeBitmap(adId);
        bitmaps.add(new BitmapEntry(adId, bitmap));
        if (bitmaps.size() >= 20) {
            // copy so the dropped entries are not kept alive by the backing list
            bitmaps = new ArrayList<>(bitmaps.subList(10, bitmaps.size()));
        }
    }

    public final void removeBitmap(long adId) {
        int index = indexOfBitmap(adId);
        if (index >= 0)
            bitmaps.remove(index);
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long adId) {
        return listeners.get(adId);
    }

    public Bitmap getBitmap(long adId) {
        int index = indexOfBitmap(adId);
        // Returns null when no entry has this id.
        return index < 0 ? null : bitmaps.get(index).bitmap;
    }

    /**
     * Returns the first matching position or -1, skipping null entries.
     */
    public final int indexOfBitmap(long adId){
        for (int i = 0; i < bitmaps.size(); i++) {
            BitmapEntry entry = bitmaps.get(i);
            if (entry != null && entry.adId == adId) {
                return i;
            }
        }
        return -1;
    }

    public void removeListener(long adId) {
        listeners.remove(adId);
    }


    public class BitmapEntry {
        public long adId;

        public Bitmap bitmap;

        public BitmapEntry(long adId, Bitmap bitmap) {
            this.adId = adId;
            this.bitmap = bitmap;
        }
    }
}
