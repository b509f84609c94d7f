package sdk.core.provider.content.core;

import android.database.ContentObserver;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Passes its type and key to the owner whenever the observed content changes.
 */
public class AbstractDownloadTask extends ContentObserver {
    public IdentifierManager owner;
    public int type;
    public String key;

    /**
     * @param owner
     *            IdentifierManager
     * @param type
     *            int
     * @param key
     *            String
     */
    public AbstractDownloadTask(IdentifierManager owner, int type, String key) {
        super(null);
        this.owner = owner;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (owner != null) {
            owner.queryService(type, key);
        } else {
            Log.e(HexDecryptUtils.decrypt(new byte[] {}, 158), Base64DecryptUtils.decrypt(new byte[] {}, 72));
        }
    }
}
