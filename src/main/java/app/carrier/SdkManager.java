/*
 * Central registry for the game's pay plugins, reached through one shared instance. init builds
 * the plugin list once and gives each plugin the application context, and the activity lifecycle
 * calls forward to every plugin in list order. handleOrder picks a plugin for an order, and every
 * outcome, including "no plugin", goes through onOrderComplete. That method stores the result,
 * queues paid orders in DownloadManager2 and informs payListener. Exit, logout and certification
 * behaviour comes from Runnables the game sets beforehand, and plugins are only present after init
 * has run.
 */
package app.carrier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.app.dialog.pay.PayPromptHandler;
import com.xd.smmfg.mi.R;
import com.minotia.AdLoaderBase;
import com.sdk.bridge.PaySdkBridge;

import java.util.ArrayList;
import java.util.List;

import app.model2.Details;
import app.model2.Payload;

/**
 * The pay/login plugin registry: creates the plugins, hands them the activity lifecycle and the orders,
 * and passes their results on to the listener the game set.
 */
public class SdkManager {
    /**
     * Created lazily by sharedInstance under the class lock, so every caller shares the same
     * plugins, listeners and activity.
     */
    private static SdkManager instance;

    /**
     * Filled only by init. getPluginById and getDefaultPayType return the first match in this
     * list, so list order decides which plugin wins when two match.
     */
    public final List<AdLoaderBase> plugins = new ArrayList<>();
    public Context context;
    /**
     * Set by init when given an Activity, by activityOnCreate and by activityOnResume. It is
     * cleared only by activityOnDestroy for that same activity, and handleOrder, showExitDialog
     * and openMarket all use it.
     */
    public Activity activity;
    public PayListener payListener;
    public CertificationListener certificationListener;
    public Runnable certificationAction;
    public Runnable openExitGameCallback;
    public Runnable logoutAction;
    public Runnable privilegeGameAction;
    public ReaderSettings lastResult;
    public Dialog loadingDialog;
    public boolean certificationed;
    /**
     * 0 means no pay way was chosen, and getDefaultPayType then searches the plugins instead.
     */
    public int payType;
    public int marketType;
    public int bannerPosition;
    public int privilegeLevel;

