/*
 * Keeps one instance per concrete Singleton subclass in a static map keyed by class. getInstance
 * is synchronized on the Singleton class, so concurrent requests for the same type get the same
 * object. On the first request for a type, it builds the instance with the public no-argument
 * constructor and stores it.
 */
package app.singleton2;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton {
    /**通过不同的类型区分唯一实例*/
    public static final class Registry {
        /*
          静态成员变量要先于静态方法块初始化之前初始化
        */
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<Class<? extends Singleton>, Singleton>();

        public static Map getInstances() {
            return instances;
        }
    }

    /**创建并返回单例*/
    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> clazzType) {
        if (Registry.getInstances().containsKey(clazzType))
        {
            // 如果包含就直接从Map中拿出来返回
            return (Singleton)Registry.getInstances().get(clazzType);
        }

        Singleton instance = null;
        try {
            // 不包含先new 这里使用newInstance()不用传参
            instance = (Singleton)clazzType.newInstance();
            // 然后放入 Map中
            Registry.getInstances().put(clazzType, instance);
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e2) {
            e2.printStackTrace();
        }

        // If construction fails, the error is printed, nothing is stored and null is returned, so
        // a later call tries again.
        return instance;
    }
}
