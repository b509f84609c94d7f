/*
 * Keeps a list of CDKeyDialog entries as a JSON string in a ConfigStore created on first use, with
 * a stored integer count and a separate long value. saveTasks merges new entries into the list
 * read by loadTasks, sorts it by order and writes the list and its size back. getFirstTask and
 * removeTask also start from loadTasks, and indexOfTask matches entries by id. All methods reach
 * storage through getConfigStore, so they share the static appContext field.
 */
package CyreZo.app.core.base.module.cdkey;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import CyreZo.app.core.base.module.util.ConfigStore;
import CyreZo.app.core.base.module.util.Logger3;

/**
 * 任务管理器
 *
 */
public class CDKeyManager {

    /**
     * Filled lazily by getConfigStore; if set from outside first, that store is used instead.
     */
    public static ConfigStore appContext;

    public static long getLongValue() {
        return getConfigStore().getLong(HexDecryptUtils.decrypt(new byte[]{}, 81), 0L);
    }



    /**
     * 保存任务列表
     */
    public static void saveTasks(List<CDKeyDialog> cdKeyDialogs, boolean reset) {
        // A null or empty input returns early, so saving nothing never clears the stored list.
        if (cdKeyDialogs == null || cdKeyDialogs.isEmpty()) return;

        List<CDKeyDialog> pendingTasks = loadTasks();
        if (pendingTasks == null) {
            // When nothing could be loaded, the caller's own list is stored and sorted in place
            // below.
            pendingTasks = cdKeyDialogs;
        } else {
            // With reset, stored entries whose id matches an incoming one are dropped first, so
            // the incoming version replaces them; without reset both copies are kept.
            if (reset) {
                List<CDKeyDialog> removeList = new ArrayList<>();
                for (CDKeyDialog task : cdKeyDialogs) {
                    int index = indexOfTask(pendingTasks, task);
                    if (index != -1) {
                        removeList.add(pendingTasks.get(index));
                    }
                }
                pendingTasks.removeAll(removeList);
            }
            pendingTasks.addAll(cdKeyDialogs);
        }

        // Sorts ascending by getOrder; ties return 0 and Collections.sort is stable, so orders
        // 3,1,3 become 1,3,3 with the two 3s in their earlier sequence.
        Collections.sort(pendingTasks, new Comparator<CDKeyDialog>() {
            @Override
            public int compare(CDKeyDialog t0, CDKeyDialog t1) {
                if (t0.getOrder() == t1.getOrder()) {
                    return 0;
                } else if (t0.getOrder() < t1.getOrder()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        // The whole list is rewritten on each save, then its size.
        getConfigStore().putString(Base64DecryptUtils.decrypt(new byte[]{}, 167), GsonHolder.b().toJson(pendingTasks));
        getConfigStore().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 27), pendingTasks.size());
    }



    /**
     * 获取集合
     */
    public static List<CDKeyDialog> loadTasks() {
        String data = getConfigStore().getString(Base64DecryptUtils.decrypt(new byte[]{}, 219), null);
        // A missing or empty string yields null rather than an empty list, so callers check both.
        if (TextUtils.isEmpty(data)) return null;
        try {
            return GsonHolder.b().fromJson(data, new TypeToken<List<CDKeyDialog>>() {
            }.getType());
        } catch (Exception e) {
            // A parse failure is logged and then treated like missing data, returning null.
            Logger3.error(Base64DecryptUtils.decrypt(new byte[]{}, 84), e.getMessage());
        }
        return null;
    }

    /**
     * 获取一个
     */
    public static CDKeyDialog getFirstTask() {
        List<CDKeyDialog> tasks = loadTasks();
        if (tasks == null || tasks.isEmpty()) return null;

        // Skips null entries; returns the first non-null one in stored order, or null when every
        // entry is null.
        int i = 0;
        for (; i < tasks.size(); i++) {
            CDKeyDialog task = tasks.get(i);
            if (task != null) {
                break;
            }
        }

        if (i == tasks.size()) {
            return null;
        }

        return tasks.get(i);
    }


    /**
     * 获取存储器
     */
    public static ConfigStore getConfigStore() {
        if (appContext == null) {
            appContext = new ConfigStore(Base64DecryptUtils.decrypt(new byte[]{}, 68));
        }
        return appContext;
    }

    /**
     * 获取数量
     */
    public static int getCount() {
        return getConfigStore().getInt(HexDecryptUtils.decrypt(new byte[]{}, 159), 0);
    }

    /**
     * 存储long值
     */
    public static void setLongValue(long longValue) {
        getConfigStore().putLong(Base64DecryptUtils.decrypt(new byte[]{}, 125), longValue);
    }

    /**
     * 是否无数据
     */
    public static boolean isEmpty() {
        // Uses only the stored count, without parsing the list.
        return getCount() == 0;
    }

    /**
     * 移除一个位置
     */
    public static void removeTask(CDKeyDialog task) {
        // With a zero count this returns without reading; an unreadable list writes a zero integer
        // and returns.
        if (isEmpty()) return;
        List<CDKeyDialog> tasks = loadTasks();
        if (tasks == null || tasks.isEmpty()) {
            getConfigStore().putInt(HexDecryptUtils.decrypt(new byte[]{}, 249), 0);
            return;
        }
        int index = indexOfTask(tasks, task);
        // Only the first entry with a matching id is removed.
        if (index == -1) return;
        tasks.remove(index);

        getConfigStore().putString(Base64DecryptUtils.decrypt(new byte[]{}, 248), GsonHolder.b().toJson(tasks));
        getConfigStore().putInt(HexDecryptUtils.decrypt(new byte[]{}, 121), tasks.size());
    }

    /**
     * 判断任务列表中，该任务在第几位
     */
    public static int indexOfTask(List<CDKeyDialog> tasks, CDKeyDialog task) {
        for (int i = 0; i < tasks.size(); i++) {
            CDKeyDialog item = tasks.get(i);
            if (item == null) continue;
            // Ids are compared with ==; task must be non-null because getId is called on it.
            if (item.getId() == task.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 清除所有
     */
    public static void clear() {
        // Wipes the whole store, including the long value.
        getConfigStore().clear();
    }


}
