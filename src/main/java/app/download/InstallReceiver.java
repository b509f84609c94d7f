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

    public String sessionId;
    public InstallListener popupHandler;

    public InstallReceiver(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void notifyFailed() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 10));
        InstallListener handler = popupHandler;
        if (handler != null) {
            handler.onFailed();
        }
    }

    /**
     * 广告安装成功
     */
    public final void notifySuccess() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 212));
        InstallListener handler = popupHandler;
        if (handler != null) {
            handler.onInstallSuccess();
        }
    }

    public void setListener(InstallListener popupHandler) {
        if (popupHandler == null) {
            return;
        }
        this.popupHandler = popupHandler;
    }

    public void clearListener() {
        this.popupHandler = null;
    }

    public final void notifyProgress(int percentage) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 85));
        InstallListener handler = popupHandler;
        if (handler != null) {
            handler.onProgress(null, percentage);
        }
    }

    public final void notifyCancel() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 135));
        InstallListener handler = popupHandler;
        if (handler != null) {
            handler.onCancel(null);
        }
    }

    public final void notifyReady() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 18));
        InstallListener handler = popupHandler;
        if (handler != null) {
            handler.onReady(null);
        }
    }

    public final void notifyError(int errorCode) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 26));
        InstallListener handler = popupHandler;
        if (handler != null) {
            handler.onError(null, errorCode);
        }
    }

    public final void notifyStart() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 248));
        InstallListener handler = popupHandler;
        if (handler != null) {
            handler.onInstallStart();
        }
    }

    public final void notifyMessage() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 34));
        InstallListener handler = popupHandler;
        if (handler != null) {
            handler.onMessage(null, null);
        }
    }

    public final void notifyCode(int code) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 39));
        InstallListener handler = popupHandler;
        if (handler != null) {
            handler.onCode(code);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {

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

        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                int event = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 214), Integer.MIN_VALUE);
                int percentage = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 106), Integer.MIN_VALUE);
                int code = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 208), Integer.MIN_VALUE);
                LogUtils.debugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 67), new Object[]{});

                switch (event) {
                    case -8:
                        notifyFailed();
                        break;
                    case -3:
                        notifyCode(code);
                        break;
                    case -2:
                        notifyError(code);
                        break;
                    case 1:
                        notifyCancel();
                        break;
                    case 2:
                        notifyMessage();
                        break;
                    case 4:
                        notifySuccess();
                        break;
                    case 3:
                        notifyStart();
                        break;
                    case 5:
                        if (code == -3) {
                            notifyReady();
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
