/*
 * Takes the server's update answer, records it, tells the engine the package link when an update
 * is offered, and schedules UpdateDialogRunnable unless the dialog is hidden. The install path
 * goes through bindInstallButton: a package already recorded as downloaded is installed from
 * installPath, otherwise Downloader fetches it into the cache directory with OkHttp on a new
 * thread, reports progress and completion through MainThreadUtils.postOnMain, and the result is
 * installed with a package-install intent. The shared instance's public fields carry the state
 * between these calls.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ads.bridge.CodedMessage;
import app.util.MainThreadUtils;
import app.util.SpUtils;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;

/** Holds the server's update answer, shows the update dialog and downloads and installs the package. */
public class UpdateDialogManager {
    public static final UpdateDialogManager instance = new UpdateDialogManager();
    /**
     * Raw JSON of the last answer, empty before any arrives.
     */
    public String info = "";
    public UpdateResponse pendingUpdate;
    /**
     * Set by the first onChecked even when the answer was null; startUpdateFor passes it on to the
     * runnable.
     */
    public boolean checked;
    /**
     * While true, neither onChecked nor startUpdateFor creates the dialog runnable; the code 17
     * post still happens.
     */
    public boolean hidden;
    public boolean forceUpdate;
    public final Downloader downloader = new Downloader();

    public static UpdateResponse getPendingUpdate(UpdateDialogManager manager) {
        return manager.pendingUpdate;
    }

    /** The game server's update answer: kept for getUpdateInfo, then checked. */
    public void onAnswer(Activity activity, String json) {
        // Kept before parsing, so even an unparseable answer is stored.
        info = json;
        UpdateResponse response = null;
        AppConfig config = new AppConfig(null);
        try {
            response = UpdateResponse.parse(json);
            config.packageUrl = response.url;
        } catch (Exception e) {
            // A parse failure becomes a null answer: pendingUpdate is cleared and neither the code
            // 17 post nor the dialog follows.
            response = null;
        }
        onChecked(activity, config, response);
    }

    /**
     * Called with the update answer (null when it failed): shows the dialog when one is due; an update (mode not 0)
     * also tells the engine its package link (code 17), the window hidden or not.
     */
    public void onChecked(Activity activity, AppConfig config, UpdateResponse response) {
        pendingUpdate = response;
        checked = true;
        // Mode "1" or "2" posts the link; "0", which parse also uses when mode is missing, does
        // not.
        if (response != null && !"0".equals(response.getMode())) {
            EventBus.getDefault().post(new CodedMessage(17, response.url));
        }
        if (!hidden && response != null) {
            // Passes true for the checked flag and hands the runnable to
            // MainThreadUtils.postOnMain instead of running it here.
            MainThreadUtils.postOnMain(new UpdateDialogRunnable(this, true, activity, config));
        }
    }

    public static void startUpdateFor(UpdateDialogManager manager, Activity activity, AppConfig config, boolean answered) {
        if (!manager.hidden) {
            // Unlike onChecked this runs the dialog at once on the calling thread with the current
            // checked value.
            new UpdateDialogRunnable(manager, manager.checked, activity, config).run();
        }
    }

    /** The game's own update layout: shown as it is, not cancelable for a forced update. */
    public static void showDialogFor(UpdateDialogManager manager, Activity activity, int layoutId, AppConfig config, int mode) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layoutId);
        // Mode 1, the forced update, makes the dialog impossible to cancel with back or an outside
        // tap.
        dialog.setCancelable(mode != 1);
        dialog.show();
    }

    /** Forced update: install the stored package, else download it showing progress, then install. */
    public void updateInstallState(Activity activity, String installPath, AppConfig config, TextView button, TextView title,
                                   ProgressBar progressBar, int mode) {
        bindInstallButton(activity, installPath, config, button, progressBar, mode);
    }

    public void bindInstallButton(final Activity activity, String installPath, final AppConfig config, final TextView button,
                                  final ProgressBar progressBar, int mode) {
        // Both must hold: the config says downloaded and the file is still there; otherwise the
        // package is fetched again.
        if (config.isDownloaded() && new File(installPath).exists()) {
            install(activity, installPath);
            return;
        }
        final String url = config.getPackageUrl();
        // A fixed name, so each download overwrites the previous one.
        final File file = new File(activity.getCacheDir(), "update.apk");
        // Disabled so a second tap cannot start another download into the same file; re-enabled
        // whether or not it succeeds.
        button.setEnabled(false);
        downloader.download(url, file, new Downloader.Listener() {
            @Override
            public void onProgress(int percent) {
                progressBar.setProgress(percent);
            }

            @Override
            public void onDone(boolean ok) {
                button.setEnabled(true);
                // On failure the downloaded flag stays unchanged and the button is usable again
                // for a retry.
                if (!ok) return;
                SpUtils.putString3(HexDecryptUtils.decrypt(new byte[]{}, 18), url, file.getPath());
                config.setDownloaded(true);
                // The tag keeps the path of the package just fetched.
                button.setTag(file.getPath());
                install(activity, file.getPath());
            }
        });
    }

    public static void install(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK for the installer activity and read permission on the file URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /** Downloads one file a link on a worker thread; reports on the main thread. */
    public static class Downloader {
        public interface Listener {
            void onProgress(int percent);

            void onDone(boolean ok);
        }

        public final OkHttpClient client = new OkHttpClient();
        /**
         * Synchronized because put runs on the caller's thread and remove on the worker or in
         * cancelByUrl; a second download of the same link replaces the first entry.
         */
        public final Map<String, Call> calls = Collections.synchronizedMap(new HashMap<>());

        public void download(final String url, final File file, final Listener listener) {
            final Call call = client.newCall(new Request.Builder().url(url).build());
            calls.put(url, call);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean ok = false;
                    try (Response response = call.execute(); ResponseBody body = response.body()) {
                        // contentLength is -1 when the server sends no length, and then progress
                        // stays 0.
                        long total = body.contentLength(), done = 0;
                        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                                done += n;
                                // For example 50000 of 200000 bytes gives 25; done is a long, so
                                // done * 100 cannot overflow.
                                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                                // One progress post per chunk of up to 8192 bytes.
                                MainThreadUtils.postOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(percent);
                                    }
                                });
                            }
                        }
                        // Success needs both the whole body written and a 2xx status.
                        ok = response.isSuccessful();
                    } catch (Exception e) {
                        // A call cancelled by cancelByUrl ends here too, so the listener gets
                        // onDone(false).
                        ok = false;
                    }
                    // Removed whether it succeeded or failed, so cancelByUrl on a finished link
                    // finds nothing.
                    calls.remove(url);
                    final boolean result = ok;
                    MainThreadUtils.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDone(result);
                        }
                    });
                }
            }).start();
        }

        public void cancelByUrl(String url) {
            Call call = calls.remove(url);
            if (call != null) call.cancel();
        }
    }
}
