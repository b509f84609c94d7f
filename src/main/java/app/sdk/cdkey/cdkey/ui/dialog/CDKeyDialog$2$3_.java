/*
 * Click listener that reports a stats event carrying the index, hands the key text to the owner's
 * callback and dismisses the dialog. The event name and attribute key used depend on whether the
 * parent's progressBar is in network mode.
 */
package app.sdk.cdkey.cdkey.ui.dialog;

import android.app.Dialog;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.milevio.StatsReporter;

import java.util.HashMap;
import java.util.Map;

import app.sdk.cdkey.dialog.cdkey.CdkeyCallback;

public class CDKeyDialog$2$3_ implements View.OnClickListener {
    public final CDKeyDialog$2 parent;

    public final int index;

    public final Dialog dialog;

    public CDKeyDialog$2$3_(CDKeyDialog$2 obj, int i, Dialog dialog) {
        parent = obj;
        this.index = i;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> parserParams;
        if (parent.progressBar.isNetworkMode()) {
            parserParams = new HashMap<>();
            parserParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 41), index);
            StatsReporter.reportAttributes(HexDecryptUtils.decrypt(new byte[]{}, 101), parserParams);
        } else {
            parserParams = new HashMap<>();
            parserParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 73), index);
            StatsReporter.reportAttributes(HexDecryptUtils.decrypt(new byte[]{}, 253), parserParams);
        }
        // The owner's callback may be unset; the key text is only delivered when it is non-null,
        // but the dialog is dismissed in both cases.
        CdkeyCallback callback = parent.owner.instance;
        if (callback != null) {
            callback.applyKey(parent.progressBar.getKeyText());
        }
        dialog.dismiss();
    }
}
