package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

    @SuppressWarnings("rawtypes")
    public static Class classForName(String name) {
        Class cls = null;
        try {
            cls = Class.forName(name);
        } catch (ClassNotFoundException e) {
            LogUtil.log(e.toString());
        }
        return cls;
    }

    /**
     * 获取实体对象。
     *
     * @param cls 类
     * @return 实体对象
     */
    @SuppressWarnings("rawtypes")
    public static Object newInstance(Class cls) {
        if (cls != null) {
            try {
                return cls.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 反射调用方法。
     *
     * @param svc             调用方法所属实体。
     * @param m               方法。
     * @param isAccessibility 为false时设置可访问属性
     * @param parameters      方法参数
     * @return 运行结果
     */
    public static Object invokeMethod(Object svc, Method m, boolean isAccessibility, Object... parameters) {
        if (svc == null || m == null) {
            return null;
        }
        try {
            if (!isAccessibility && !m.isAccessible()) {
                m.setAccessible(true);
            }
            return m.invoke(svc, parameters);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 反射调用方法。
     *
     * @param svc        调用方法所属实体。
     * @param m          方法。
     * @param parameters 方法参数
     * @return 运行结果
     */
    public static Object invokeMethod(Object svc, Method m, Object... parameters) {
        return invokeMethod(svc, m, true, parameters);
    }

    /**
     * 获取成员变量。
     *
     * @param cls       类
     * @param fieldName 变量名
     * @return 指定的变量
     */
    @SuppressWarnings("rawtypes")
    public static Field getField(Class cls, String fieldName) {
        return getField(cls, fieldName, true);
    }

    /**
     * 获取成员变量。
     *
     * @param cls             类
     * @param fieldName       变量名
     * @param isAccessibility 是否为public变量
     * @return 指定的变量
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Field getField(Class cls, String fieldName, boolean isAccessibility) {
        if (cls != null && !TextUtils.isEmpty(fieldName)) {
            try {
                return isAccessibility ? cls.getField(fieldName) : cls.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取包含参数的方法。
     *
     * @param cls               类
     * @param methodName        方法名
     * @param isAccessibility   是否为public方法
     * @param methodParameClass 参数类
     * @return 指定的方法
     */
    @SuppressWarnings("rawtypes")
    public static Method getMethod(Class cls, String methodName, boolean isAccessibility, Class... methodParameClass) {
        if (cls != null && !TextUtils.isEmpty(methodName)) {
            try {
                return isAccessibility ? cls.getMethod(methodName, methodParameClass) : cls.getDeclaredMethod(methodName, methodParameClass);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取包含参数的方法。
     *
     * @param cls               类
     * @param methodName        方法名
     * @param methodParameClass 参数
     * @return 指定的方法
     */
    @SuppressWarnings("rawtypes")
    public static Method getMethod(Class cls, String methodName, Class... methodParameClass) {
        return getMethod(cls, methodName, true, methodParameClass);
    }

    public static class ReflectException extends Exception {
        public ReflectException(String detail) {
            super(detail);
        }
    }

    /**
     * 设置变量值
     *
     * @param cls          类
     * @param field        变量名
     * @param target       实例对象
     * @param isPublicData 是否变量为public
     * @param value        新值
     * @return 设置成功标识
     */
    @SuppressWarnings("rawtypes")
    public static boolean setFieldValue(Class cls, String field,
                                          Object target, boolean isPublicData, Object value)
            throws ReflectException {
        Field f = getField(cls, field, isPublicData);
        if (f == null) {
            throw new ReflectException(HexDecryptUtils.decrypt(new byte[0], 34));
        }

        boolean ok = setField(f, target, isPublicData, value);
        if (!ok) {
            throw new ReflectException(HexDecryptUtils.decrypt(new byte[0], 198));
        }

        return true;
    }

    /**
     * 设置变量值
     *
     * @param f      变量
     * @param target 实例对象
     * @param value  新值
     * @return 设置成功标识
     */
    public static boolean setField(Field f, Object target, Object value) {
        return setField(f, target, true, value);
    }

    /**
     * 设置变量值
     *
     * @param f               变量
     * @param target          实例对象
     * @param isAccessibility 为false时设置可访问属性
     * @param value           新值
     * @return 设置成功标识
     */
    public static boolean setField(Field f, Object target, boolean isAccessibility, Object value) {
        if (f != null && target != null) {
            try {
                if (!isAccessibility && !f.isAccessible()) {
                    f.setAccessible(true);
                }
                f.set(target, value);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
