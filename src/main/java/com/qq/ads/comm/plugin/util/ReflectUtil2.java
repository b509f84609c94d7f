/*
 * Wraps reflection lookups, construction, calls and field writes so that failures come back as
 * null or false, with the cause printed or logged. Calls chain forName, getField or getMethod,
 * then setField or invokeMethod; each step accepts a null from the one before and passes null or
 * false on. The boolean flag picks public lookups, which include inherited members, or this
 * class's declared members, and the same flag decides whether setAccessible is forced. Only
 * setField taking a Class turns failure into a ReflectException.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil2 {

    /**
     * Checked exception thrown only by setField(Class, String, Object, boolean, Object).
     */
    public static class ReflectException extends Exception {
        public ReflectException(String message) {
            super(message);
        }
    }

    public static Class forName(String className) {
        Class cls = null;
        try {
            // Returns null when the class is not found; the error goes to Logger2.
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger2.log(e.toString(), new Object[0]);
        }
        return cls;
    }

    public static Object newInstanceOf(Class cls) {
        if (cls != null) {
            try {
                // Needs an accessible no-argument constructor; exceptions thrown by the
                // constructor itself are not caught here.
                return cls.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    public static Object invokeMethod(Object obj, Method method, boolean z, Object... objArr) {
        if (obj != null && method != null) {
            try {
                // z true means a public member, so access is left as is; false forces
                // setAccessible(true).
                if (!(z || method.isAccessible())) {
                    method.setAccessible(true);
                }
                // Also returns null for void methods or null results, so null does not by itself
                // mean failure; obj must be non-null even for static methods.
                return method.invoke(obj, objArr);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    public static Object invokeMethod(Object obj, Method method, Object... objArr) {
        return invokeMethod(obj, method, true, objArr);
    }

    public static Field getField(Class cls, String str) {
        return getField(cls, str, true);
    }

    public static Field getField(Class cls, String str, boolean z) {
        if (cls != null && !TextUtils.isEmpty(str)) {
            try {
                // getField searches public members including superclasses; getDeclaredField
                // searches only this class but at any visibility.
                return z ? cls.getField(str) : cls.getDeclaredField(str);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Method getMethod(Class cls, String str, boolean z, Class... clsArr) {
        if (cls != null && !TextUtils.isEmpty(str)) {
            try {
                return z ? cls.getMethod(str, clsArr) : cls.getDeclaredMethod(str, clsArr);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Method getMethod(Class cls, String str, Class... clsArr) {
        return getMethod(cls, str, true, clsArr);
    }

    public static boolean setField(Class cls, String str, Object obj, boolean z, Object obj2) throws ReflectException {
        Field field = getField(cls, str, z);
        if (field == null) {
            // Separate messages tell a missing field apart from a failed write.
            throw new ReflectException(Base64DecryptUtils.decrypt(new byte[]{}, 207));
        } else if (setField(field, obj, z, obj2)) {
            return true;
        } else {
            throw new ReflectException(HexDecryptUtils.decrypt(new byte[]{}, 75));
        }
    }

    public static boolean setField(Field field, Object obj, Object obj2) {
        return setField(field, obj, true, obj2);
    }

    public static boolean setField(Field field, Object obj, boolean z, Object obj2) {
        // A null target returns false, so static fields cannot be set through this path.
        if (field != null && obj != null) {
            try {
                if (!z && !field.isAccessible()) {
                    field.setAccessible(true);
                }
                // A wrongly typed value makes Field.set throw IllegalArgumentException, which is
                // not caught.
                field.set(obj, obj2);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
