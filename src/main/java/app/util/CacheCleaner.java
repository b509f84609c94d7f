/*
 * Deletes app storage directories and caller-given paths, with every public method building a File
 * and handing it to the recursive helper deleteRecursively. clearAll runs the single cleaners in a
 * fixed order: internal cache, external cache, the package-based cache path, the package-based
 * external directory, the files directory, and then each extra path given.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

//缓存清理类
public class CacheCleaner {

    public static void clearAppCache(Context context) {
        // The path is the running app's package name placed between two decrypted strings, so it
        // changes with the package.
        deleteRecursively(new File(Base64DecryptUtils.decrypt(new byte[]{}, 236) + context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 237)));
    }

    public static void clearExternalCache(Context context) {
        // The external cache is cleared only when the storage state equals the decrypted value it
        // is compared with; in any other state nothing is deleted.
        if (Environment.getExternalStorageState().equals(HexDecryptUtils.decrypt(new byte[]{}, 2)))
        {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    public static void clearPath(String pathName) {
        deleteRecursively(new File(pathName));
    }

    //内部缓存目录
    public static void clearInternalCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    //内部文件目录
    public static void clearFilesDir(Context context)
    {
        deleteRecursively(context.getFilesDir());
    }

    public static void clearExternalAppDir(Context context)
    {
        deleteRecursively(new File(HexDecryptUtils.decrypt(new byte[]{}, 164) + context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 21)));
    }

    /**
     * An empty paths list only skips the final loop; the five fixed cleaners still run.
     */
    public static void clearAll(Context context, String... paths)
    {
        clearInternalCache(context);
        clearExternalCache(context);
        clearAppCache(context);

        clearExternalAppDir(context);
        clearFilesDir(context);

        for (String path:paths)
        {
            clearPath(path);
        }
    }

    /**
     * Works depth-first, removing children before their parent, because File.delete does not
     * remove a directory that still has entries. A null, missing or non-directory argument does
     * nothing, so a plain file passed to clearPath stays in place.
     */
    public static void deleteRecursively(File dir)
    {
        //目录存在，且为目录
        if(dir != null && dir.exists() && dir.isDirectory()) {
            for(File child:dir.listFiles()) {
                Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 2) + child.getPath());
                //递归删除目录中的子目录下
                try {
                    if(child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        // delete child file
                        boolean resul = child.delete();
                        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 25) + resul);
                    }
                }catch (Exception e){
                    // A failure on one child is logged and the loop goes on with the next child.
                    Log.i(HexDecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 138) + e.toString());
                }

            }
            // The directory is deleted only after its contents, and the result of this call is not
            // checked.
            dir.delete();
        }
    }
}
