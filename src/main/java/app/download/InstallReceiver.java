/*
 * Relays download and install broadcasts of one session to a single InstallListener. onReceive
 * accepts only the expected action carrying this session's id. On a worker-pool thread it then
 * reads the event, percentage and code extras and maps the event number to one notify method. Each
 * notify method logs and calls the listener if one is set. Download callbacks get a null task and
 * the finished callback a null path, and all of them run off the main thread.
 */
package app.download;

import app.ads.util.LogUtils;
import app.ads.util.ThreadPools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class InstallReceiver extends BroadcastReceiver {

    /**
     * Compared with the id extra through TextUtils.equals, so a null sessionId matches broadcasts
     * that lack the extra.
     */
    public String sessionId;
    public InstallListener listener;

    public InstallReceiver(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void notifyDownloadCancelled() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 10));
        // The field is read once into a local, so a clearListener on another thread between the
        // check and the call cannot cause a null call.
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadCancelled();
        }
    }

    /**
     * 广告安装成功
     */
    public final void notifyInstallSuccess() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 212));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onInstallSuccess();
        }
    }

    /**
     * A null argument is ignored, which leaves clearListener as the only way to drop the listener.
     */
    public void setListener(InstallListener listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * percentage is Integer.MIN_VALUE when the broadcast carried no percentage extra.
     */
    public final void notifyProgress(int percentage) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 85));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onProgress(null, percentage);
        }
    }

    public final void notifyDownloadStart() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 135));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadStart(null);
        }
    }

    public final void notifyDownloadPaused() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 18));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadPaused(null);
        }
    }

    public final void notifyDownloadFailed(int errorCode) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 26));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadFailed(null, errorCode);
        }
    }

    public final void notifyInstallStart() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 248));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onInstallStart();
        }
    }

    public final void notifyDownloadFinished() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 34));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadFinished(null, null);
        }
    }

    public final void notifyInstallFailed(int code) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 39));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onInstallFailed(code);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with no intent or an empty action are ignored.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String action = intent.getAction();
        if (!HexDecryptUtils.decrypt(new byte[]{}, 193).equals(action)) {
            return;
        }

        String id = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 75));
        if (!TextUtils.equals(sessionId, id)) {
            return;
        }

        // The intent parameter is captured by the task, and the extras are read on the worker
        // thread.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // Missing extras default to Integer.MIN_VALUE, which matches no case, so a
                // broadcast without an event does nothing.
                int event = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 214), Integer.MIN_VALUE);
                int percentage = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 106), Integer.MIN_VALUE);
                int code = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 208), Integer.MIN_VALUE);
                LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 67), new Object[]{});

                switch (event) {
                    case -8:
                        notifyDownloadCancelled();
                        break;
                    case -3:
                        notifyInstallFailed(code);
                        break;
                    case -2:
                        notifyDownloadFailed(code);
                        break;
                    case 1:
                        notifyDownloadStart();
                        break;
                    case 2:
                        notifyDownloadFinished();
                        break;
                    case 4:
                        notifyInstallSuccess();
                        break;
                    case 3:
                        notifyInstallStart();
                        break;
                    // Event 5 uses code as a sub-state: -3 means paused and -2 means progress. For
                    // example, code -2 with percentage 40 leads to onProgress(null, 40), and any
                    // other code is dropped.
                    case 5:
                        if (code == -3) {
                            notifyDownloadPaused();
                        } else if (code == -2) {
                            notifyProgress(percentage);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }
}
