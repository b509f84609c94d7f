/*
 * Reads one string value from a content provider whose URI is picked by a numeric type, with types
 * 1 and 2 appending the caller's name to a base URI. Only the first row is read, from a single
 * named column, and the cursor is closed before returning. A null cursor is logged and gives null.
 */
package app.settings.watch;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ContentQuery {

    public Context context;

    public ContentQuery(Context context) {
        this.context = context;
    }

    /**
     * Returns the named column of the first row, or null when the cursor is null or has no rows.
     * Type 0 and 4 ignore uriName, while 1 and 2 concatenate it onto their prefix.
     */
    public String queryValue(int type, String uriName) {
        Uri uri = null;
        switch (type) {
            case 0:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 133));
                break;
            case 1:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 25) + uriName);
                break;
            case 2:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 247) + uriName);
                break;
            case 4:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 31));
                break;
            default:
                break;
        }
        // All columns, no selection and no sort order are requested, so the provider decides which
        // rows come back and in what order.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (null != cursor) {
            String value = null;
            try {
                // Only the first row is read; an empty cursor leaves value null.
                if (cursor.moveToNext()) {
                    value = cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 38)));
                }
                return value;
            } finally {
                // The finally block closes the cursor even when getString throws, and it runs
                // after the return value is already fixed.
                cursor.close();
            }
        } else {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 243));
        }
        return null;
    }

}
