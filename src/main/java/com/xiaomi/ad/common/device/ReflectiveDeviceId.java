/*
 * When the class initializes, it loads an implementation class by reflection, creates one instance
 * of it, and resolves the method that gets an identifier from a Context. Three more lookups only
 * confirm that other Context-taking methods exist. A missing method throws and ends setup.
 * getDeviceId then calls the stored method on the stored instance, and yields null when setup
 * failed or the call throws.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.lang.reflect.Method;

public class ReflectiveDeviceId {
    public static Class<?> implClass;
    public static Object implInstance;
    public static Method idMethod;

    // Loads the implementation class by reflection and resolves its methods taking a Context.
    static {
        try {
            implClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 87));
            implInstance = implClass.newInstance();
            Class<?> firstCheckClass = implClass;
            String firstMethodName = HexDecryptUtils.decrypt(new byte[]{}, 187);
            Class<?> firstParamType = Context.class;
            // The result is discarded, but getMethod throws NoSuchMethodException when the method
            // is absent, which skips the later lookups and leaves idMethod null.
            firstCheckClass.getMethod(firstMethodName, firstParamType);
            Class<?> idClass = implClass;
            String idMethodName = Base64DecryptUtils.decrypt(new byte[]{}, 193);
            Class<?> idParamType = Context.class;
            idMethod = idClass.getMethod(idMethodName, idParamType);
            Class<?> secondCheckClass = implClass;
            String secondMethodName = HexDecryptUtils.decrypt(new byte[]{}, 84);
            Class<?> secondParamType = Context.class;
            secondCheckClass.getMethod(secondMethodName, secondParamType);
            Class<?> thirdCheckClass = implClass;
            String thirdMethodName = HexDecryptUtils.decrypt(new byte[]{}, 144);
            Class<?> thirdParamType = Context.class;
            thirdCheckClass.getMethod(thirdMethodName, thirdParamType);
        } catch (Exception e) {
            // Any failure is logged and swallowed, so each field keeps whatever was assigned
            // before the throw, possibly null.
            MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 135), e);
        }
    }

    public static String getDeviceId(Context context) {
        return invokeIdMethod(context, idMethod);
    }

    public static String invokeIdMethod(Context context, Method method) {
        String str = null;
        // Guards against failed static setup: if either value is null, no reflective call is
        // attempted.
        if (implInstance == null || method == null) {
            return null;
        }
        try {
            Object invoke = method.invoke(implInstance, context);
            if (invoke != null) {
                // A non-null result that is not a String throws ClassCastException here, which the
                // catch below logs before null is returned.
                str = (String) invoke;
            }
        } catch (Exception e) {
            MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 146), e);
        }
        return str;
    }
}
