/*
 * Keeps one shared counter, created lazily, whose value anyone can change.
 */
package app.counter;

public class Counter {
    public static Counter instance = null;

    public long value = 0;

    /**
     * 获取单例
     */
    public static Counter getInstance() {
        // The first call creates the instance, and later calls return that same object.
        if (instance == null) {
            instance = new Counter();
        }
        return instance;
    }

}
