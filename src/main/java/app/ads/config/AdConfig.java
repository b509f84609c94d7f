package app.ads.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.config.ConfigManager;
import landing.util.AppContextHolder;

/**
 * The game's screen settings: the launcher activity and its orientation (read from the manifest), the window
 * style of the game's screens, and the flags and values the consent, update and splash parts share.
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();

    private ActivityInfo mainActivity;
    private boolean verbose;
    private boolean showClose;
    private boolean skippable;
    private int retryCount;
    private String hint = "";
    private String[] tags;

    public static AdConfig getInstance() {
        return instance;
    }

    /** The launcher activity as the manifest declares it. */
    private ActivityInfo mainActivity() {
        if (mainActivity == null && AppContextHolder.appContext != null) {
            Context context = AppContextHolder.appContext;
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null && launch.getComponent() != null) {
                try {
                    mainActivity = context.getPackageManager().getActivityInfo(launch.getComponent(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    mainActivity = null;
                }
            }
        }
        return mainActivity;
    }

    /** The game's screen orientation (ActivityInfo.SCREEN_ORIENTATION_*; 0 is landscape). */
    public int getPageIndex() {
        ActivityInfo info = mainActivity();
        return info == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : info.screenOrientation;
    }

    /** The game's main activity class name. */
    public String getBaseUrl() {
        ActivityInfo info = mainActivity();
        return info == null ? "" : info.name;
    }

    public void setupWindow(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideSystemUi(activity);
    }

    public void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** The view shown while no splash ad is there: a plain full-screen background. */
    public View createDefaultView(Activity activity, boolean transparent) {
        if (activity == null) return null;
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.BLACK);
        return view;
    }

    public void showDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public String getActionText(Context context, int flag) {
        return null;
    }

    /** An online parameter. */
    public String getConfigValue(String key) {
        return ConfigManager.getInstance().getText(key);
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public boolean isSkippable() {
        return skippable;
    }

    /** The age-rating page type of the consent screen. */
    public int getRetryCount() {
        return retryCount;
    }

    public String getHint() {
        return hint;
    }

    public String[] getTags() {
        return tags;
    }
}
