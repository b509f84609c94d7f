/*
 * Reacts to broadcasts whose action equals one of two strings from HexDecryptUtils.decrypt. It
 * picks one of two Base64DecryptUtils messages and logs it under a tag, and ignores every other
 * action.
 */
package com.xiaomi.onetrack.f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(HexDecryptUtils.decrypt(new byte[0], 152)) || action.equals(HexDecryptUtils.decrypt(new byte[0], 144))) {
            // The message choice compares the action against a third string, so either of the two
            // accepted actions can lead to either message. Nothing but the log call happens here.
            String str = action.equals(HexDecryptUtils.decrypt(new byte[0],94)) 
                    ? Base64DecryptUtils.decrypt(new byte[0],191) 
                    : Base64DecryptUtils.decrypt(new byte[0],194);

            Logger2.log(HexDecryptUtils.decrypt(new byte[0], 196),str);
        }
    }
}
