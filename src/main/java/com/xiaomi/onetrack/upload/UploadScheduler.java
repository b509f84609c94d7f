/*
 * Schedules event uploads on a dedicated HandlerThread. The lazily created singleton starts the
 * thread, wraps its looper in UploadHandler and registers a NetworkChangeReceiver on the app
 * context. requestUpload schedules message 0 with a delay from UploadSwitch.getInterval, and
 * handling that message calls EventUploader.uploadEvents on the handler thread. Message MSG_UPLOAD
 * instead checks connectivity and, when connected, queues message 0 after one second. Because
 * schedule ignores a type that is already queued, repeated requests collapse into one pending
 * upload.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cloudconfig.UploadSwitch;
import com.xiaomi.onetrack.f.AppInfo;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class UploadScheduler {

    private static final String TAG = null;

    private static final int MSG_UPLOAD = 10;
    private UploadHandler handler;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static UploadScheduler instance;
    /**
     * Created during field initialization with this, before the constructor body registers it.
     */
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    private UploadScheduler() {
        HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 158));
        // The thread must be started first; getLooper then waits until the thread's looper exists.
        handlerThread.start();
        handler = new UploadHandler(handlerThread.getLooper());
        // When AppInfo.getContext returns null, no receiver is registered and uploads run only
        // through explicit requests.
        registerNetworkReceiver(AppInfo.getContext());
    }

    public static UploadHandler getHandler(UploadScheduler sch) {
        return sch.handler;
    }

    public void requestUpload() {
        handler.schedule(0);
    }

    /**
     * 获取UploadScheduler单例。
     */
    public static UploadScheduler getInstance() {
        // Checked again inside the lock so two racing threads cannot both construct a scheduler.
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerNetworkReceiver(final Context context) {
        if (context == null) return;
        try {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 88));
            // A registration failure is only logged; scheduling still works without network
            // callbacks.
            context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 119) + e);
        }
    }

    /**
     * UploadScheduler.UploadHandler 专门用来发送上传消息。
     * MSG_UPLOAD 消息在网络可用时安排上传，其他消息直接触发上传。
     */
    public static final class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        /*
         * 安排msgType类型的上传事件。
         */
        public void schedule(int msgType) {
            // A pending message of this type keeps its original timing, so a new request neither
            // duplicates nor postpones it.
            if (!hasMessages(msgType)) {
                long delay = UploadSwitch.getInterval(msgType);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 42) + msgType + Base64DecryptUtils.decrypt(new byte[]{}, 225) + delay);
                enqueueMessage(msgType, delay);
            } else {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 151) + msgType);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 26) + msg.what);
            // Every value other than MSG_UPLOAD triggers an upload, not only 0.
            if (msg.what == MSG_UPLOAD) {
                boolean isNet = NetworkUtils.isNetworkConnected();
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 223) + isNet);
                if (isNet) {
                    // Uses enqueueMessage rather than schedule, so a pending message 0 is replaced
                    // by one due in 1000 ms instead of waiting out the configured interval.
                    enqueueMessage(0, 1000);
                }
            } else {
                EventUploader.uploadEvents();
            }
        }

        public void cancelAll() {
            // A null token removes every pending message and callback, including queued uploads.
            removeCallbacksAndMessages(null);
        }

        private void enqueueMessage(int msgType, long delay) {
            // Removing first keeps at most one message of each type in the queue.
            removeMessages(msgType);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 177) + msgType + HexDecryptUtils.decrypt(new byte[]{}, 123) + delay);
            sendEmptyMessageDelayed(msgType, delay);
        }
    }

}
