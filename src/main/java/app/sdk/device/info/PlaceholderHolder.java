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
        public final static PlaceholderHolder adController = new PlaceholderHolder();

        public static PlaceholderHolder adController() {
            return adController;
        }
    }

    public static PlaceholderHolder workHandler() {
        return AbstractDownloadTask.adController();
    }

    public Vector<Builder> appContext;

    public static final String mainHandler = PlaceholderHolder.class.getSimpleName();

    public PlaceholderHolder() {
        super(Looper.getMainLooper());
        Log.e(mainHandler, Base64DecryptUtils.decrypt(new byte[]{}, 24));
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (mainHandler() > 0) {
            appContext(message);
        } else {
            Log.e(mainHandler, Base64DecryptUtils.decrypt(new byte[]{}, 152));
        }
    }

    public final void appContext(Message message) {
        Object[] arrays = appContext.toArray();
        for (int i = arrays.length - 1; i >= 0; --i) {
            Builder builder = (Builder) arrays[i];
            builder.appContext(message);
        }
    }

    public synchronized int mainHandler() {
        return appContext.size();
    }

    public interface Builder {
        void appContext(Message message);
    }
}
