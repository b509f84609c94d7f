/*
 * Click listener that builds a key from the parent's key text and then acts on the parent's
 * progressBar type: type 0 submits the key, type 1 tries to open the market page for the app's
 * package, type 2 tries to open the key text as a URL, and any other type stops. A redirect call
 * that returns false falls through to submitDetailed on the owner, which receives both text views,
 * the progress bar and the index. Unlike CDKeyDialog$2$2_, it dismisses no dialog.
 */
package app.sdk.cdkey.cdkey.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.devicekit.DeviceInfo;

import app.sdk.cdkey.dialog.util.KeyBuilder;
import app.sdk.cdkey.dialog.util.Logger4;

public class CDKeyDialog$2$4_ implements View.OnClickListener {
    public final CDKeyDialog$2 parent;

    public final TextView textView;


    public final TextView textView2;


    public final ProgressBar progressBar;


    public final int index;

    public CDKeyDialog$2$4_(CDKeyDialog$2 obj, TextView view, TextView view2, ProgressBar progressBar, int i) {
        parent = obj;
        this.textView = view;
        this.textView2 = view2;
        this.progressBar = progressBar;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        String key = parent.progressBar.getKeyText();
        String buildKey = KeyBuilder.buildKey(Base64DecryptUtils.decrypt(new byte[]{}, 68), key, "");
        // Types 1 and 2 try a redirect first; the key is only submitted if that redirect fails
        if (parent.progressBar.getType() != 0) {
            if (parent.progressBar.getType() == 1) {
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 181));
                String packageName = parent.activity.getPackageName();
                DeviceInfo.init(parent.activity);
                if (DeviceInfo.launchMarketApp(packageName)) {
                    return;
                }
            } else if (parent.progressBar.getType() != 2) {
                return;
            } else {
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 211));
                // The raw key text is used as the URL here, while the built key is what gets
                // submitted if opening fails.
                if (DeviceInfo.openUrl(parent.progressBar.getKeyText())) {
                    return;
                }
            }
        }
        parent.owner.submitDetailed(parent.activity, buildKey, parent.progressBar, textView, textView2, progressBar, index);
    }
}
