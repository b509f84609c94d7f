/*
 * Click listener that reports a stats event with the index, named according to the network mode of
 * the parent's progressBar, passes the key text to the owner's callback when one is set, and then
 * closes the app.
 */
package app.sdk.cdkey.cdkey.ui.dialog;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.milevio.StatsReporter;

import java.util.HashMap;
import java.util.Map;

import app.sdk.cdkey.dialog.cdkey.CdkeyCallback;

public class CDKeyDialog$2$5_ implements View.OnClickListener {
    public final CDKeyDialog$2 parent;

    public final int index;

    public CDKeyDialog$2$5_(CDKeyDialog$2 obj, int i) {
        parent = obj;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> parserParams;
        if (parent.progressBar.isNetworkMode()) {
            parserParams = new HashMap<>();
            parserParams.put(HexDecryptUtils.decrypt(new byte[]{}, 12), index);
            StatsReporter.reportAttributes(Base64DecryptUtils.decrypt(new byte[]{}, 47), parserParams);
        } else {
            parserParams = new HashMap<>();
            parserParams.put(HexDecryptUtils.decrypt(new byte[]{}, 59), index);
            StatsReporter.reportAttributes(HexDecryptUtils.decrypt(new byte[]{}, 186), parserParams);
        }
        // A null callback only skips delivery of the key; the app still exits below.
        CdkeyCallback callback = parent.owner.instance;
        if (callback != null) {
            callback.applyKey(parent.progressBar.getKeyText());
        }
        // The activity is finished before System.exit(0) ends the process, so nothing further runs
        // after this listener.
        parent.activity.finish();
        System.exit(0);
    }
}
