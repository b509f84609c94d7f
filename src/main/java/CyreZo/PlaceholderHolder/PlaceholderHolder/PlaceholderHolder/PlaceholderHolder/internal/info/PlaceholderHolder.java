/*
 * Assembles one JSON object from several sources. buildInfo calls the put methods in a fixed
 * order: device and identifier info, the provider value from adLayout, PreferenceStore's value,
 * then the entrance id. Each put method swallows its own exception, so one failing field does not
 * stop the others.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.internal.info;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.internal.PreferenceStore;

public class PlaceholderHolder
{
    public static void putAdInfo(Context context, JSONObject jsonObject)
    {
        String key = HexDecryptUtils.decrypt(new byte[]{}, 14);
        try
        {
            jsonObject.put(key, CDKeyDialog.adInfoHolder(context));
        }
        catch (Exception e) {}
    }

    public static void putValue(JSONObject jsonObject, String str)
    {
        try
        {
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 212), str);
        }
        catch (Exception e) {}
    }

    public static void putAdLayout(Context context, JSONObject jsonObject)
    {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 179);
        try
        {
            // adLayout may return null, in which case put removes the key and nothing is stored.
            jsonObject.put(key, CDKeyDialog.adLayout(context));
        }
        catch (Exception e) {}
    }

    public static JSONObject buildInfo(Context context, String entranceId)
    {
        JSONObject jsonObject = new JSONObject();
        putAdInfo(context, jsonObject);
        putAdLayout(context, jsonObject);
        putAppContext(context, jsonObject);
        // A null entranceId likewise leaves its key out of the result.
        putValue(jsonObject, entranceId);
        return jsonObject;
    }

    public static void putAppContext(Context context, JSONObject jsonObject)
    {
        String key = HexDecryptUtils.decrypt(new byte[]{}, 224);
        try
        {
            jsonObject.put(key, PreferenceStore.appContext(context));
        }
        catch (Exception e) {}
    }
}
