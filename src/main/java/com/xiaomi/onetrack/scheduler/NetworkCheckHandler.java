/*
 * Drives cached-event uploads on a Looper thread: each message type is posted with a delay from
 * UploadSwitch.getInterval, and handleMessage asks EventUploader to upload that type's cache once
 * device info and network are ready and UploadSwitch.isEnabled() is false. A failed upload starts
 * one CHECK_MSG retry loop whose delay doubles up to 20 minutes and resets after a successful
 * retry. While that retry is pending, scheduleMessage posts nothing new. The constructor registers
 * a receiver whose callbacks run on this handler's thread, and initAsync hands InitTask to
 * TaskExecutor.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.f.AppInfo;
import com.xiaomi.onetrack.cloudconfig.UploadSwitch;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkCheckHandler extends Handler {
    private static final String TAG = null;
    private static final int DELAY_5S = 5000;
    private static final int DELAY_15S = 15000;
    private static final int DELAY_20MIN = 1200000;
    private final int CHECK_MSG;
    private final int DEFAULT_DELAY;
    private final int MAX_BACKOFF;
    /**
     * Read by other classes through getReceiverRegistered; this class only creates it as false.
     */
    private AtomicBoolean receiverRegistered;
    /**
     * Milliseconds before the next CHECK_MSG retry; doubled on each failed retry and set back to
     * DEFAULT_DELAY after a success.
     */
    private int currentDelay;
    private BroadcastReceiver receiver;

    public NetworkCheckHandler(Looper looper) {
        super(looper);
        CHECK_MSG = 1000;
        DEFAULT_DELAY = 10 * 1000;
        MAX_BACKOFF = 20 * 60 * 1000;
        receiverRegistered = new AtomicBoolean(false);
        currentDelay = DEFAULT_DELAY;
        receiver = new ConnectivityReceiver(this);
        // Registration happens in the constructor, so callbacks can arrive as soon as the handler
        // exists; a null context skips registration without error.
        registerReceiver(AppInfo.get());
    }

    public static AtomicBoolean getReceiverRegistered(NetworkCheckHandler handler) {
        return handler.receiverRegistered;
    }

    private void retryCheck() {
        // A retry always uploads type 2, whatever type failed first.
        if (!EventUploader.getInstance().uploadCached(2)) {
            // Clears any queued retry so only one CHECK_MSG is ever pending from this path.
            removeMessages(CHECK_MSG);
            // Exponential backoff, capped at MAX_BACKOFF
            currentDelay*=2;
            // The first retry waits 10000 ms, then 20000, 40000, 80000, 160000, 320000, 640000;
            // the next doubling to 1280000 is clamped to 1200000, which also keeps the int from
            // overflowing.
            if (currentDelay > MAX_BACKOFF) {
                currentDelay = MAX_BACKOFF;
            }
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 180) + currentDelay);
            sendEmptyMessageDelayed(CHECK_MSG, currentDelay);
            return;
        }
        currentDelay = DEFAULT_DELAY;
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 133));
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // If any condition fails, the message is only logged and nothing is rescheduled here.
        if (UploadSwitch.isDeviceInfoReady() && UploadSwitch.isNetworkReady() && !UploadSwitch.isEnabled()) {
            int type = message.what;
            if (type == CHECK_MSG) {
                retryCheck();
            } else {
                boolean uploaded = EventUploader.getInstance().uploadCached(type);
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 106) + uploaded + HexDecryptUtils.decrypt(new byte[]{}, 153) + type);
                if (!uploaded) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 203));
                    // The guard keeps at most one CHECK_MSG queued when several types fail in a
                    // row, and the retry reuses the current backoff instead of restarting it.
                    if (!hasMessages(CHECK_MSG)) {
                        sendEmptyMessageDelayed(CHECK_MSG, currentDelay);
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 161) + currentDelay);
                    }
                }
            }
        } else {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 150) + UploadSwitch.isDeviceInfoReady() + Base64DecryptUtils.decrypt(new byte[]{}, 57) + UploadSwitch.isNetworkReady() + Base64DecryptUtils.decrypt(new byte[]{}, 233) + UploadSwitch.isEnabled());
        }
    }

    public void scheduleMessage(int type, boolean immediate) {

        // While a retry is pending, every new request is skipped and the retry loop takes over
        // until an upload succeeds.
        if (hasMessages(CHECK_MSG)) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 201) + type);
            return;
        }

        // An immediate request drops the pending message of this type so it can be reposted with
        // zero delay; otherwise a pending message keeps its original time.
        if (immediate) {
            removeMessages(type);
        }
        if (!hasMessages(type)) {
            long interval = immediate ? 0 : UploadSwitch.getInterval(type);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 194) + type + HexDecryptUtils.decrypt(new byte[]{}, 66) + interval);
            scheduleMessageAfter(type, interval);
        }

    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 81));
            // Passing this handler as the scheduler makes onReceive run on this handler's Looper
            // thread; no sender permission is required.
            context.registerReceiver(receiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 214) + e);
        }

    }

    /**
     * Replaces any pending message of the same type, so the latest interval wins.
     */
    private void scheduleMessageAfter(int type, long interval) {
        removeMessages(type);
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 63) + type + HexDecryptUtils.decrypt(new byte[]{}, 114) + interval);
        sendEmptyMessageDelayed(type, interval);
    }

    public void initAsync() {
        TaskExecutor.execute(new InitTask(this));
    }
}
