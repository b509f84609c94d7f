/*
 * Connects a host game to the MiCommplatform login, payment and exit APIs through the
 * AbstractAdLoader lifecycle, and draws a logo overlay while the game runs. canLoad does the
 * one-time setup: it reads app settings, starts a 200 ms action queue whose listener checks game
 * state, and schedules the first logo draw. showAdInActivity logs the user in if needed, then runs
 * requestPay and payWithInfo, and reports every outcome to the caller through an AdViewCallback
 * status. A successful login stores uid and sessionId and posts them to reportUrl on a background
 * thread. exitGameCallback uses the exiting flag to guard exits against repeats.
 */
package com.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;
import com.ads.splash.AbstractAdLoader;
import com.telmerio.analytics.AnalyticsHub;
import com.wzjuwt.SecureConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import game.base.util.draw.PlaceholderHolder;
import game.base.util.state.GameState;
import sdk.core.base.common.state.LaunchConfig;
import sdk.core.base.common.util.AdManager;
import sdk.core.base.util.HandlerHolder;
import sdk.core.base.util.log.ActivityChecker;
import sdk.core.base.util.log.Logger4;
import sdk.core.task.PollListener;
import app.monitor.task.ReportTask;
import app.monitor.task.RequestSigner;
import app.monitor.task.TaskWatcher;
import sdk.core.task.app.ActivityLifecycleDelegate;
import sdk.core.task.app.AdItem;
import sdk.core.task.app.AdViewCallback;
import sdk.core.task.user.CDKeyDialog;
import sdk.core.task.user.UserCache;
import sdk.core.view.common.AnalyticsManager;

/**
 * Fields are shared by UI-thread callbacks, SDK listeners, the two scheduler threads and the
 * upload thread without synchronization.
 */
public class SdkManager extends AbstractAdLoader {

