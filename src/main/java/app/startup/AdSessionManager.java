/*
 * Runs the app's startup steps in a fixed list order at application start. initAll instantiates
 * each listed InitTask class by reflection. It sends each task either to the main thread or to the
 * worker pool, as the task's isMainThread says. List order fixes only the order in which tasks are
 * handed off, not the order in which they finish.
 */
package app.startup;

import app.ads.util.LogUtils;
import app.ads.util.ThreadPools;
import app.ads.util.ThreadUtils;

import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * sdk 初始化管理
 */
public class AdSessionManager {
    /**
     * Built lazily on the first getTasks call; code that sets this field beforehand replaces the
     * default list.
     */
    public static List<Class<? extends InitTask>> tasks;

    public static List<Class<? extends InitTask>> getTasks() {
        if (tasks == null) {
            tasks = new ArrayList<>();
            tasks.add(AppGlobalInitTask.class);
            tasks.add(CoreSdkInitTask.class);
            tasks.add(PushInitTask.class);
            tasks.add(ReceiverInitTask.class);
            tasks.add(MimoReceiverInitTask.class);
            tasks.add(AnalyticsInitTask.class);
            tasks.add(LandingPageInitTask.class);
        }
        return tasks;
    }

    /**
     * A null task is skipped inside the runnable rather than before it is submitted.
     */
    public static void runOnWorker(final InitTask task, final Application app) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.init(app);
                }
            }
        });
    }

    public static void runOnMain(final InitTask task, final Application app) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.init(app);
                }
            }
        });
    }


    public static void initAll(Application app) {

        InitTask task = null;
        List<Class<? extends InitTask>> taskList = getTasks();
        for (Class<? extends InitTask> clazz : taskList) {
            if (clazz == null) {
                continue;
            }
            task = null;
            try {
                // Needs an accessible no-argument constructor; a failure is logged and that class
                // is skipped while the rest still run.
                task = clazz.newInstance();
            } catch (Exception e) {
                LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 45), e.getMessage());
            }

            if (task == null) {
                continue;
            }
            // Example: AppGlobalInitTask returns false and goes to the worker pool, while
            // CoreSdkInitTask returns true and is posted to the main thread.
            if (task.isMainThread()) {
                runOnMain(task, app);
            } else {
                runOnWorker(task, app);
            }
        }
    }
}
