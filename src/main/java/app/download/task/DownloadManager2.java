/*
 * Keeps download tasks in memory and runs each one as a unique WorkManager job whose input Data
 * carries the task's settings, with DownloadWorker as the worker class. addTask records per-URL
 * flags and fills an empty tag, then enqueue derives a numeric id from the URL, resolves the
 * target path, replaces any task with the same id, schedules the work under that id and returns
 * the id. Callers register a TaskListener per id, and DownloadEvents posted on EventBus reach it
 * on the main thread. cancelTask and cancelByUrl stop the work by its id tag and drop the
 * bookkeeping.
 */
package app.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.notification.NotificationHelper;
import app.util.Logger2;
import app.util.SpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {

    /**
     * Created lazily by getInstance without locking; later calls reuse it and ignore their context
     * argument.
     */
    public static DownloadManager2 instance;

    public Context context;

    /**
     * Tasks keyed by the id enqueue returns; cancelByUrl scans this map to turn a URL back into an
     * id.
     */
    public HashMap<Long, TaskInfo> tasks;

    /**
     * Per-URL allowMobile setting, written by addTask and removed by cancelByUrl.
     */
    public HashMap<String, Boolean> resumeFlags;

    /**
     * Per-URL wifiOnly setting written by addTask; a true entry makes cancelByUrl also cancel the
     * notification keyed by that URL.
     */
    public HashMap<String, Boolean> wifiOnlyFlags;

    /**
     * Listeners keyed by task id; onMessageEvent looks up each event's task id here, and both
     * cancel paths remove the entry.
     */
    public HashMap<Long, TaskListener> listeners;

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) instance = new DownloadManager2(context);
        return instance;
    }

    public DownloadManager2(Context context) {
        this.context = context;

        tasks = new HashMap<>();
        resumeFlags = new HashMap<>();
        wifiOnlyFlags = new HashMap<>();
        listeners = new HashMap<>();

        // Registration with the default bus is what lets onMessageEvent receive DownloadEvents.
        EventBus.getDefault().register(this);
    }

    public final long enqueue(TaskInfo task) {
        String urlTag = TaskInfo.getTag(task);
        String priority = TaskInfo.getSaveDir(task);
        String url = TaskInfo.getUrl(task);

        String name = "";
        // The name is the URL text after the last occurrence of a separator string, taken only
        // when the URL contains the checked string; otherwise it stays empty and the path below is
        // just the directory.
        if (url.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 83)) != -1) {
            name = url.substring(url.lastIndexOf(
                Base64DecryptUtils.decrypt(new byte[]{}, 240)) + 1);
        }

        // replaceAll treats its first argument as a regular expression, so every match is stripped
        // from the name.
        if (name.contains(Base64DecryptUtils.decrypt(new byte[]{}, 113)))
            name = name.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 153), "");
        Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 101),
            HexDecryptUtils.decrypt(new byte[]{}, 164) + name);

        File file;

        // A non-empty saveDir wins; TaskInfo's constructor sets saveDir to an empty string, so by
        // default the path goes under getDownloadDir.
        if (!TextUtils.isEmpty(priority)) {
            file = new File(priority, name);
        } else {
            file = new File(getDownloadDir(context), name);
        }
        // mkdirs creates this whole path, including the name, as directories when nothing exists
        // there.
        if (!file.exists()) file.mkdirs();

        // The id comes only from the hash of the URL bytes, narrowed to int range, so when the
        // hash repeats for a URL the second enqueue finds the existing entry.
        long id =
            (int) (NotificationHelper.getInstance(context).hashBytes(url.getBytes()) & 0xFFFFFFFF);
        // The earlier work is cancelled first because ExistingWorkPolicy.KEEP would otherwise keep
        // a still-pending job with the same unique name and drop this request.
        if (tasks.containsKey(id)) {
            cancelTask(id);
        }
        tasks.put(id, task);

        // Each value is read through TaskInfo's static accessors, so a key carries whatever field
        // its accessor returns; DownloadWorker must read back the same keys.
        Data.Builder builder =
            new Data.Builder().putString(HexDecryptUtils.decrypt(new byte[]{}, 28), url)
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 171), file.getPath())
                .putLong(Base64DecryptUtils.decrypt(new byte[]{}, 53), id)
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 16), TaskInfo.isWifiOnly(task))
                .putInt(Base64DecryptUtils.decrypt(new byte[]{}, 8), TaskInfo.getExtra(task))
                .putInt(HexDecryptUtils.decrypt(new byte[]{}, 159), TaskInfo.getThreadCount(task))
                .putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 1), TaskInfo.isAllowMobile(task))
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 93), urlTag)
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 137), TaskInfo.getPriority(task));

        // The id string serves both as the tag used by cancelAllWorkByTag and as the unique work
        // name.
        OneTimeWorkRequest uploadWorkRequest =
            new OneTimeWorkRequest.Builder(DownloadWorker.class).addTag(String.valueOf(id))
                .setInputData(builder.build()).build();

        WorkManager.getInstance(context)
            .enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP, uploadWorkRequest);

        // The id is also saved as a string through SpUtils.
        SpUtils.putString3(HexDecryptUtils.decrypt(new byte[]{}, 56),
            Base64DecryptUtils.decrypt(new byte[]{}, 57), String.valueOf(id));
        return id;
    }

    public void addListener(long taskId, TaskListener listener) {
        listeners.put(taskId, listener);
    }

    /**
     * Cancels the work tagged with the id and drops its listener but leaves the tasks entry, which
     * enqueue overwrites right after calling this.
     */
    public final void cancelTask(long taskId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null && listeners.containsKey(taskId)) {
            listeners.remove(taskId);
        }
    }

    /**
     * 根据任务设置的url 取消任务
     *
     * @param url 任务初始的url
     */
    public void cancelByUrl(String url) {
        try {
            // Stays 0 when no task has this URL, so the steps below then act on id 0.
            long workId = 0; // 任务id;
            if (tasks != null) {
                Set<Long> workIds = tasks.keySet();
                for (long wId : workIds) {
                    String chUrl = TaskInfo.getUrl(tasks.get(wId));
                    // The first task whose stored URL equals the argument is taken; a null url
                    // throws here once a task has a non-empty URL, and only
                    // IllegalArgumentException is caught.
                    if (!TextUtils.isEmpty(chUrl) && url.equals(chUrl)) {
                        workId = wId;
                        break;
                    }
                } // 遍历所有下载任务id 匹配当前取消的任务
            }


            // get is unboxed only after containsKey, and addTask stores boxed primitives, so the
            // value is non-null.
            if (wifiOnlyFlags != null && wifiOnlyFlags.containsKey(url) && wifiOnlyFlags.get(url)) {
                NotificationHelper.getInstance(context).cancelByKey(url);
            }
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(workId));
            if (listeners != null && listeners.containsKey(workId)) {
                listeners.remove(workId);
            }
            if (tasks != null && tasks.containsKey(workId)) {
                tasks.remove(workId);
            }
            if (resumeFlags != null && resumeFlags.containsKey(url)) {
                resumeFlags.remove(url);
            }
            if (wifiOnlyFlags != null && wifiOnlyFlags.containsKey(url)) {
                wifiOnlyFlags.remove(url);
            }
        } catch (IllegalArgumentException e) {

        }

    }

    /**
     * Returns 0 for a null task without scheduling anything; otherwise records the URL's flags,
     * sets the caller's tag to the current time in milliseconds when it is empty, and returns
     * enqueue's id.
     */
    public long addTask(TaskInfo task) {
        long id = 0;
        if (task != null) {
            String url = TaskInfo.getUrl(task);
            resumeFlags.put(url, TaskInfo.isAllowMobile(task));
            wifiOnlyFlags.put(url, TaskInfo.isWifiOnly(task));
            if (TextUtils.isEmpty(TaskInfo.getTag(task)))
                task.setTag(String.valueOf(System.currentTimeMillis()));

            id = enqueue(task);
        }

        return id;
    }

    /**
     * Prefers the external cache directory, falls back to the internal cache when
     * getExternalCacheDir returns null, then appends a fixed suffix.
     */
    public final String getDownloadDir(@NonNull Context context) {
        File codeDir = context.getExternalCacheDir();
        if (codeDir == null) {
            codeDir = context.getCacheDir();
        }
        return codeDir.getPath() + HexDecryptUtils.decrypt(new byte[] {}, 48);
    }

    /**
     * Runs on the main thread; null events and events whose id has no listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent info) {
        if (info == null) return;
        TaskListener l = listeners.get(info.getTaskId());
        if (l != null) {
            l.onEvent(info);
        }
    }

    /**
     * Task settings built with chained setters; wifiOnly and allowMobile default to false and tag
     * to null, while the constructor fills saveDir, threadCount, priority and extra.
     */
    public static class TaskInfo {

        public String url;

        public boolean wifiOnly;

        public String saveDir;

        public int threadCount;

        public boolean allowMobile;

        public int priority;

        public String extra;

        public String tag;

        public TaskInfo(String url) {
            this.saveDir = "";
            this.threadCount = 1;
            this.priority = 1;
            this.extra = "";

            this.url = url;
        }

        public static String getUrl(TaskInfo task) {
            return task.url;
        }

        public static String getTag(TaskInfo task) {
            return task.tag;
        }

        public static boolean isWifiOnly(TaskInfo task) {
            return task.wifiOnly;
        }

        /**
         * Returns the priority field.
         */
        public static int getThreadCount(TaskInfo task) {
            return task.priority;
        }

        public static String getSaveDir(TaskInfo task) {
            return task.saveDir;
        }

        /**
         * Returns the threadCount field.
         */
        public static int getExtra(TaskInfo task) {
            return task.threadCount;
        }

        /**
         * Returns the extra field.
         */
        public static String getPriority(TaskInfo task) {
            return task.extra;
        }

        public static boolean isAllowMobile(TaskInfo task) {
            return task.allowMobile;
        }

        public TaskInfo setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public TaskInfo setAllowMobile(boolean allowMobile) {
            this.allowMobile = allowMobile;
            return this;
        }

        public TaskInfo setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public TaskInfo setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskInfo setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public TaskInfo setExtra(String extra) {
            this.extra = extra;
            return this;
        }

    }

    /**
     * Receives the DownloadEvents whose task id matches the id it was registered under through
     * addListener.
     */
    public interface TaskListener {

        void onEvent(DownloadEvent info);
    }

}
