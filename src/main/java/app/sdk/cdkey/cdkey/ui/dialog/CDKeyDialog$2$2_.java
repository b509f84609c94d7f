/*
 * Click listener that dismisses the dialog, builds a key from the parent's key text, then acts on
 * the type reported by the parent's progressBar. Type 0 submits the key through the owner at once,
 * type 1 tries to open the market page for the app's own package, type 2 tries to open the key
 * text as a URL, and any other type stops without submitting. When a redirect call returns false,
 * control falls through to the same submit call as type 0.
 */
package app.sdk.cdkey.cdkey.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.devicekit.DeviceInfo;

import app.sdk.cdkey.dialog.util.KeyBuilder;
import app.sdk.cdkey.dialog.util.Logger4;

public class CDKeyDialog$2$2_ implements View.OnClickListener {
    public final CDKeyDialog$2 parent;

    public final Dialog dialog;

    public final TextView textView;


    public final ProgressBar progressBar;


    public final int index;

    public CDKeyDialog$2$2_(CDKeyDialog$2 obj, Dialog dialog, TextView view, ProgressBar progressBar, int i) {
        parent = obj;
        this.dialog = dialog;
        this.textView = view;
        this.progressBar = progressBar;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means the dialog closes even for types that end with no further action.
        dialog.dismiss();
        String key = parent.progressBar.getKeyText();
        // The key is built before the type check, so it is ready for the fall-through submit after
        // a failed redirect.
        String buildKey = KeyBuilder.buildKey(HexDecryptUtils.decrypt(new byte[]{}, 96), key, "");
        // Types 1 and 2 try a redirect first; the key is only submitted if that redirect fails
        if (parent.progressBar.getType() != 0) {
            if (parent.progressBar.getType() == 1) {
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 179));
                DeviceInfo.init(parent.activity);
                if (DeviceInfo.launchMarketApp(parent.activity.getPackageName())) {
                    return;
                }
            } else if (parent.progressBar.getType() != 2) {
                return;
            } else {
                Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 161));
                if (DeviceInfo.openUrl(parent.progressBar.getKeyText())) {
                    return;
                }
            }
        }
        parent.owner.submit(parent.activity, buildKey, parent.progressBar, textView, progressBar, index);
    }
}
