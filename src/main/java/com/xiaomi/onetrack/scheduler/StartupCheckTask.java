/*
 * Runnable tied to a ConnectivityReceiver that starts the handler's async init, then, if the
 * network is connected, posts upload messages 0, 1 and 2, each delayed by its UploadSwitch
 * interval.
 */
package com.xiaomi.onetrack.scheduler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cloudconfig.UploadSwitch;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class StartupCheckTask implements Runnable {
    public final ConnectivityReceiver receiver;

    public StartupCheckTask(ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {

        receiver.handler.initAsync();
        // Exceptions from the connectivity check or the scheduling are logged and swallowed;
        // initAsync runs before the try and is not covered.
        try {
            boolean networkConnected = NetworkUtils.isNetworkConnected();
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{67, 88, 107, 86, 101, 104, 116, 47, 75, 48, 73, 118, 83, 106, 103, 61, 10}, 92), HexDecryptUtils.decrypt(new byte[]{}, 126) + networkConnected);
            if (networkConnected) {
                // Unlike scheduleMessage, this posts directly and does not defer to a pending
                // CHECK_MSG retry.
                for (int msgType : new int[]{0, 1, 2}) {
                    int time = UploadSwitch.getInterval(msgType);
                    // Only schedule when no message of this type is pending
                    if (!receiver.handler.hasMessages(msgType)) {
                        receiver.handler.sendEmptyMessageDelayed(msgType, time);
                    }
                }
            }

        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 187) + e);
        }

    }
}
