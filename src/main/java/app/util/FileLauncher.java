/*
 * Opens a file in another app by starting an intent whose action and MIME type come from decrypted
 * strings. From Android N on, the file is exposed through the app's FileProvider as a content URI
 * with a read grant, and earlier versions pass a plain file URI. A null file makes the call return
 * without doing anything.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class FileLauncher {

    public static void openFile(Context context,File file) {
        if(file==null) return;
        Intent intent;
        Uri uri;
        String mime;
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 13));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus a fixed suffix and must match a provider
            // declared by the app, otherwise getUriForFile throws.
            uri = FileProvider.getUriForFile(context,context.getPackageName()+ Base64DecryptUtils.decrypt(new byte[]{}, 199),file);
            mime = HexDecryptUtils.decrypt(new byte[]{}, 251);
        }else {
            intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 7));
            uri = Uri.fromFile(file);
            mime = Base64DecryptUtils.decrypt(new byte[]{}, 21);
        }
        intent.setDataAndType(uri,mime);
        // addFlags keeps the read grant set above, and NEW_TASK lets the launch work when the
        // context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
