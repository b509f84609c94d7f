/*
 * Turns download and install broadcasts into DownloadListener callbacks and per-package entries in
 * DownloadManager2.states. onReceive checks the action and reads the package name on the receiving
 * thread, then hands the rest to ExecutorHolder.executor. There the status, progress and reason
 * extras choose which send method runs and how the stored DownloadState changes. Each send method
 * logs, then calls one callback on every registered listener in list order.
 */
package download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import download.model.DownloadManager2;
import download.model.DownloadState;
import landing.util.AppLog;
import landing.util.ExecutorHolder;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * CopyOnWriteArrayList lets addListener and removeListener change the list while a send method
     * iterates on the executor thread; each loop walks the snapshot taken when iterator() was
     * called.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Null intents and empty actions are dropped, and only one action string is handled; any
        // other action is ignored.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if (HexDecryptUtils.decrypt(new byte[]{}, 188).equals(action)) {
                final String packageName = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 121));
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 126) + packageName;
                AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 245), message);
                // Runs after onReceive has returned, so listener callbacks and state changes
                // happen asynchronously and in the order the executor runs tasks.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // 0x80000000 is Integer.MIN_VALUE, the default when an extra is missing.
                        // It matches no case below, so a broadcast without a status is only
                        // logged.
                        int status = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 35), 0x80000000);
                        int progress = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 188), 0x80000000);
                        int reason = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 15), 0x80000000);
                        Object[] values = new Object[]{};
                        AppLog.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 241), values);
                        DownloadState state;
                        // Maps status codes to stored status: -8 stores 5, 1 stores 1 with
                        // progress 0, 5 with reason -3 stores 2, and 5 with reason -2 stores 3.
                        // Status -2 drops the entry, while -3, 2, 3 and 4 only notify.
                        switch (status) {
                            case -8: {
                                DownloadReceiver.this.sendCancelDownload(packageName);
                                state = DownloadManager2.getInstance().states.get(packageName);
                                // A new entry already gets the broadcast progress from its
                                // constructor, so it returns here instead of reaching the progress
                                // assignment after the switch.
                                if (state == null) {
                                    DownloadManager2.getInstance().states.put(packageName, new DownloadState(5, progress));
                                    return;
                                }
                                state.status = 5;
                                break;
                            }
                            case -3: {
                                DownloadReceiver.this.sendInstallFailed(packageName, reason);
                                return;
                            }
                            case -2: {
                                DownloadReceiver.this.sendDownloadFailed(packageName, reason);
                                // Forgetting the entry on failure means a later start broadcast
                                // creates a fresh DownloadState.
                                DownloadManager2.getInstance().states.remove(packageName);
                                return;
                            }
                            // A start always resets progress to 0, whatever the progress extra
                            // says.
                            case 1: {
                                DownloadReceiver.this.sendDownloadStart(packageName);
                                DownloadState startState = DownloadManager2.getInstance().states.get(packageName);
                                if (startState == null) {
                                    DownloadManager2.getInstance().states.put(packageName, new DownloadState(1, 0));
                                    return;
                                }
                                startState.status = 1;
                                startState.progress = 0;
                                return;
                            }
                            case 2: {
                                DownloadReceiver.this.sendDownloadFinished(packageName);
                                return;
                            }
                            case 3: {
                                DownloadReceiver.this.sendInstallStart(packageName);
                                return;
                            }
                            case 4: {
                                DownloadReceiver.this.sendInstallSuccess(packageName);
                                // The returned instance is discarded; the call only makes sure the
                                // manager exists, while pendingPackages is reached through the
                                // class.
                                DownloadManager2.getInstance();
                                DownloadManager2.pendingPackages.remove(packageName);
                                return;
                            }
                            case 5: {
                                // Status 5 is split by the reason extra; any other reason, for
                                // example 0, returns without notifying listeners or touching
                                // state.
                                switch (reason) {
                                    case -3: {
                                        DownloadReceiver.this.sendDownloadPaused(packageName);
                                        state = DownloadManager2.getInstance().states.get(packageName);
                                        if (state == null) {
                                            DownloadManager2.getInstance().states.put(packageName, new DownloadState(2, progress));
                                            return;
                                        }
                                        state.status = 2;
                                        break;
                                    }
                                    case -2: {
                                        // For status 5, reason -2 and progress 40 on a package
                                        // with no entry, listeners get 40 and DownloadState(3, 40)
                                        // is stored.
                                        DownloadReceiver.this.sendDownloadProgress(packageName, progress);
                                        state = DownloadManager2.getInstance().states.get(packageName);
                                        if (state == null) {
                                            DownloadManager2.getInstance().states.put(packageName, new DownloadState(3, progress));
                                            return;
                                        }
                                        state.status = 3;
                                        break;
                                    }
                                    default: {
                                        return;
                                    }
                                }
                                break;
                            }
                            default: {
                                return;
                            }
                        }

                        // Reached only by cancel, pause and progress when an entry already
                        // existed. The broadcast progress replaces the stored value, and is
                        // Integer.MIN_VALUE if that extra was absent.
                        state.progress = progress;
                    }
                };
                ExecutorHolder.executor.execute(task);
            }
        }
    }

    /**
     * Runs on the executor thread and calls listeners one after another; an exception from one
     * listener skips the rest and ends the task.
     */
    private void sendCancelDownload(String packageName) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 34) + packageName;
        AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 203), message);
        Iterator<DownloadListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onCancelDownload(packageName);
        }
    }

    /**
     * Only notifies; the states entry keeps its last status and progress.
     */
    private void sendDownloadFinished(String packageName) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 141) + packageName;
        AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 159), message);
        Iterator<DownloadListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDownloadFinished(packageName);
        }
    }

    /**
     * Same notify loop as the others, written with an explicit break; the cause is the reason
     * extra, passed on unchanged.
     */
    private void sendDownloadFailed(String packageName, int cause) {
        String errorMessage = HexDecryptUtils.decrypt(new byte[]{}, 228) + packageName + HexDecryptUtils.decrypt(new byte[]{}, 184) + cause;
        AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 73), errorMessage);
        Iterator<DownloadListener> iterator = this.listeners.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            iterator.next().onDownloadFailed(packageName, cause);
        }
    }

    /**
     * Called before the stored status changes to 2, so listeners run while the entry still holds
     * its old status.
     */
    private void sendDownloadPaused(String packageName) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 109) + packageName;
        AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 32), message);
        Iterator<DownloadListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDownloadPaused(packageName);
        }
    }

    /**
     * Progress is passed on exactly as read from the intent, with no range check.
     */
    private void sendDownloadProgress(String packageName, int progress) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 240) + packageName + HexDecryptUtils.decrypt(new byte[]{}, 52) + progress;
        AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 180), message);
        Iterator<DownloadListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDownloadProgressUpdated(packageName, progress);
        }
    }

    /**
     * Listeners are told before the entry is created or reset to status 1 and progress 0.
     */
    private void sendDownloadStart(String packageName) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 176) + packageName;
        AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 229), message);
        Iterator<DownloadListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDownloadStarted(packageName);
        }
    }

    /**
     * Install failures pass the reason on but, unlike download failures, leave the states entry in
     * place.
     */
    private void sendInstallFailed(String packageName, int cause) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 222) + packageName + Base64DecryptUtils.decrypt(new byte[]{}, 91) + cause;
        AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 137), message);
        Iterator<DownloadListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onInstallFailed(packageName, cause);
        }
    }

    /**
     * Only notifies; install start changes neither states nor pendingPackages.
     */
    private void sendInstallStart(String packageName) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 21) + packageName;
        AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 97), message);
        Iterator<DownloadListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onInstallStart(packageName);
        }
    }

    /**
     * Runs before pendingPackages is cleared, so the package's entry is still present while
     * listeners run.
     */
    private void sendInstallSuccess(String packageName) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 190) + packageName;
        AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 201), message);
        Iterator<DownloadListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onInstallSuccess(packageName);
        }
    }
}