    /**
     * Synchronized so that two threads calling at the same time still create only one instance.
     */
    public static synchronized SdkManager sharedInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * Can be called more than once: plugins are added only when the list is empty, but canLoad
     * runs again on every plugin on each call.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (plugins.isEmpty()) {
            plugins.add(new PaySdkBridge());
            plugins.add(new PayPromptHandler());
        }
        for (AdLoaderBase plugin : plugins) {
            plugin.canLoad(this.context);
        }
    }

    /**
     * Returns the first plugin whose source type equals the id, or null when none does, as before
     * init.
     */
    public AdLoaderBase getPluginById(int id) {
        for (AdLoaderBase plugin : plugins) {
            if (plugin.getSourceType() == id) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * An explicit payType wins. Otherwise the first finished plugin whose ad type is not 2 is
     * used. Example: payType 0, plugins [A finished with type 2, B finished with type 1 and source
     * 7] gives 7; with no such plugin the result is 0.
     */
    public int getDefaultPayType() {
        if (payType != 0) {
            return payType;
        }
        for (AdLoaderBase plugin : plugins) {
            if (plugin.isFinished() && plugin.getAdType() != 2) {
                return plugin.getSourceType();
            }
        }
        return 0;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /** Picks the first ready plugin of the given kind as the pay way. */
    public void mapPayType(int adType) {
        // When no finished plugin has this ad type, payType keeps its previous value.
        for (AdLoaderBase plugin : plugins) {
            if (plugin.isFinished() && plugin.getAdType() == adType) {
                payType = plugin.getSourceType();
                return;
            }
        }
    }

    public int getMarketType() {
        return marketType;
    }

    /**
     * Reads a manifest meta-data value and returns it as a string. It returns null when there is
     * no meta-data, when the key is absent, or when the lookup throws; that includes a call before
     * init, since the null context's exception is caught here.
     */
    public String decodeLabel(String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Pays an order with the plugin its index names, else with the default pay way. */
    public void handleOrder(ReaderSettings order) {
        // An order with no summary gets the current time in milliseconds as its summary.
        if (order.getSummary().isEmpty()) {
            order.setSummary(String.valueOf(System.currentTimeMillis()));
        }
        // The order's index is matched against plugin source types, and getDefaultPayType is the
        // fallback. If both fail, the order is marked -1 and reported at once, so the listener
        // still hears about it.
        AdLoaderBase plugin = getPluginById(order.getIndex());
        if (plugin == null) {
            plugin = getPluginById(getDefaultPayType());
        }
        if (plugin == null) {
            order.setStatus(-1);
            onOrderComplete(order);
            return;
        }
        // The order takes its values from the plugin before the plugin shows its pay flow with it.
        order.loadFrom(plugin);
        plugin.showAd(activity, order);
    }

    public void notifyPluginsWithParams(String orderNo, String itemName, int itemPrice, String productId,
                                        String extraData, String userId, int urlType, int orderType, String tag) {
        // Passes the same arguments to every plugin, in list order.
        for (AdLoaderBase plugin : plugins) {
            plugin.onAdEvent(orderNo, itemName, itemPrice, productId, extraData, userId, urlType, orderType, tag);
        }
    }

    /** A plugin's pay result: a paid order is kept as unshipped until the game consumes it. */
    public void onOrderComplete(ReaderSettings result) {
        // Every result is kept as lastResult and reaches payListener. Only status 0 also adds a
        // task to DownloadManager2.
        lastResult = result;
        if (result.getStatus() == 0) {
            DownloadManager2.getInstance().addTask(result);
        }
        if (payListener != null) {
            payListener.onPayResult(result);
        }
    }

    /** An order state the order server reported. */
    public void submitOrder(ReaderSettings order) {
        onOrderComplete(order);
    }

    /**
     * A null payload is dropped without notice. Otherwise the order gets the payload's tag as
     * summary and its title, with status 0 when the payload is enabled and 1 otherwise.
     */
    public void handlePaymentResult(Payload payload, Details details) {
        if (payload == null) {
            return;
        }
        ReaderSettings order = new ReaderSettings();
        order.setSummary(payload.getTag());
        order.setTitle(payload.getTitle());
        order.setStatus(payload.isEnabled() ? 0 : 1);
        onOrderComplete(order);
    }

    public void onPluginReady(AdLoaderBase plugin) {
        if (payListener != null) {
            payListener.onAdLoaded(plugin);
        }
    }

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    public boolean isCertificationed() {
        return certificationed;
    }

    /**
     * The listener is stored before the action runs, so it is in place while the action executes.
     * Without an action, only the listener is stored.
     */
    public void openCertification(CertificationListener listener) {
        certificationListener = listener;
        if (certificationAction != null) {
            certificationAction.run();
        }
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    public void setCertificationAction(Runnable action) {
        certificationAction = action;
    }

    /**
     * True only after the game has set an exit callback.
     */
    public boolean isExitGame() {
        return openExitGameCallback != null;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    /**
     * The game's callback replaces the built-in confirm dialog.
     */
    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        } else {
            showExitDialog();
        }
    }

    public void setLogoutAction(Runnable action) {
        logoutAction = action;
    }

    /**
     * Does nothing without an activity. OK runs logoutAction when one is set; cancel only closes
     * the dialog.
     */
    public void showExitDialog() {
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.lp_exit_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (logoutAction != null) {
                            logoutAction.run();
                        }
                    }
                }).show();
    }

    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    /**
     * Returns false with no activity, with a null package, or when startActivity throws, for
     * instance when no installed app handles market: links.
     */
    public boolean openMarket(String packageName) {
        if (activity == null || packageName == null) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean openAppraise() {
        // Opens the store page of this app's own package. It is false before init, while context
        // is still null.
        return context != null && openMarket(context.getPackageName());
    }

    public void hideBanner() {
        // Only PaySdkBridge plugins get the call, since the other plugins are not asked to hide a
        // banner.
        for (AdLoaderBase plugin : plugins) {
            if (plugin instanceof PaySdkBridge) {
                ((PaySdkBridge) plugin).hideBanner();
            }
        }
    }

    public void setBannerPosition(int position) {
        bannerPosition = position;
    }

    public void setPrivilegeLevel(int level) {
        privilegeLevel = level;
    }

    public void setvivoPrivilegeGame(Runnable action) {
        privilegeGameAction = action;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Unlike init, this stores the given context as is, not its application context.
     */
    public void applicationAttachBaseContext(Application app, Context base) {
        context = base;
    }

    public void applicationOnCreate(Application app) {
        context = app;
    }

    public void activityOnCreate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears only when the destroyed activity is the stored one. A late destroy of an older
     * activity, after a newer one resumed, therefore keeps the newer reference.
     */
    public void activityOnDestroy(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void activityOnStart(Activity activity) {
        for (AdLoaderBase plugin : plugins) {
            plugin.onActivityStart(activity);
        }
    }

    /**
     * Resume also records the activity, so orders and dialogs use the one now in front.
     */
    public void activityOnResume(Activity activity) {
        this.activity = activity;
        for (AdLoaderBase plugin : plugins) {
            plugin.onActivityResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AdLoaderBase plugin : plugins) {
            plugin.onActivityPause(activity);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (AdLoaderBase plugin : plugins) {
            plugin.onNewIntent(intent);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AdLoaderBase plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * onPayResult receives every result passed to onOrderComplete; onAdLoaded is called from
     * onPluginReady.
     */
    public interface PayListener {
        void onPayResult(ReaderSettings result);

        void onAdLoaded(AdLoaderBase plugin);
    }

    public interface PayCallback {
        void onTradeId(ReaderSettings order);

        void onFail();
    }

    public interface CertificationListener {
        void onResult(int code, String msg);
    }
}
