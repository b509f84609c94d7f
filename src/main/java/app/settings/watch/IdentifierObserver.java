/*
 * Content observer that answers every change notification by asking its ContentWatcher to query
 * again, using the same type and name that ContentQuery takes. When it has no watcher, it logs an
 * error instead.
 */
package app.settings.watch;

import android.database.ContentObserver;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class IdentifierObserver extends ContentObserver {

    public ContentWatcher client;
    public int type;
    public String uriName;

    public IdentifierObserver(ContentWatcher client, int type, String uriName) {
        // A null handler makes onChange run on the thread that delivers the notification, not on a
        // looper thread.
        super(null);
        this.client = client;
        this.type = type;
        this.uriName = uriName;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The client is a public field, so it can be null even after construction; the null case
        // only logs.
        if (null != client) {
            client.queryAndWait(type, uriName);
        } else {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 132));
        }
    }

}
