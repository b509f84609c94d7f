/*
 * Calls a static two-String method on a class found by name at runtime, passing a key and a
 * default, and returns its String result. invoke passes an empty default. If lookup or the call
 * throws, the error is logged and the default is returned.
 */
package app.reflect;

import app.ads.util.LogUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public final class ReflectCall {

    /**
     * 反射调用
     */
    public static String invoke(final String param) {
        return invokeWithArg(param, "");
    }
    
    /**
     * 反射调用，返回默认值
     */
    public static String invokeWithArg(final String param, final String defVal) {
        String result = defVal;
        
        try {
            final String className = HexDecryptUtils.decrypt(new byte[] {}, 152);
            final Class<?> clz = Class.forName(className);
            final String methodName = HexDecryptUtils.decrypt(new byte[] {}, 237);
            final Method method = clz.getMethod(methodName, new Class[] {String.class, String.class});
            // A null returned by the target passes through as null, not as the default.
            result = (String) method.invoke(null, new Object[] {param, defVal});
            
        } catch (Exception e) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[] {}, 182), HexDecryptUtils.decrypt(new byte[] {}, 253), e);
        }
        
        return result;
    }
    
}
