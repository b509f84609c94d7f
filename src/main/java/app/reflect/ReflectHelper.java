/*
 * Loads a class by name once in the static initializer, creates one instance, and caches three of
 * its public methods that each take a Context. Each getter invokes one cached method on that
 * shared instance and returns its String result. If the initializer stops partway, fields set
 * before the failure keep their values and the rest stay null. Getters that depend on a null field
 * return null without retrying.
 */
package app.reflect;

import app.ads.util.LogUtils;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

/**
 * 反射
 */
public class ReflectHelper {
    
    // 反射类
    public static Class<?> CLAZZ;
    // 实例
    public static Object   INSTANCE;
    // 方法
    public static Method   PRIMARY_METHOD;
    public static Method   SECONDARY_METHOD;
    public static Method   TERTIARY_METHOD;
    
    static {
        try {
            final String className = HexDecryptUtils.decrypt(new byte[] {}, 99);
            CLAZZ = Class.forName(className);
            // newInstance needs an accessible no-argument constructor; if it throws, no method
            // gets cached.
            INSTANCE = CLAZZ.newInstance();
            // 反射方法
            final String primaryName = HexDecryptUtils.decrypt(new byte[] {}, 68);
            PRIMARY_METHOD = CLAZZ.getMethod(primaryName, new Class[] { Context.class });
            final String secondaryName = Base64DecryptUtils.decrypt(new byte[] {}, 148);
            SECONDARY_METHOD = CLAZZ.getMethod(secondaryName, new Class[] { Context.class });
            final String tertiaryName = HexDecryptUtils.decrypt(new byte[] {}, 33);
            TERTIARY_METHOD = CLAZZ.getMethod(tertiaryName, new Class[] { Context.class });
            // only checks that this method exists
            final String extraName = Base64DecryptUtils.decrypt(new byte[] {}, 5);
            CLAZZ.getMethod(extraName, new Class[] { Context.class });
            
        } catch (Exception e) {
            // Exceptions are logged and swallowed so this helper still loads, leaving the later
            // fields null.
            LogUtils.error(HexDecryptUtils.decrypt(new byte[] {}, 165), HexDecryptUtils.decrypt(new byte[] {}, 110), e);
        }
    }
    
    public static String getSecondaryValue(final Context context) {
        return invokeContextMethod(context, SECONDARY_METHOD);
    }
    
    public static String getTertiaryValue(final Context context) {
        return invokeContextMethod(context, TERTIARY_METHOD);
    }
    
    public static String getPrimaryValue(final Context context) {
        return invokeContextMethod(context, PRIMARY_METHOD);
    }
    
    /**
     * 执行
     */
    public static String invokeContextMethod(final Context context, final Method method) {
        String result = null;
        // A null instance or method means setup never reached that point, so null is returned
        // without invoking.
        if ((INSTANCE != null) && (method != null)) {
            try {
                // A non-String result throws ClassCastException, which is caught and logged,
                // leaving null.
                result = (String) method.invoke(INSTANCE, new Object[] { context });
                
            } catch (Exception e) {
                LogUtils.error(HexDecryptUtils.decrypt(new byte[] {}, 79), Base64DecryptUtils.decrypt(new byte[] {}, 82), e);
            }
        }
        
        return result;
    }
    
}
