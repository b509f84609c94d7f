/*
 * Builds a content URI from the level, appending the package name for levels 1 and 2. It queries
 * that URI through the ContentResolver and returns one named string column from the first row. It
 * returns null when the cursor is null or has no rows.
 */
package sdk.core.provider.content.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Reads one value from a content provider chosen by level.
 */
public class ProviderQuery {
    public Context context;

    /**
     * @param context
     *            Context
     */
    public ProviderQuery(Context context) {
        this.context = context;
    }

    /**
     * Levels 0 and 4 use fixed URIs that ignore packageName; levels 1 and 2 add packageName to the
     * end of their own prefix.
     */
    public String query(int level,String packageName)  {

            String result = null;
            Uri uri = null;

            switch (level)
            {
                case 0:
                    uri = Uri.parse(HexDecryptUtils.decrypt(new byte[] {}, 156));
                    break;
                case 1:
                    uri = Uri.parse(HexDecryptUtils.decrypt(new byte[] {}, 176) + packageName);
                    break;
                case 2:
                    uri = Uri.parse(HexDecryptUtils.decrypt(new byte[] {}, 135) + packageName);
                    break;
                case 4:
                    uri = Uri.parse(HexDecryptUtils.decrypt(new byte[] {}, 122));
                    break;
            }

            Cursor cursor = null;
            // With projection, selection and sort order all null, the provider decides which rows
            // and columns come back.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read
                if (cursor.moveToNext()) {
                    // The column is looked up by the name that Base64DecryptUtils returns.
                    result = cursor.getString(cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[] {}, 126)));
                }
                // The cursor is closed right after the single read; the null branch only logs.
                cursor.close();
            } else {
                Log.d(HexDecryptUtils.decrypt(new byte[] {}, 228), HexDecryptUtils.decrypt(new byte[] {}, 112));
            }
            // Still null when there was no cursor or no first row.
            return result;

    }
}
