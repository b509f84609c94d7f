/*
 * Runs upload attempts on a background looper: each message's what value is an upload policy, and
 * one reserved value marks a retry. scheduleMessage queues a policy message, sent at once when
 * deleteAfterSuccess is set and otherwise after TrackConfig's interval for that policy, unless a
 * retry is already pending. handleMessage uploads pending data for that policy and, on failure,
 * queues the retry message. A retry uploads with policy 2, doubling currentDelay up to 20 minutes
 * on failure and resetting it to 10 seconds on success. The constructor registers a
 * NetworkReceiver that runs on this handler, and start() hands a StartTask to TaskExecutor.
 */
package com.xiaomi.onetrack.storage2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.storage.TrackConfig;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final String TAG = null;
    private static final int SHORT_DELAY_MS = 5000; // 5秒
    private static final int MEDIUM_DELAY_MS = 15000; // 15秒
    //20分钟
    private static final int MAX_DELAY_MS = 1200000;
    /**
     * Reserved what value for retries; a policy equal to 1000 would be handled as a retry instead
     * of a policy upload.
     */
    private final int RETRY_WHAT = 1000;
    // 初始重传延迟
    private final int initialDelay = 10000;
    //重传最大延迟
    private final int maxDelay = MAX_DELAY_MS;
    //当前重传延迟
    private int currentDelay = initialDelay;
    /**
     * Exposed to other classes only through the static getStarted accessor.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    private BroadcastReceiver networkReceiver;
    public RetryHandler(Looper backgroundLooper) {
        super(backgroundLooper);
        // 广播接受器
        networkReceiver = new NetworkReceiver(this);
        // networkReceiver must be assigned before this call, because registration passes it
        // straight to the context.
        registerReceiver(ContextHolder.getContext());
    }

    public static AtomicBoolean getStarted(RetryHandler handler) {
        return handler.started;
    }

    /**
     * 调度重传消息
     */
    private void scheduleRetry() {
        // A retry always uploads under policy 2, whichever policy failed first.
        boolean hasSucceed = UploadManager.getInstance().uploadPendingData(2);
        if (!hasSucceed) {
            // Clears any other queued retry so that at most one retry is pending.
            removeMessages(RETRY_WHAT);
            // 指数退避：逐步延长重试间隔
            currentDelay = Math.min(currentDelay * 2, maxDelay);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 152) + currentDelay);
            sendEmptyMessageDelayed(RETRY_WHAT, currentDelay);
        } else {
            // 成功则重置
            currentDelay = initialDelay;
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 3));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // When this condition holds, every message, retry or policy, is dropped without uploading,
        // and nothing is rescheduled.
        if (!TrackConfig.isTrackingAllowed() || !TrackConfig.isCollectionAllowed() || TrackConfig.isEnabled()) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 51) + TrackConfig.isTrackingAllowed() + HexDecryptUtils.decrypt(new byte[]{}, 50) + TrackConfig.isCollectionAllowed() + HexDecryptUtils.decrypt(new byte[]{}, 191) + TrackConfig.isEnabled());
            return;
        }
        switch (msg.what) {
            case RETRY_WHAT:
                scheduleRetry();
                break;
            default:
                // Any what other than 1000 is passed to uploadPendingData as the policy; false
                // means the upload did not succeed.
                boolean delete = UploadManager.getInstance().uploadPendingData(msg.what);
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 153) + delete + Base64DecryptUtils.decrypt(new byte[]{}, 209) + msg.what);
                if (!delete) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 186));
                    // A retry is queued only when none is pending, so repeated policy failures do
                    // not restart the backoff timer; it waits the current backoff delay.
                    if (!hasMessages(RETRY_WHAT)) {
                        sendEmptyMessageDelayed(RETRY_WHAT, currentDelay);
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 26) + currentDelay);
                    }
                }
                break;
        }
    }

    public void scheduleMessage(int policy, boolean deleteAfterSuccess) {
        //优先进行重传
        if (hasMessages(RETRY_WHAT)) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 37) + policy);
            return;
        }

        // With deleteAfterSuccess, any queued message for this policy is replaced by one sent at
        // once with delay 0.
        if (deleteAfterSuccess) {
            removeMessages(policy);
        }
        // Otherwise an existing message for this policy is kept, so repeated calls do not push its
        // send time later.
        if (!hasMessages(policy)) {
            long delay = deleteAfterSuccess ? 0 : TrackConfig.getRetryInterval(policy);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 9) + policy + Base64DecryptUtils.decrypt(new byte[]{}, 170) + delay);
            sendDelayedMessage(policy, delay);
        }
    }

    private void registerReceiver(Context context) {
        try {
            if (context == null) {
                return;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 39));
            // Passing this handler as the scheduler makes the receiver's callbacks run on the
            // background looper; the permission is null.
            context.registerReceiver(networkReceiver, filter, null, this);
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils
                    .decrypt(new byte[]{}, 78) + e);
        }
    }

    private void sendDelayedMessage(int msg, long delay) {
        // Removing first keeps at most one queued message per policy.
        removeMessages(msg);
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 40) + msg + Base64DecryptUtils.decrypt(new byte[]{}, 136) + delay);
        sendEmptyMessageDelayed(msg, delay);
    }


    public void start() {
        // StartTask runs on TaskExecutor rather than the calling thread.
        TaskExecutor.execute(new StartTask(this));
    }
}
