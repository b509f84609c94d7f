/*
 * Resolves resource ids by type and name in the app's own package through Resources.getIdentifier,
 * with one wrapper per resource type. The letter-suffixed wrappers take their type from a
 * decrypted string; the layout, id and drawable wrappers use literal types. getIntArrayByName
 * instead reads an int[] field by reflection and takes its context as a parameter. Every other
 * lookup uses SdkContext.
 */
package app.ads.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;

public class ResourceIdUtils {

    public static int getResourceIdA(String resourceName) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 221), resourceName);
    }

    public static int getResourceIdB(String resourceName) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 133), resourceName);
    }

    /**
     * Loads the class named by the package name plus a fixed suffix and returns the first public
     * field whose name equals the argument exactly. Any Throwable is caught and gives an empty
     * array, so callers cannot tell a missing field from an empty one. Causes include a null
     * context, a class that is not found, an instance field or a non-int[] field.
     */
    public static int[] getIntArrayByName(Context context, String name) {
        try {
            Class<?> stylesableClass = Class.forName(context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 88));
            Field[] fields = stylesableClass.getFields();
            for (Field field : fields) {
                if (TextUtils.equals(field.getName(), name)) {
                    // get(null) reads a static field. An instance field throws here, and the catch
                    // turns that into the empty result.
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable th) {
            // Ignore errors, fall through to return an empty array
        }
        return new int[0];
    }

    public static int getResourceIdC(String resourceName) {
        return getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 199), resourceName);
    }

    public static int getResourceIdD(String resourceName) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 38), resourceName);
    }

    public static int getResourceIdE(String resourceName) {
        return getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 78), resourceName);
    }

    public static int getResourceIdF(String resourceName) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 80), resourceName);
    }

    public static int getResourceIdG(String resourceName) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 124), resourceName);
    }

    public static int getResourceIdH(String resourceName) {
        return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 215), resourceName);
    }

    public static int getLayoutId(String resourceName) {
        return getResourceId("layout", resourceName);
    }

    public static int getViewId(String resourceName) {
        return getResourceId("id", resourceName);
    }

    public static int getDrawableId(String resourceName) {
        return getResourceId("drawable", resourceName);
    }

    /**
     * getIdentifier returns 0 when nothing matches, and 0 is never a valid resource id, so every
     * wrapper reports an unknown name as 0.
     */
    public static int getResourceId(String resourceType, String resourceName) {
        Context context = SdkContext.getContext();
        return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
    }
}
