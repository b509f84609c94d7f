/*
 * Keeps one shared manager that, on its first addListener call, registers a DownloadReceiver for
 * one broadcast action and a second receiver taken from ReceiverHolder for another action with a
 * data scheme, whose callbacks run on a lazily started HandlerThread kept in
 * AppGlobals.workHandler. Listeners are stored in the DownloadReceiver's own list, which that
 * receiver walks on every event, and removeListener takes them out of it again. The states map,
 * keyed by package name, and the static installedPackages map are written by DownloadReceiver as
 * events arrive, so addListener must have run once before either sees any updates.
 */
package app.download.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import app.download.receiver.DownloadReceiver;
import app.landing.AppGlobals;
import app.landing.Logger2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理器类
 * 负责管理下载监听，单例模式实现
 * 
 * 功能：
 * - 注册下载广播接收器
 * - 管理下载监听器
 * - 保存下载状态
 */
public class DownloadManager2 {
    /**
     * 单例实例
     */
    public static DownloadManager2 instance = null;
    
    // 上下文，用于注册广播接收器
    public Context context = AppGlobals.requireContext();
    
    /**
     * 下载状态映射表
     * 键：包名
     * 值：下载状态
     * 
     * 使用HashMap实现，存储所有下载任务的状态
     */
    public HashMap<String, DownloadState> states = new HashMap<>();
    // 是否已注册广播接收器
    public boolean registered = false;
    /**
     * 下载广播接收器，用于接收下载事件
     */
    public DownloadReceiver receiver;

    /**
     * 获取下载管理器单例实例
     * 使用双重检查锁定（DCL）创建单例
     * 
     * @return DownloadManager2 单例对象
     */
    public static DownloadManager2 getInstance() {
        // 第一次检查，避免不必要的同步
        if (instance == null) {
            // 同步代码块
            synchronized (DownloadManager2.class) {
                // 第二次检查，防止多个线程同时创建实例
                if (instance == null) {
                    // 创建单例实例
                    instance = new DownloadManager2();
                }
            }
        }
        // 返回单例实例
        return instance;
    }

    /**
     * 增加下载监听器
     * 首次调用时注册广播接收器，然后添加下载监听器
     * 
     * @param listener 下载监听器，实现DownloadListener接口，为null时不添加
     */
    public void addListener(DownloadListener listener) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 128));
        // Registration runs once per manager; later calls skip to adding the listener and rely on
        // the receiver created here.
        if (!registered) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 105));

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 224));
            // This receiver also owns the listener list, so it must exist before any listener is
            // added below.
            receiver = new DownloadReceiver();
            // targetSdk 34: a receiver registered at run time names whether it is exported
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                // Releases below API 33 take the two-argument form, which has no export flag.
                context.registerReceiver(receiver, intentFilter);
            }
            // Set only after the first registerReceiver call returns, so if that call throws, the
            // flag stays false and the next addListener tries again with a new receiver.
            registered = true;

            // 注册安装广播接收器，回调在单独的HandlerThread中执行
            if (ReceiverHolder.instance == null) {
                // Double-checked creation of the ReceiverHolder singleton, whose receiver field is
                // the object registered for the second filter.
                synchronized (ReceiverHolder.class) {
                    if (ReceiverHolder.instance == null) {
                        ReceiverHolder.instance = new ReceiverHolder();
                    }
                }
            }
            ReceiverHolder holder = ReceiverHolder.instance;
            IntentFilter installFilter = new IntentFilter();
            installFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 38));
            // Once a filter names a scheme, only intents whose data Uri uses that scheme match it.
            installFilter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 160));
            Context appContext = AppGlobals.requireContext();
            BroadcastReceiver installReceiver = holder.receiver;
            // Checked even after requireContext because the worker thread's name below reads the
            // package name from AppGlobals.appContext.
            if (AppGlobals.appContext == null) {
                throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 165));
            }
            // The worker handler is created at most once and shared through AppGlobals; a handler
            // set up elsewhere earlier is reused as is.
            if (AppGlobals.workHandler == null) {
                synchronized (AppGlobals.class) {
                    if (AppGlobals.workHandler == null) {
                        HandlerThread thread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 111) + AppGlobals.appContext.getPackageName());
                        // A freshly constructed thread is never alive, so start always runs on
                        // this path.
                        if (!thread.isAlive()) {
                            thread.start();
                        }
                        // HandlerThread.getLooper waits until the started thread has prepared its
                        // looper, so the handler gets a live looper.
                        AppGlobals.workHandler = new Handler(thread.getLooper());
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= 33) {
                // A null permission means senders need none, and passing the handler makes this
                // receiver's onReceive run on the worker thread instead of the main thread.
                appContext.registerReceiver(installReceiver, installFilter, null, AppGlobals.workHandler, Context.RECEIVER_EXPORTED);
            } else {
                appContext.registerReceiver(installReceiver, installFilter, null, AppGlobals.workHandler);
            }
        }
        // A null listener is skipped, but the receivers are still registered by this call.
        if (listener != null) {
            receiver.listeners.add(listener);
        }
    }

    /**
     * 移除下载监听器
     * 
     * @param listener 下载监听器
     */
    public void removeListener(DownloadListener listener) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 97));
        
        try {
            // Before the first addListener there is no receiver, so removing is a no-op.
            if (receiver != null) {
                // Removes the first equal entry from the copy-on-write list; a listener that was
                // never added leaves the list unchanged.
                receiver.listeners.remove(listener);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers never see an exception from removal.
            Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 134), e);
        }
    }

    /**
     * 静态包映射表，使用ConcurrentHashMap实现，线程安全
     * 键：包名
     * 安装成功后移除对应的包名
     */
    public static ConcurrentHashMap<String, String> installedPackages = new ConcurrentHashMap<>();
}
