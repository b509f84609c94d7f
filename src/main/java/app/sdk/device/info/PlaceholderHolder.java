package app.sdk.device.info;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Vector;

public class PlaceholderHolder extends Handler {

    // 延迟初始化的单例持有类
    public static class AbstractDownloadTask {
        public final static PlaceholderHolder instance = new PlaceholderHolder();

        public static PlaceholderHolder instance() {
            return instance;
        }
    }

    public static PlaceholderHolder getInstance() {
        return AbstractDownloadTask.instance();
    }

    public Vector<Builder> listeners = new Vector<>();

    public static final String TAG = PlaceholderHolder.class.getSimpleName();

    public PlaceholderHolder() {
        super(Looper.getMainLooper());
        Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 24));
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (listenerCount() > 0) {
            dispatch(message);
        } else {
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 152));
        }
    }

    public final void dispatch(Message message) {
        Object[] arrays = listeners.toArray();
        for (int i = arrays.length - 1; i >= 0; --i) {
            Builder listener = (Builder) arrays[i];
            listener.onMessage(message);
        }
    }

    public synchronized int listenerCount() {
        return listeners.size();
    }

    public interface Builder {
        void onMessage(Message message);
    }
}
