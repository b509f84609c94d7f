/*
 * Lazily created shared holder for one StateCallback; notifyForeground passes the foreground flag
 * straight to whichever callback setCallback last stored.
 */
package ads.bridge;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class AppStateNotifier {
    public static AppStateNotifier instance;
    public StateCallback callback = null;

    public static AppStateNotifier getInstance() {
        if (instance == null) {
            instance = new AppStateNotifier();
        }
        return instance;
    }

    public void notifyForeground(boolean inForeground) {
        // setCallback must run first, because with callback still null this call throws
        // NullPointerException.
        callback.onStateChanged(inForeground);
    }

    public void setCallback(StateCallback callback) {
        this.callback = callback;
    }

    public interface StateCallback {
        void onStateChanged(boolean inForeground);
    }

    public AppStateNotifier() {
        HexDecryptUtils.decrypt(new byte[]{}, 247);
    }
}
