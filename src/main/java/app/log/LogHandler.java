/*
 * A Handler bound to the main looper that passes each received Message to every registered
 * Listener. getInstance returns one shared instance, created lazily the first time the nested
 * Holder class is touched. handleMessage logs and drops the message when no listener is
 * registered. Otherwise dispatch calls the listeners from the most recently added back to the
 * first.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Vector;

public class LogHandler extends Handler {

    public static final String TAG = LogHandler.class.getSimpleName();

    public interface Listener {

        void onMessage(Message message);

    }

    public Vector<Listener> listeners = new Vector<>();

    public LogHandler() {
        // Binding to the main looper makes handleMessage, and so every listener callback, run on
        // the main thread whichever thread sent the message.
        super(Looper.getMainLooper());
        Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 63));
    }

    /**
     * 静态内部类，在LogHandler类加载的时候，并不会立即加载该内部类
     * 只在被引用的时候加载，才会被加载,通过这种机制可以实现懒汉式单例模式
     */
    public static class Holder {
        public static final LogHandler instance = new LogHandler();

        public static LogHandler getInstance() {
            return instance;
        }
    }

    public static LogHandler getInstance() {
        //注意：加载LogHandler类时，并不会主动加载Holder类
        return Holder.getInstance();
    }

    public final void dispatch(Message message) {
        // Listeners are copied to an array first, so adding or removing a listener inside a
        // callback does not change this pass; with three listeners the calls go to indices 2, 1,
        // then 0.
        Object[] objects = listeners.toArray();
        int i = objects.length;
        //从后往前遍历
        while (--i >= 0) {
            ((Listener) objects[i]).onMessage(message);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (listenerCount() <= 0) {
            Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 135));
            return;
        }
        dispatch(msg);
    }


    public synchronized int listenerCount() {
        return listeners.size();
    }

}