    /**
     * Read only by uploadReport as the target of the signed session report.
     */
    public static String reportUrl = HexDecryptUtils.decrypt(new byte[]{}, 107);
    /**
     * Created lazily by showBanner and cleared or hidden by hideBanner; it stays null if
     * AnalyticsManager returns no layout.
     */
    public FrameLayout logoLayout;
    /**
     * Blocks a second exit dialog while one is open; cleared by onExit, onActivityStarted and
     * onActivityDestroyed.
     */
    public boolean exiting;
    /**
     * Created on the first startCheckTask call and reused, so each login schedules the same
     * TaskWatcher again.
     */
    public TaskWatcher pollingTask;
    /**
     * appId is sent in the session report, and channelCode is the signing key for it; both come
     * from AdItem config with one substring removed.
     */
    public String appId = null;
    public String channelCode = null;
    /**
     * Set while a delayed login-failure callback is queued, so failures in that 1000 ms window do
     * not stack up more callbacks.
     */
    public boolean loginRetryPending = false;
    /**
     * Filled only by a successful login and read by uploadReport.
     */
    public String uid = null;
    public String sessionId = null;
    /**
     * Set true only after a successful login, and nothing in this class sets it back, so later pay
     * requests skip the login step.
     */
    public boolean loggedIn = false;
    /**
     * Read by showBanner; the poll listener and validateActivity rewrite it on each check.
     */
    public boolean bannerEnabled = true;
    /**
     * Each executor has one thread: pollScheduler runs actionQueue and taskScheduler runs
     * pollingTask, so tasks on the same executor never overlap.
     */
    public ScheduledExecutorService pollScheduler = Executors.newScheduledThreadPool(1);
    public ScheduledExecutorService taskScheduler = Executors.newScheduledThreadPool(1);
    public ReportTask actionQueue = new ReportTask();

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 187);
        HexDecryptUtils.decrypt(new byte[]{}, 217);
    }

    @Override
    public boolean canLoad(Context context) {
        if (isStarted()) {
            return true;
        }
        appId = AdItem.getInstance().getAdConfig(Base64DecryptUtils.decrypt(new byte[]{}, 16));
        channelCode = AdItem.getInstance().getAdConfig(HexDecryptUtils.decrypt(new byte[]{}, 187));
        // The replace runs only on non-empty values, so a missing config value stays null.
        if (appId != null && appId.length() > 0) {
            appId = appId.replace(Base64DecryptUtils.decrypt(new byte[]{}, 58), "");
        }
        if (channelCode != null && channelCode.length() > 0) {
            channelCode = channelCode.replace(Base64DecryptUtils.decrypt(new byte[]{}, 108), "");
        }
        // Consent goes to the SDK before any login or pay call, and the exit callback and status
        // listener are hooked up before the polling starts.
        MiCommplatform.getInstance().onUserAgreed(AdManager.getInstance().getActivity());
        ActivityLifecycleDelegate.getInstance().setOpenExitGameCallback(this.exitGameCallback);
        AdManager.getInstance().registerListener(this.templateType);
        // The listener must be in place before the queue is scheduled, or the first runs would
        // fire with no listener set.
        startPolling();
        // Zero initial delay and a 200 ms gap after each run end; the future is given to the queue
        // so it can stop itself.
        ScheduledFuture scheduledFuture = pollScheduler.scheduleWithFixedDelay(this.actionQueue,  0, 200, TimeUnit.MILLISECONDS);
        actionQueue.setFuture(scheduledFuture);
        // The first logo draw is posted 2000 ms later, after the host activity has had time to lay
        // out.
        scheduleShowBanner();
        if (isAvailable(context))  {
            markReady();
            return true;
        }
        return false;
    }

    @Override
    public void showAdInActivity(final Activity activity, final AdViewCallback adViewCallback) {
        if (!isStarted()) {
            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 32));
            adViewCallback.setStatus(-2);
            showAd(adViewCallback);
            return;
        }
        // Read once, so a login that finishes during this call does not change the branch taken.
        boolean loggedInNow = loggedIn;
        if (loggedInNow == true) {
            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 201));
            requestPay(activity, adViewCallback, true);
        } else if (loggedInNow == false) {
            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 69));
            // Payment runs only after a successful login; a failed login reports status 1 without
            // trying to pay.
            requestLogin(activity, new ResultCallback() {
                @Override
                public void onSuccess(String sessionId) {
                    requestPay(activity, adViewCallback, true);
                }
                @Override
                public void onFailure(int code, String message) {
                    adViewCallback.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 170));
                    adViewCallback.setStatus(1);
                    SdkManager.this.showAd(adViewCallback);
                }
            });
        }
    }

    @Override
    public String getPlacementId() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 19);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        // A started activity clears the exit guard, so the exit dialog can open again after the
        // user returns.
        exiting = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (this.exiting) {
            exiting = false;
        }
    }

    @Override
    public int getType() {
        return 106;
    }

    @Override
    public int getSlotType() {
        return 3;
    }

    /**
     * Starts the watcher task, logs an analytics event, then runs the SDK login; resultCallback
     * may be null and is then skipped.
     */
    public final void requestLogin(final Activity activity, final ResultCallback resultCallback) {
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 252));
        startCheckTask();
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 216));
        AnalyticsHub.getInstance().event(AdManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 16));
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(final int code, MiAccountInfo miAccountInfo) {
                Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 43) + code);
                // For this code the method returns with no callback at all, so the caller's flow
                // stops there.
                if (code == -18006) {
                    return;
                }
                // For any other non-zero code, onFailure runs on the UI thread 1000 ms later;
                // while that is pending, more failures are dropped.
                if (code != 0) {
                    if (resultCallback != null && loginRetryPending == false) {
                        loginRetryPending = true;
                        ActivityChecker.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginRetryPending = false;
                                resultCallback.onFailure(code, Base64DecryptUtils.decrypt(new byte[]{}, 32) + code);
                            }
                        }, 1000L);
                    }
                    return;
                }
                Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 11));
                // The user is cached only when the account has a non-empty uid.
                if (miAccountInfo != null && TextUtils.isEmpty((CharSequence)miAccountInfo.getUid()) == false) {
                    CDKeyDialog dialog = new CDKeyDialog();
                    dialog.setUid(miAccountInfo.getUid());
                    dialog.setNickname(miAccountInfo.getNikename());
                    Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 81) + dialog.toString());
                    UserCache.getInstance().save(dialog);
                }
                // The logo is taken down once the user is logged in.
                hideBanner();
                Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 43));
                AnalyticsHub.getInstance().event(AdManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 53));
                // Session fields are set before the success callback is queued, so requestPay sees
                // loggedIn as true.
                uid = miAccountInfo.getUid();
                sessionId = miAccountInfo.getSessionId();
                loggedIn = true;
                // onSuccess gets an empty string, not the session id.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCallback != null) {
                            resultCallback.onSuccess("");
                        }
                    }
                });
                // Runs on its own thread, in parallel with the success callback.
                uploadReport();
            }
        });
    }

    /**
     * Builds the purchase from the callback and hands it to payWithInfo with a login retry
     * allowed; a missing account id ends with status -3.
     */
    public final void requestPay(Activity activity, final AdViewCallback adViewCallback, final boolean forceLogin) {
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 177) + adViewCallback);
        String accountId = adViewCallback.getAccountId();
        if (accountId == null) {
            adViewCallback.setStatus(-3);
            showAd(adViewCallback);
            return;
        }
        // Joins the stored package id, device id and callback uuid with separators; this goes into
        // cpUserInfo so the order can be traced back to device and request.
        String orderId = DeviceInfo.getStoredPackageId() + HexDecryptUtils.decrypt(new byte[]{}, 143) + DeviceInfo.getOrCreateId() + HexDecryptUtils.decrypt(new byte[]{}, 253) + adViewCallback.getUuid();
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The placement id is the order id here, and sendOrderReport later uses the same value.
        miBuyInfo.setCpOrderId(adViewCallback.getPlacementId());
        miBuyInfo.setProductCode(accountId);  //商品代码
        miBuyInfo.setCount(1); //商品数量
        miBuyInfo.setCpUserInfo(orderId);
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 212) + adViewCallback.getPlacementId());
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 120) + orderId);
        payWithInfo(activity, adViewCallback, miBuyInfo, true);
    }

    /**
     * Maps the SDK pay result to a callback status: 0 on success, 1 on general failure, 2 for
     * codes -18004 and -12. On -102 it retries once after a new login.
     */
    public final void payWithInfo(final Activity param1Activity, final AdViewCallback param1AdViewCallback, final MiBuyInfo paramMiBuyInfo, final boolean retryLogin) {
        MiCommplatform.getInstance().miUniPay(param1Activity, paramMiBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int param1Int) {
                Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 45) + param1Int);
                // Both -18004 and -12 skip the inner branches and fall through to status 2.
                if (param1Int != -18004) {
                    if (param1Int == -102) {
                        // retryLogin is true on the first try and false on the retry, so a second
                        // -102 returns without calling showAd.
                        if (retryLogin) {
                            SdkManager.this.requestLogin(param1Activity, new SdkManager.ResultCallback() {
                                @Override
                                public void onSuccess(String param1String) {
                                    SdkManager.this.payWithInfo(param1Activity, param1AdViewCallback, paramMiBuyInfo, false);
                                }

                                @Override
                                public void onFailure(int param1Int, String param1String) {
                                    param1AdViewCallback.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 126));
                                    param1AdViewCallback.setStatus(1);
                                    SdkManager.this.showAd(param1AdViewCallback);
                                }
                            });
                        }
                        return;
                    }
                    if (param1Int != -12) {
                        if (param1Int != 0) {
                            param1AdViewCallback.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 64));
                            param1AdViewCallback.setStatus(1);
                            SdkManager.this.showAd(param1AdViewCallback);
                            return;
                        }
                        // On success the caller is told first, then the order is reported as
                        // delivered.
                        param1AdViewCallback.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 4));
                        param1AdViewCallback.setStatus(0);
                        SdkManager.this.showAd(param1AdViewCallback);
                        SdkManager.this.sendOrderReport(param1AdViewCallback.getPlacementId(), HexDecryptUtils.decrypt(new byte[]{}, 141), true);
                        return;
                    }
                }
                param1AdViewCallback.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 217));
                param1AdViewCallback.setStatus(2);
                SdkManager.this.showAd(param1AdViewCallback);
            }
        });
    }

    /**
     * Logs in only when the current activity is the configured operator activity or the package's
     * launcher activity; on any other activity it turns the logo off.
     */
    public final void validateActivity(final Activity activity) {
        if (activity == null || activity.isFinishing() == true) {
            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 200));
            return ;
        }
        //判断当前的Activity是否需要登陆入口
        String operatorName = LaunchConfig.getInstance().getStoredOperatorName();
        String className = activity.getClass().getName();
        String defaultLauncherName = findLauncherActivity(activity, activity.getPackageName());
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 191) + operatorName + Base64DecryptUtils.decrypt(new byte[]{}, 99) + className + HexDecryptUtils.decrypt(new byte[]{}, 1) + defaultLauncherName);
        // Example: if className matches the launcher name, login starts; if neither name matches,
        // bannerEnabled becomes false.
        if (operatorName.equals(className) == true || defaultLauncherName.equals(className) == true) {
            requestLogin(activity, new ResultCallback() {
                @Override
                public void onSuccess(String sessionId) {
                    Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 141) + sessionId);
                }
                @Override
                public void onFailure(int code, String message) {
                    Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 204));
                    // A failed login retries this whole check, through requestLogin again, only
                    // while checkLicense passes.
                    if (checkLicense()) {
                        validateActivity(activity);
                    }
                }
            });
        } else {
            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 217));
            bannerEnabled = false;
            hideBanner();
        }
    }

    /**
     * Redraws the logo into logoLayout; it returns early if the logo is disabled or no layout can
     * be made.
     */
    public final void showBanner() {
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 59) + bannerEnabled);
        if (bannerEnabled == false) {
            return ;
        }
        // The layout is created once and reused by later calls.
        if (logoLayout == null) {
            logoLayout = AnalyticsManager.getInstance().createLayout(HexDecryptUtils.decrypt(new byte[]{}, 243));
        }
        if (logoLayout == null) {
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 125));
            return ;
        }
        //初始化logo
        logoLayout.removeAllViews();
        // The image fills its parent, and tapping it only writes a log line.
        ImageView logo = new ImageView(AdManager.getInstance().getContext());
        logo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 165));
            }
        });
        PlaceholderHolder holder = new PlaceholderHolder(AdManager.getInstance().getActivity(), Base64DecryptUtils.decrypt(new byte[]{}, 244));
        logo.setImageDrawable(holder);
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 250));
        logoLayout.addView(logo);
    }

    /**
     * The view work is posted to the shared handler, so any thread may call this; the null check
     * runs at post time, after showBanner may have created the layout.
     */
    public final void hideBanner() {
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 58) + bannerEnabled + HexDecryptUtils.decrypt(new byte[]{}, 161) + logoLayout);
        HandlerHolder.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (logoLayout == null) {
                    return;
                }
                Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 91));
                logoLayout.removeAllViews();
                logoLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each call adds a new schedule of pollingTask: first run 8 s later, then 1 s after each run
     * ends. The latest future replaces the one held before.
     */
    public final void startCheckTask() {
        if (pollingTask == null) {
            pollingTask = new TaskWatcher();
        }
        ScheduledFuture scheduledFuture = taskScheduler.scheduleWithFixedDelay(pollingTask, 8L, 1L, TimeUnit.SECONDS);
        pollingTask.setFuture(scheduledFuture);
    }

    /**
     * Stops only taskScheduler and its watcher; pollScheduler and actionQueue keep running.
     */
    public final void stopSchedulers() {
        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 224));
        // The isShutdown check makes repeat calls harmless.
        if (taskScheduler != null && taskScheduler.isShutdown() == false) {
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 23));
            if (pollingTask != null) {
                pollingTask.cancelTask(true);
            }
            taskScheduler.shutdownNow();
        }
    }

    /**
     * Posts appId, uid and sessionId with a signature on a new thread, then turns the JSON reply
     * into an analytics event.
     */
    public final void uploadReport() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 136), appId);
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 143), uid);
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 227), sessionId);
                // The signature is computed over the same map, keyed with channelCode, and
                // appended after a separator.
                String paramters = RequestSigner.buildParams(params);
                try {
                    String sign = RequestSigner.sign(params, channelCode);
                    String body = postRequest(reportUrl, paramters + HexDecryptUtils.decrypt(new byte[]{}, 76) + sign);
                    Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 72) + body);
                    // postRequest returns an empty string on a non-200 response or an error, so no
                    // event is sent then.
                    if (TextUtils.isEmpty((CharSequence)body)) {
                        return ;
                    }
                    JSONObject jsonObject = new JSONObject(body);
                    String result = HexDecryptUtils.decrypt(new byte[]{}, 69);
                    String message = HexDecryptUtils.decrypt(new byte[]{}, 181);
                    // state defaults to -1 and gold to 0 when missing, so a missing state skips
                    // the status switch.
                    int state = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 185), -1);
                    int gold = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 221));
                    Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 201) + gold);
                    // Example: state 200 with status 408 picks the 408 pair, state 500 keeps the
                    // defaults, and any other status also keeps them.
                    if (HttpURLConnection.HTTP_OK == state) {
                        int status = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 154), -1);
                        switch (status) {
                            case 407:
                                result = HexDecryptUtils.decrypt(new byte[]{}, 141);
                                message = HexDecryptUtils.decrypt(new byte[]{}, 122);
                                break;
                            case 408:
                                result = HexDecryptUtils.decrypt(new byte[]{}, 135);
                                message = Base64DecryptUtils.decrypt(new byte[]{}, 180);
                                break;
                            case 409:
                                result = HexDecryptUtils.decrypt(new byte[]{}, 198);
                                message = HexDecryptUtils.decrypt(new byte[]{}, 226);
                                break;
                        }
                    }
                    Map<String, String> MapMsgs = new HashMap<>();
                    MapMsgs.put(HexDecryptUtils.decrypt(new byte[]{}, 203), result);
                    MapMsgs.put(HexDecryptUtils.decrypt(new byte[]{}, 101), message);
                    MapMsgs.put(HexDecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 247));
                    // Example: gold 5 adds the entry "5"; gold 0 or below leaves it out.
                    if (gold > 0) {
                        MapMsgs.put(HexDecryptUtils.decrypt(new byte[]{}, 53), String.valueOf(gold));
                    }
                    Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 81));
                    AnalyticsHub.getInstance().event(AdManager.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 227), MapMsgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Hands AdItem a runnable that kills this process, then asks AdItem to exit.
     */
    public void exitApp() {
        AdItem.getInstance().killProcess(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        AdItem.getInstance().exitProcess();
    }

    /**
     * Returns the class name of the first activity that answers the package's intent query, or
     * null if the package is not found.
     */
    public final String findLauncherActivity(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        // The action and category come from decoded strings, and the query is limited to this
        // package.
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 50), (Uri)null);
        intent.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 230));
        intent.setPackage(packageInfo.packageName);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 152) + resolveInfo);
        }
        // Only the first match is used; the loop above only logs every match.
        ResolveInfo resolveInfo = resolveInfoList.iterator().next();
        if (resolveInfo != null) {
            String pkgName = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            return className;
        }
        return null;
    }

    /**
     * Sends paramters as the request body and returns the response text on HTTP 200. Any other
     * code, or an error, returns what was read so far, usually an empty string.
     */
    public final String postRequest(String requestUrl, String paramters) {
        StringBuilder buffer = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 239));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 115));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 211));
            connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 26));
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Both connect and read time out after 10 seconds.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.connect();
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            // writeBytes keeps only the low byte of each char, so the body must already be
            // single-byte text.
            dos.writeBytes(paramters);
            dos.flush();
            dos.close();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader inputStream = new InputStreamReader(connection.getInputStream(), HexDecryptUtils.decrypt(new byte[]{}, 104));
                BufferedReader reader = new BufferedReader(inputStream);
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // A separator is added after every line, including the last.
                    buffer.append(line).append(Base64DecryptUtils.decrypt(new byte[]{}, 13));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed on both success and error.
            if (connection != null) connection.disconnect();
        }
        return buffer.toString();
    }

    /**
     * Posts showBanner to the shared handler after 2000 ms.
     */
    public final void scheduleShowBanner() {
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkManager.this.showBanner();
            }
        }, 2000);
    }

    /**
     * Sets the action queue's listener; canLoad must call this before scheduling the queue.
     */
    public final void startPolling() {
        // Each poll shows the banner while the game state is active and hides it otherwise
        actionQueue.setListener(new PollListener() {
            @Override
            public void onPoll() {
                // While running, the check may start a login each time it fires; otherwise the
                // logo is turned off and hidden.
                boolean running = GameState.isRunning();
                Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 8) + running);
                if (running) {
                    bannerEnabled = true;
                    Activity activity = AdManager.getInstance().getActivity();
                    validateActivity(activity);
                } else {
                    bannerEnabled = false;
                    hideBanner();
                }
            }
        });
    }

    /**
     * Returns true when the stored value is empty or matches one fixed decoded value;
     * validateActivity uses it to decide whether to retry login.
     */
    public final boolean checkLicense() {
        String statement = SecureConfig.getString(Base64DecryptUtils.decrypt(new byte[]{}, 32));
        Logger4.debug(HexDecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 146) + statement);
        if (TextUtils.isEmpty((CharSequence)statement)) {
            return true;
        }
        if (statement.equals(Base64DecryptUtils.decrypt(new byte[]{}, 136))) {
            return true;
        }
        return false;
    }

    /**
     * Passed to ActivityLifecycleDelegate in canLoad. It shows the SDK exit dialog only for
     * logged-in users; otherwise it exits at once.
     */
    public Runnable exitGameCallback = new Runnable() {
        @Override
        public void run() {
            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 166) + exiting);
            // Ignores repeat requests while a dialog is open.
            if (exiting == true) {
                return ;
            }
            if (loggedIn == true) {
                exiting = true;
                MiCommplatform.getInstance().miAppExit(AdManager.getInstance().getActivity(), new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 179) + code + HexDecryptUtils.decrypt(new byte[]{}, 169) + loggedIn);
                        exiting = false;
                        // Code 10001 stops the watcher and hands exit to GameState; -18006 kills
                        // the app; any other code only clears the guard.
                        if (code == 10001) {
                            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 142));
                            stopSchedulers();
                            GameState.onExit(AdManager.getInstance().getActivity());
                        } else if (code == -18006) {
                            exitApp();
                        }
                    }
                });
            } else {
                exitApp();
            }
        }
    };

    /**
     * Registered with AdManager in canLoad; any status value turns the action queue's status on.
     */
    public AdManager.Listener templateType = new AdManager.Listener() {
        @Override
        public void onStatus(int status) {
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 229));
            SdkManager.this.actionQueue.setStatus(true);
        }
    };

    /**
     * onSuccess may get an empty string, as requestLogin passes one.
     */
    public interface ResultCallback {
        void onSuccess(String sessionId);

        void onFailure(int code, String message);
    }

    /**
     * Reports the order to the SDK; payWithInfo calls this only after a successful payment, with
     * delivery true.
     */
    public final void sendOrderReport(String cpOrderId, String errorMsg, boolean delivery) {
        MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId(cpOrderId);
        miReportOrder.setDelivery(delivery);
        miReportOrder.setErrMsg(errorMsg);
        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }

}
