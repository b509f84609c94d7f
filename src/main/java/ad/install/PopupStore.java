/*
 * Persists the popup queue in a PrefsStore as a JSON list of AdInstallInfo next to a separate
 * count, together with the last show time. Queue operations reload the whole list, change it and
 * write the list and the count back. isEmpty reads only the count, so the count decides whether
 * PopupManager's drain keeps looping. Entries are matched by id, and save keeps the list sorted by
 * created time ascending, so peekFirst returns the oldest non-null entry.
 */
package ad.install;

import app.ads.util.LogUtils;
import app.ads.util.PrefsStore;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PopupStore {
    private static PrefsStore prefs;

    /**
     * Created on first access and reused afterwards.
     */
    private static PrefsStore getPrefs() {
        if (prefs == null) {
            prefs = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 79));
        }
        return prefs;
    }

    public static void setLastShowTime(long lastShowTime) {
        getPrefs().putLong(Base64DecryptUtils.decrypt(new byte[]{}, 189), lastShowTime);
    }

    public static long getLastShowTime() {
        // Returns 0 when nothing was stored, so the first popup never waits for an interval.
        return getPrefs().getLong(Base64DecryptUtils.decrypt(new byte[]{}, 190), 0L);
    }

    public static void commitPrefs() {
        // PopupManager calls this when the count reports entries but no head can be read.
        getPrefs().clear();
    }

    public static boolean isEmpty() {
        return getCount() == 0;
    }

    private static int getCount() {
        return getPrefs().getInt(HexDecryptUtils.decrypt(new byte[]{}, 32), 0);
    }

    public static List<AdInstallInfo> loadAll() {
        // Returns null for a missing or empty string and for JSON that fails to parse, the latter
        // after logging.
        String s = getPrefs().getString(HexDecryptUtils.decrypt(new byte[]{}, 7), null);
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        List<AdInstallInfo> infoList = null;
        try {
            infoList = GsonHolder.b().fromJson(s,
                    new TypeToken<List<AdInstallInfo>>() {
                    }.getType());
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 220), e.getMessage());
        }

        return infoList;
    }

    public static void remove(AdInstallInfo info) {
        // When the count is non-zero but the list is gone or empty, the count is reset to 0 so
        // isEmpty stops reporting stale entries.
        if (isEmpty()) {
            return;
        }

        List<AdInstallInfo> infos = loadAll();
        if (infos == null || infos.isEmpty()) {
            getPrefs().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 254), 0);
            return;
        }

        int index = indexOf(infos, info);
        // An id not in the list leaves the store unchanged.
        if (index == -1) {
            return;
        }

        infos.remove(index);
        getPrefs().putString(Base64DecryptUtils.decrypt(new byte[]{}, 190), GsonHolder.b().toJson(infos));
        getPrefs().putInt(HexDecryptUtils.decrypt(new byte[]{}, 81), infos.size());
    }


    /**
     * Compares by id only and skips null slots; returns -1 when nothing matches.
     */
    private static int indexOf(List<AdInstallInfo> infos, AdInstallInfo info) {
        for (int i = 0; i < infos.size(); i++) {
            AdInstallInfo modelInfo = infos.get(i);
            if (modelInfo == null) {
                continue;
            }

            if (modelInfo.getId() == info.getId()) {
                return i;
            }
        }

        return -1;
    }

    public static AdInstallInfo peekFirst() {
        List<AdInstallInfo> infoList = loadAll();
        if (infoList == null || infoList.isEmpty()) {
            return null;
        }

        int index = -1;
        // Null slots are skipped, so a stored list of [null, A, B] yields A.
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i) != null) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return null;
        }

        return infoList.get(index);
    }

    public static void save(List<AdInstallInfo> newInfos, boolean isReplace) {
        // Null or empty input writes nothing.
        if (newInfos == null || newInfos.isEmpty()) {
            return;
        }

        List<AdInstallInfo> modelList = loadAll();
        List<AdInstallInfo> mergingList;
        // With no stored list, the new entries become the list unchanged.
        if (modelList == null) {
            mergingList = newInfos;
        } else {
            mergingList = modelList;
            // Stored entries sharing an id with a new entry are removed before the new ones are
            // appended, e.g. stored ids [1, 2] and new [2, 3] give [1, 2, 3] with the new 2 before
            // sorting.
            if (isReplace) {
                List<AdInstallInfo> deleteList = new ArrayList<>();
                for (int i = 0; i < newInfos.size(); i++) {
                    AdInstallInfo info = newInfos.get(i);
                    int index = indexOf(modelList, info);
                    if (index == -1) {
                        continue;
                    }

                    deleteList.add(modelList.get(index));
                }

                mergingList.removeAll(deleteList);
            }

            mergingList.addAll(newInfos);
        }

        // Ascending by created time; Collections.sort is stable, so entries with equal times keep
        // their list order.
        Collections.sort(mergingList, new Comparator<AdInstallInfo>() {
            @Override
            public int compare(AdInstallInfo o1, AdInstallInfo o2) {
                if (o1.getCreatedTime() == o2.getCreatedTime()) {
                    return 0;
                } else if (o1.getCreatedTime() < o2.getCreatedTime()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        // The list and its size are written together so isEmpty and loadAll agree after a save.
        getPrefs().putString(HexDecryptUtils.decrypt(new byte[]{}, 108), GsonHolder.b().toJson(mergingList));
        getPrefs().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 22), mergingList.size());
    }
}
