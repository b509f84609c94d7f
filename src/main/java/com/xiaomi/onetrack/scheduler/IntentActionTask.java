/*
 * Handles a broadcast intent by checking its action against two constant strings. On a match it
 * asks both EventUploader and UploadScheduler to start an upload; any other action is ignored.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

public class IntentActionTask implements Runnable {
    public final Intent intent;
    public final EventDispatcher host;

    public IntentActionTask(EventDispatcher host, Intent intent) {
        this.host = host;
        this.intent = intent;
    }

    @Override
    public void run() {
        // A null action would throw here, because nothing in run catches exceptions.
        String action = this.intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 30)) || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 229))) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 251));
            // The value is 0 only when the action equals a third constant string, otherwise 2. It
            // goes in the argument slot that EventSaveTask fills with an event priority.
            int which = action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 246))
                    ? 0
                    : 2;
            EventUploader.getInstance().sendRequest(which, false);
            UploadScheduler.getInstance().requestUpload();
        }
    }
}
