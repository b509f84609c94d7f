/*
 * Lazily created singleton that gates startup on a stored boolean flag. init calls checkState,
 * which registers a CDKeyDialog with SDKCallback when the flag is off, or logs and shows the
 * ViewManager background view when it is on. Then init logs.
 */
package app.core.module.module.sync;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.base.common.core.SDKCallback;
import app.core.base.common.core.event.dialog.CDKeyDialog;
import app.core.base.common.util.Logger;
import app.core.base.common.util.PreferenceStore;

public class AbstractDownloadTask {
    public static AbstractDownloadTask appContext;

    public static AbstractDownloadTask getInstance() {
        if (appContext == null) {
            appContext = new AbstractDownloadTask();
        }

        return appContext;
    }

    public void init() {
        checkState();
        Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 221));
    }

    public final boolean isEnabled() {
        // A missing key reads as false, so checkState takes the dialog branch.
        return PreferenceStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 53), false);
    }

    public final void checkState() {
        if (!isEnabled()) {
            // An anonymous subclass with an empty body keeps CDKeyDialog's own behaviour.
            SDKCallback.instance.register(new CDKeyDialog() {
            });
        } else {
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 128));

            ViewManager.backgroundView().show();
        }
    }
}
