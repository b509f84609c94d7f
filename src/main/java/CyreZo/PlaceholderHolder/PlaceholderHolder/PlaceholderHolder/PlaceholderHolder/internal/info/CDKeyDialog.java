/*
 * Builds a JSON description of the device and its advertising identifiers, and fetches one string
 * from a content provider. adInfoHolder stores four fields under keys decrypted at run time: the
 * platform SDK level, the identifiers joined by joinAdIds, a fixed number and a decrypted
 * constant. It logs rather than throws if a put fails, and logs the result when DebugSwitch is on.
 * adLayout keeps the provider's answer in the static cachedValue, shared by all callers, and
 * fetchEnabled stops it asking again after the first attempt.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.internal.info;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.List;

import org.json.JSONObject;

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.internal.DebugSwitch;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.internal.Logger3;

public class CDKeyDialog
{
    /**
     * Stays null until a provider call yields a non-empty value; after that it is returned without
     * any further query.
     */
    public static String cachedValue;
    // The provider is queried at most once
    public static boolean fetchEnabled = true;

    public static JSONObject adInfoHolder(Context context)
    {
        JSONObject root = new JSONObject();
        String field = Base64DecryptUtils.decrypt(new byte[]{}, 81);
        // A failing put jumps to the catch, so the later fields are skipped and a partly filled
        // object is still returned.
        try
        {
            root.put(field, Build.VERSION.SDK_INT);
            // joinAdIds can return null, and org.json's put with a null value removes the key
            // instead of storing it.
            root.put(HexDecryptUtils.decrypt(new byte[]{}, 50), joinAdIds(context));
            root.put(HexDecryptUtils.decrypt(new byte[]{}, 241), 523);
            root.put(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 185));
        }
        catch (Throwable t)
        {
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 55), t);
        }

        if (DebugSwitch.isEnabled())
        {
            String debugMsg = HexDecryptUtils.decrypt(new byte[]{}, 255) + root.toString();
            Logger3.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 39), debugMsg);
        }
        return root;
    }

    /**
     * Joins the list from the other CDKeyDialog class with a decrypted separator placed only
     * between items, so ids a, b, c give a, sep, b, sep, c. Returns null when the list is null or
     * empty.
     */
    public static String joinAdIds(Context context)
    {
        List<String> ids = CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.internal.PlaceholderHolder.CDKeyDialog.appContext(context);
        String result = null;
        if (ids != null && ids.size() > 0)
        {
            boolean first = true;
            for (String id : ids)
            {
                if (first)
                {
                    first = false;
                    result = id;
                }
                else
                {
                    result = result + Base64DecryptUtils.decrypt(new byte[]{}, 240) + id;
                }
            }
        }
        return result;
    }

    public static String adLayout(Context context)
    {
        // Once cachedValue is non-empty or fetchEnabled is false, this block is skipped and the
        // cache is returned, which may still be null.
        if (TextUtils.isEmpty(cachedValue) && fetchEnabled == true)
        {
            // Cleared before the request, so a call that throws or returns nothing is not retried.
            fetchEnabled = false;
            ContentResolver contentResolver = context.getContentResolver();
            ContentProviderClient client = null;
            try
            {
                client = contentResolver.acquireContentProviderClient(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 173)));
                // A missing key or an empty string in the reply leaves cachedValue unchanged.
                Bundle bundle = client.call(Base64DecryptUtils.decrypt(new byte[]{}, 104), "", new Bundle());
                String data = bundle.getString(HexDecryptUtils.decrypt(new byte[]{}, 61));
                if (!TextUtils.isEmpty(data))
                {
                    // The reply must be JSON holding the decrypted key; otherwise getString
                    // throws, and the exception is caught and logged below.
                    cachedValue = new JSONObject(data).getString(HexDecryptUtils.decrypt(new byte[]{}, 190));
                }
            }
            catch (Exception e)
            {
                Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 185), e);
            }
            finally
            {
                if (client != null)
                {
                    // ContentProviderClient implements close() from API 24; older releases only
                    // offer release().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        client.close();
                    }
                    else
                    {
                        client.release();
                    }
                }
            }
        }
        return cachedValue;
    }
}
