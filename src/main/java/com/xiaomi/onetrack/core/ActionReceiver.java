/*
 * Logs a line when one of two broadcast actions arrives and ignores any other action. The name it
 * logs is chosen by comparing the action with a further decoded constant. Every string, including
 * the log tag, comes from a decode call made at receive time.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

/**
 * Logs the receipt of the actions registered by {@link ActionReceiverRegistry}.
 */
public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both accepted actions are decoded on every broadcast, not cached, so each match costs
        // two decode calls.
        if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 233)) ||
                action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 89))) {
            String actionName = action.equals(HexDecryptUtils.decrypt(new byte[]{}, 169)) ? Base64DecryptUtils.decrypt(new byte[]{}, 66) : HexDecryptUtils.decrypt(new byte[]{}, 53);
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 13), actionName);

        }
    }
}
