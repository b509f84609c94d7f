/*
 * Keeps one process-wide manager that registers two broadcast receivers on the first addListener
 * call, then adds each DownloadListener to the DownloadReceiver's listener list. The first
 * receiver is a DownloadReceiver created here and registered on the application context for a
 * single action. The second comes from the ReceiverHolder singleton and is registered for an
 * action plus a data scheme, with its callbacks delivered on a background Handler held by
 * AppContextHolder. The states map and the static pendingPackages map are shared with
 * DownloadReceiver, which updates them by package name as broadcasts arrive.
 */
package download.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import download.receiver.DownloadReceiver;
import landing.util.AppContextHolder;
import landing.util.AppLog;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {
    /**
     * Set lazily by getInstance; nothing in this class clears it.
     */
    public static DownloadManager2 instance = null;

    /**
     * Application context captured once, when the singleton is constructed; the first
     * registerReceiver call uses it.
     */
    public Context context = AppContextHolder.getAppContext();
    public DownloadReceiver receiver;
    /**
     * Guards the one-time registration in addListener; nothing here sets it back to false, so
     * later listeners share the same receivers.
     */
    public boolean registered = false;
    /**
     * Download status per package name; DownloadReceiver's background task reads and writes it,
     * and this class never does.
     */
    public HashMap<String, DownloadState> states = new HashMap<>();
    /**
     * Static so DownloadReceiver can drop an entry through the class when an install succeeds;
     * this class adds nothing to it.
     */
    public static ConcurrentHashMap<String, String> pendingPackages = new ConcurrentHashMap<>();

    /**
     * Builds the singleton on first use; the second null check inside the lock stops two threads
     * that both saw null from creating two managers.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    public void addListener(DownloadListener downloadListener) {
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 61);
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 96);
        AppLog.logDebug(tag, message);
        // Registration runs only on the first call; later calls skip straight to adding the
        // listener.
        if (!this.registered) {
            String registerTag = HexDecryptUtils.decrypt(new byte[]{}, 228);
            String registerMessage = Base64DecryptUtils.decrypt(new byte[]{}, 154);
            AppLog.logDebug(registerTag, registerMessage);
            IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 43));
            // Kept in a field because every later addListener and removeListener call works on
            // this same receiver's list.
            this.receiver = new DownloadReceiver();
            this.context.registerReceiver(this.receiver, filter);
            this.registered = true;
            // Same double-checked creation as getInstance, here for the ReceiverHolder whose
            // receiver field supplies the second registration.
            if (ReceiverHolder.instance == null) {
                synchronized (ReceiverHolder.class) {
                    if (ReceiverHolder.instance == null) {
                        ReceiverHolder.instance = new ReceiverHolder();
                    }
                }
            }
            ReceiverHolder holder = ReceiverHolder.instance;
            IntentFilter holderFilter = new IntentFilter();
            holderFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 241));
            holderFilter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{}, 58));
            Context appContext = AppContextHolder.getAppContext();
            BroadcastReceiver holderReceiver = holder.receiver;
            // Fails fast when AppContextHolder has no context, because the handler thread name
            // below reads its package name.
            if (AppContextHolder.appContext == null) {
                throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 178));
            }
            // Lazily create the background handler the receiver is dispatched on
            if (AppContextHolder.handler == null) {
                synchronized (AppContextHolder.class) {
                    if (AppContextHolder.handler == null) {
                        HandlerThread thread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 212) + AppContextHolder.appContext.getPackageName());
                        // getLooper waits until the started thread has prepared its looper, so the
                        // Handler is built on a live looper.
                        if (!thread.isAlive()) {
                            thread.start();
                        }
                        AppContextHolder.handler = new Handler(thread.getLooper());
                    }
                }
            }
            // Passing the Handler makes this receiver's onReceive run on the background thread
            // rather than the main thread.
            appContext.registerReceiver(holderReceiver, holderFilter, null, AppContextHolder.handler);
        }
        // Reached on every call. A null listener is skipped, and the same listener added twice is
        // stored twice because the list does not deduplicate.
        DownloadReceiver currentReceiver = this.receiver;
        if (downloadListener != null) {
            currentReceiver.listeners.add(downloadListener);
        }
    }

    /**
     * Removes one occurrence of the listener. Before the first addListener the receiver field is
     * null and nothing happens, and any exception is logged, not thrown.
     */
    public void removeListener(DownloadListener downloadListener) {
        AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 107));
        try {
            DownloadReceiver currentReceiver = this.receiver;
            if (currentReceiver != null) {
                currentReceiver.listeners.remove(downloadListener);
            }
        } catch (Exception e) {
            AppLog.logException(Base64DecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 165), e);
        }
    }
}
