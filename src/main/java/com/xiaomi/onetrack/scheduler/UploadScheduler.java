/*
 * Queues and runs uploads of locally stored events on one background handler thread, which the
 * singleton creates on first use along with registering a broadcast receiver for a single action.
 * requestUpload posts message type 0 after a delay read from TrackConfig. When that message
 * arrives the handler runs UploadTask.uploadPendingEvents. A message of type MSG_UPLOAD only
 * checks connectivity and, when connected, posts type 0 again one second later.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.storage.TrackConfig;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 事件上传调度器
 */
public class UploadScheduler {
    private static final String TAG = null;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built scheduler.
     */
    private static volatile UploadScheduler INSTANCE;

    private ScheduleHandler handler;
    private BroadcastReceiver receiver;

    private static final int MSG_UPLOAD = 10;

    private UploadScheduler() {
        receiver = new UploadReceiver(this);

        // The thread must be started before getLooper, so all scheduled messages and uploads run
        // on this thread rather than the caller's.
        HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 26));
        handlerThread.start();
        handler = new ScheduleHandler(handlerThread.getLooper());

        // Registration uses the receiver built above; a null context from ContextHolder skips it,
        // leaving scheduling working without the receiver.
        registerReceiver(ContextHolder.getContext());
    }

    /**
     * Static accessor to the private handler for code that holds only the scheduler instance.
     */
    public static ScheduleHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }


    /**
     * 请求上传
     */
    public void requestUpload() {
        // Type 0 is not MSG_UPLOAD, so handleMessage routes it straight to the upload task once
        // the configured delay has passed.
        handler.schedule(0);
    }

    public static UploadScheduler getInstance() {
        if (INSTANCE == null) {
            synchronized (UploadScheduler.class) {
                if (INSTANCE == null) {
                    // Only the first caller gets past both null checks under the lock, so one
                    // handler thread and one receiver registration exist per process.
                    INSTANCE = new UploadScheduler();
                }
            }
        }
        return INSTANCE;
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 64));
            // A failed registration is logged and swallowed, so construction still succeeds.
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 174),
                    Base64DecryptUtils.decrypt(new byte[]{}, 219) + e);
        }
    }


    public static final class ScheduleHandler extends Handler {
        public ScheduleHandler(Looper looper) {
            super(looper);
        }

        /**
         * 调度逻辑
         *
         * @param msgType 事件消息类型
         */
        public void schedule(int msgType) {
            // If a message of this type is already pending, the call is only logged, so repeated
            // requests within the interval merge into one upload instead of restarting the timer.
            if (!hasMessages(msgType)) {
                long retryInterval = TrackConfig.getRetryInterval(msgType);
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 224),
                        HexDecryptUtils.decrypt(new byte[]{}, 171) + msgType
                        + HexDecryptUtils.decrypt(new byte[]{}, 101) + retryInterval);

                sendDelayed(msgType, retryInterval);
            } else {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 28),
                        Base64DecryptUtils.decrypt(new byte[]{}, 185) + msgType);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 146),
                    HexDecryptUtils.decrypt(new byte[]{}, 23) + msg.what);

            // MSG_UPLOAD never uploads directly; when offline nothing is queued and the cycle
            // stops until something schedules again.
            if (msg.what == MSG_UPLOAD) {
                boolean networkConnected = NetworkUtils.isNetworkConnected();
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 247),
                        HexDecryptUtils.decrypt(new byte[]{}, 33) + networkConnected);
                if (networkConnected) {
                    // 只有网络已连接时，才发一次延迟消息进行调度
                    sendDelayed(0, 1000L);
                }
            } else {
                // Every message type other than MSG_UPLOAD, including 0, runs the upload
                // synchronously on this handler thread.
                UploadTask.uploadPendingEvents();
            }
        }

        /**
         * 取消事件消息
         */
        public void cancelAll() {
            // A null token removes every pending message and callback of either type on this
            // handler.
            removeCallbacksAndMessages(null);
        }

        /**
         * 调度逻辑，包装具体调度实现逻辑
         *
         * @param msgType 事件消息类型
         * @param delay   延迟时间
         */
        private void sendDelayed(int msgType, long delay) {
            // Removing first keeps at most one pending message per type, so the new delay replaces
            // any earlier one.
            removeMessages(msgType);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 129),
                    HexDecryptUtils.decrypt(new byte[]{}, 79) + msgType
                    + Base64DecryptUtils.decrypt(new byte[]{}, 50)
                    + delay);

            sendEmptyMessageDelayed(msgType, delay);
        }
    }

}
