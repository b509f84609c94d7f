/*
 * Reacts to a received broadcast Intent by triggering an upload for two specific actions and
 * ignoring all others.
 */
package com.xiaomi.onetrack.storage2;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

public class IntentActionTask implements Runnable{

    public final EventReceiver receiver;
    public final Intent intent;

    public IntentActionTask(EventReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 45)) || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 162))) {

            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 126),
                    Base64DecryptUtils.decrypt(new byte[]{}, 188));
            // Priority 0 is chosen when the action equals a further constant, otherwise 2. Both
            // paths then dispatch through UploadManager and also ask UploadScheduler for an
            // upload.
            int priority = action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 226)) ?
                    0 :
                    2;
            UploadManager.getInstance().dispatch(priority, false);
            UploadScheduler.getInstance().requestUpload();
        }
    }
}
