/*
 * Runnable that presents a pending update once it is available, or asks the manager to start the
 * update flow again two seconds later when it is not. For mode 0 it only turns on verbose in
 * AdConfig; for other modes it either hands off to the manager when a resource looked up by name
 * exists, or builds its own dialog from the bundled layout. Mode 1 is a forced update whose
 * decline button ends the process, while mode 2 is optional and its decline just closes the
 * dialog. Both accept buttons first apply the redirect mode from AppConfig and only then call into
 * the manager to install, and closing the dialog always turns verbose on.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.EventReporter;
import com.xd.smmfg.mi.R;
import com.device.probe.DeviceProbe;

import app.ads.config.AdConfig;
import app.toast.DensityUtils;
import app.util.LogUtils;
import app.util.MainThreadUtils;
import app.util.SpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateDialogRunnable implements Runnable{
    private final Activity activity;
    private final UpdateDialogManager manager;
    /**
     * Selects between showing the pending update now and scheduling a retry; the retry passes this
     * same value back to the manager.
     */
    private final boolean answered;
    /**
     * Supplies the package URL, redirect mode and enabled flag, and receives the downloaded flag
     * that this class sets before any button is clicked.
     */
    private final AppConfig config;

    public UpdateDialogRunnable(UpdateDialogManager manager, boolean answered, Activity activity, AppConfig config) {
        this.manager = manager;
        this.answered = answered;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void run() {
        if (answered) {
            UpdateResponse response = UpdateDialogManager.getPendingUpdate(manager);
            // A missing response or a missing mode does nothing: no dialog, no event and no
            // verbose flag.
            if (response != null && response.getMode() != null) {
                // The mode must be a numeric string, because parseInt throws for anything else; it
                // is read again from the manager rather than from the local response.
                int mode = Integer.parseInt(UpdateDialogManager.getPendingUpdate(manager).getMode());
                // Mode 0 shows nothing and has the same effect on AdConfig as dismissing a dialog.
                if (mode == 0) {
                    AdConfig.getInstance().setVerbose(true);
                    return;
                }
                Resources resources = activity.getResources();
                final String pkgName = activity.getPackageName();
                // getIdentifier returns 0 when no resource with that name and type exists in this
                // package, so a positive id means the manager shows its own dialog and the code
                // below is skipped.
                int resId = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 151), pkgName);
                if (resId > 0) {
                    UpdateDialogManager.showDialogFor(manager, activity, resId, config, mode);
                } else {
                    LinearLayout dialogView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ax, null);
                    final ImageView icon = dialogView.findViewById(R.id.owa);
                    final TextView tittle = dialogView.findViewById(R.id.tv_tittle);
                    final TextView desc = dialogView.findViewById(R.id.tv_desc);
                    final TextView leftBtn = dialogView.findViewById(R.id.tv_left_btn);
                    //右边button
                    final TextView rightBtn = dialogView.findViewById(R.id.tv_right_btn);
                    ProgressBar progressBar = dialogView.findViewById(R.id.tv_bar);
                    // The dialog cannot be cancelled by back or by an outside touch. Mode 1
                    // depends on this, since its accept button never dismisses it and its decline
                    // button exits.
                    final Dialog dialog = new Dialog(activity, R.style.o9x);
                    // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before
                    // setContentView.
                    dialog.requestWindowFeature(1);
                    dialog.setCancelable(false);
                    // The width is capped against the screen. For example, if dpToPx returns 900
                    // on a screen 720 pixels wide, the width becomes 720 * 9 / 10 = 648; if the
                    // window is null, the uncapped value is kept.
                    int dialogWidth = DensityUtils.dpToPx(activity, 300.0F);
                    if (dialog.getWindow() != null) {
                        DisplayMetrics dm = new DisplayMetrics();
                        WindowManager windowManager = dialog.getWindow().getWindowManager();
                        windowManager.getDefaultDisplay().getMetrics(dm);
                        int screenWidth = dm.widthPixels;
                        if (dialogWidth > screenWidth) {
                            dialogWidth = screenWidth * 9 / 10;
                        }
                    }
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // 17 is Gravity.CENTER.
                    layoutParams.gravity = 17;
                    dialog.setContentView(dialogView, layoutParams);
                    icon.setImageDrawable(activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo()));
                    tittle.setText(Base64DecryptUtils.decrypt(new byte[]{}, 71));
                    // The movement method lets a long update description scroll inside its
                    // TextView.
                    desc.setMovementMethod(ScrollingMovementMethod.getInstance());
                    desc.setText(UpdateDialogManager.getPendingUpdate(manager).getDescription());
                    if (mode == 1) {
                        //强制更新
                        //判断是否缓存
                        final String url = config.getPackageUrl();
                        // The cached download path is looked up with the package URL as its key,
                        // and an empty default means nothing has been stored.
                        String path = SpUtils.getString(Base64DecryptUtils.decrypt(new byte[]{}, 218), url, "");
                        // It needs both a stored path and a file still on disk, so an entry whose
                        // file was deleted counts as not downloaded.
                        if (!TextUtils.isEmpty(path) && (new File(path)).exists()) {
                            config.setDownloaded(true);
                            leftBtn.setText(Base64DecryptUtils.decrypt(new byte[]{}, 15));
                            // The path is kept on the button itself when the package is already
                            // present.
                            leftBtn.setTag(path);
                            progressBar.setProgress(100);
                        } else {
                            // The enabled flag only changes the label here; in both cases the
                            // package is marked as not downloaded.
                            if (config.isEnabled()) {
                                config.setDownloaded(false);
                                leftBtn.setText(Base64DecryptUtils.decrypt(new byte[]{}, 195));
                            } else {
                                config.setDownloaded(false);
                                leftBtn.setText(Base64DecryptUtils.decrypt(new byte[]{}, 15));
                            }
                        }
                        leftBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The URL and install path are read again at click time, so a
                                // download that finished after the dialog opened is seen.
                                String url = config.getPackageUrl();
                                String installPath = SpUtils.getString(HexDecryptUtils.decrypt(new byte[]{}, 18), url, "");
                                // Redirect mode 0 goes straight to the install call. Modes 1 and 2
                                // try a redirect first and only fall through when it reports
                                // failure. Any other value ends the click with no action.
                                if (config.getRedirectMode() != 0) {
                                    if (config.getRedirectMode() == 1) {
                                        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 57));
                                        String packageName = activity.getPackageName();
                                        DeviceProbe.initialize(activity);
                                        boolean redirect = DeviceProbe.tryLaunchBrandApp(packageName);
                                        if (redirect) {
                                            return;
                                        }
                                    } else if (config.getRedirectMode() == 2) {
                                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 200));
                                        boolean open = DeviceProbe.openUrlInApp(config.getPackageUrl());
                                        if (open) {
                                            return;
                                        }
                                    } else {
                                        return;
                                    }
                                }
                                // This is reached with redirect mode 0, or when the brand app
                                // could not be launched or the URL could not be opened. It
                                // receives the title view as well, unlike the mode 2 call.
                                manager.updateInstallState(activity, installPath, config, leftBtn, tittle, progressBar, mode);
                            }
                        });
                        rightBtn.setText(Base64DecryptUtils.decrypt(new byte[]{}, 215));
                        rightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, Object> map;
                                String string;
                                // Both the event name and the map key depend on the enabled flag,
                                // while the value is always the update mode.
                                if (config.isEnabled()) {
                                    map = new HashMap<>();
                                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 221), mode);
                                    string = HexDecryptUtils.decrypt(new byte[]{}, 171);
                                } else {
                                    map = new HashMap<>();
                                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 134), mode);
                                    string = Base64DecryptUtils.decrypt(new byte[]{}, 112);
                                }
                                EventReporter.report(string, map);
                                // Any download for this package URL is cancelled before the
                                // process ends.
                                if (manager.downloader != null) {
                                    manager.downloader.cancelByUrl(config.getPackageUrl());
                                }
                                // Declining a forced update finishes the activity and then stops
                                // the process. Because System.exit does not return, the dismiss
                                // listener never runs on this path.
                                activity.finish();
                                System.exit(0);
                            }
                        });

                    }
                    if (mode == 2) {
                        //弹窗更新
                        String url = config.getPackageUrl();
                        // The same cached-path check is used here, but a missing file in this mode
                        // leaves the progress bar untouched.
                        final String path = SpUtils.getString(Base64DecryptUtils.decrypt(new byte[]{}, 110), url, "");
                        if (!TextUtils.isEmpty(path) && (new File(path)).exists()) {
                            progressBar.setProgress(100);
                            leftBtn.setText(HexDecryptUtils.decrypt(new byte[]{}, 209));
                            config.setDownloaded(true);
                            leftBtn.setTag(path);
                        } else {
                            String string;
                            if (config.isEnabled()) {
                                string = Base64DecryptUtils.decrypt(new byte[]{}, 200);
                            } else {
                                string = Base64DecryptUtils.decrypt(new byte[]{}, 67);
                            }
                            leftBtn.setText(string);
                            config.setDownloaded(false);
                        }
                        leftBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before the redirect or the install step,
                                // so the dismiss listener turns verbose on even when the click
                                // returns early.
                                dialog.dismiss();
                                String url = config.getPackageUrl();
                                String installPath = SpUtils.getString(Base64DecryptUtils.decrypt(new byte[]{}, 93), url, "");
                                if (config.getRedirectMode() != 0) {
                                    if (config.getRedirectMode() == 1) {
                                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 235));
                                        DeviceProbe.initialize(activity);
                                        String packageName = activity.getPackageName();
                                        boolean redirect = DeviceProbe.tryLaunchBrandApp(packageName);
                                        if (redirect) {
                                            return;
                                        }
                                    } else if (config.getRedirectMode() == 2) {
                                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 136));
                                        boolean open = DeviceProbe.openUrlInApp(config.getPackageUrl());
                                        if (open) {
                                            return;
                                        }
                                    } else {
                                        return;
                                    }
                                }
                                // Mode 2 hands the download or install step to bindInstallButton,
                                // which gets no title view.
                                manager.bindInstallButton(activity, installPath, config, leftBtn, progressBar, mode);
                            }
                        });
                        rightBtn.setText(Base64DecryptUtils.decrypt(new byte[]{}, 210));
                        rightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, Object> map;
                                String string;
                                if (config.isEnabled()) {
                                    map = new HashMap<>();
                                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), mode);
                                    string = HexDecryptUtils.decrypt(new byte[]{}, 28);
                                } else {
                                    map = new HashMap<>();
                                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 230), mode);
                                    string = HexDecryptUtils.decrypt(new byte[]{}, 233);
                                }
                                EventReporter.report(string, map);
                                // Cancelling by URL stops any download for this package that was
                                // started from this dialog.
                                if (manager.downloader != null) {
                                    manager.downloader.cancelByUrl(config.getPackageUrl());
                                }
                                // Declining here only closes the dialog, and the dismiss listener
                                // then turns verbose on.
                                dialog.dismiss();
                            }
                        });
                    }
                    // Only modes 1 and 2 report the display event and show the dialog; for any
                    // other mode the dialog is built but never shown.
                    if (mode == 1 || mode == 2) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), mode);
                        EventReporter.report(HexDecryptUtils.decrypt(new byte[]{}, 252), map);
                        dialog.show();
                        // The listener is attached after show(), but every dismissal in this class
                        // comes from a later button click, so it still fires.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                AdConfig.getInstance().setVerbose(true);
                            }
                        });
                    }
                }
            }
        } else {
            // Without an answer, the update flow is started again from the main thread after 2000
            // ms, with the same answered value.
            MainThreadUtils.postDelayedOnMain(new Runnable() {
                @Override
                public void run() {
                    UpdateDialogManager.startUpdateFor(manager, activity, config, answered);
                }
            }, 2000L);
        }

    }
}
