/*
 * Sends bare broadcasts through the SDK's Application to announce a mode change or a state change.
 * Each method picks one of two intent actions from its boolean argument and sends an Intent with
 * no extras, no component and no permission.
 */
package app.analytics;

import app.ads.util.SdkContext;

import android.app.Application;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BroadcastSender {

    /**
     * true selects one action and false the other; the two branches differ only in the action
     * string.
     */
    public static void sendModeBroadcast(boolean simpleMode) {
        if (simpleMode) {
            Application app = SdkContext.getApplication();
            Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 90));
            app.sendBroadcast(intent);
        } else {
            Application app = SdkContext.getApplication();
            Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 77));
            app.sendBroadcast(intent);
        }
    }

    /**
     * Follows the same pattern as sendModeBroadcast, with its own pair of actions.
     */
    public static void sendStateBroadcast(boolean startIn) {
        if (startIn) {
            Application app = SdkContext.getApplication();
            Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 242));
            app.sendBroadcast(intent);
        } else {
            Application app = SdkContext.getApplication();
            Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 111));
            app.sendBroadcast(intent);
        }
    }

}
