/*
 * Starts the RetryHandler held by a NetworkReceiver and, when the network is connected, queues an
 * upload message for each of policies 0, 1 and 2, each after that policy's retry interval from
 * TrackConfig.
 */
package com.xiaomi.onetrack.storage2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.storage.TrackConfig;
import com.xiaomi.onetrack.util.Logger2;

public class ScheduleRunnable implements Runnable {
    public final NetworkReceiver receiver;

    public ScheduleRunnable(NetworkReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // The handler is started on every run, before and regardless of the connectivity check.
        receiver.handler.start();
        try {
            //网络连接了才进行打包上传
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{50, 66, 46, 65, 32, 68, 16, 121, 20, 113, 3}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 164) + isNetworkConnected);
            // With no connection nothing is queued.
            if (isNetworkConnected) {
                int[] networks = {0, 1, 2};
                for (int network : networks) {
                    int delay = TrackConfig.getRetryInterval(network);
                    //检查handler中没有相同网络的消息
                    if (!receiver.handler.hasMessages(network)) {
                        receiver.handler.sendEmptyMessageDelayed(network, delay);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 252) + e);
        }
    }
}
