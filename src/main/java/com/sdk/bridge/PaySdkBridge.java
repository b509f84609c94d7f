/*
 * Plugs a MiCommplatform account and payment flow into the AdLoaderBase loader model. canLoad
 * reads the app id and secret, installs a poll callback and schedules it every 200 ms, and queues
 * the banner; each callback run shows or hides the banner and logs in when the app's own activity
 * is in front. showAd does not show an ad but starts a purchase, logging in first when needed, and
 * PayCallback returns the result through onAdResult. After each login the user id and session are
 * stored, a signed status request is posted on a worker thread, and its reply becomes an analytics
 * event. The exit callback routes game exit through the SDK's exit dialog or a process kill.
 */
package com.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minotia.AdLoaderBase;
import com.telmerio.analytics.AnalyticsHub;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.RemoteConfig;
import com.device.probe.DeviceProbe;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import app.sdk.base.ads.popup.PopupHandler;
import ads.sdk.wrapper.AdManager;
import app.log.LogHandler;
import app.util.LogUtils;
import app.util.MainThreadUtils;
import app.sdk.core.ForegroundWatcher;
import app.sdk.core.ParamSigner;
import app.sdk.core.PollTask;
import app.sdk.core.TaskCallback;
import app.singleton.KeyValue;
import app.singleton.Singleton;
import app.carrier.OrderManager;
import app.carrier.ReaderSettings;
import app.carrier.SdkManager;
import app.sdk.ui.layout.ContainerProvider;
import game.platform.support.control.AppControl;
import game.platform.support.graphics.ImageAssetDrawable;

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

public class PaySdkBridge extends AdLoaderBase {

    /**
     * 服务器链接
     */
    public static String serverUrl = HexDecryptUtils.decrypt(new byte[]{}, 26);
    /**
     * 请求用的应用 id
     */
    public String appId = null;
    /**
     * 签名用的密钥
     */
    public String appSecret = null;
    /**
     * 正在回调标识，防止重复回调
     */
    public boolean callbackPending = false;
    /**
     * 当前登陆的用户 id
     */
    public String userId = null;
    /**
     * 当前登陆的 session
     */
    public String sessionId = null;
    /**
     * 登陆状态
     */
    public boolean loggedIn = false;
    /**
     * 提供广告的容器
     */
    public FrameLayout bannerContainer;
    /**
     * 广告状态
     */
    public boolean bannerEnabled = true;
    /**
     * True from when the SDK exit dialog is requested until its onExit arrives, so further exit
     * requests in between are ignored; onActivityStart and onActivityPause also clear it.
     */
    public boolean exitInProgress;
    /**
     * 轮询任务所用的线程池
     */
    public ScheduledExecutorService pollExecutor = Executors.newScheduledThreadPool(1);
    /**
     * 上报任务线程池
     */
    public ScheduledExecutorService reportExecutor = Executors.newScheduledThreadPool(1);
    /**
     * 轮询任务
     */
    public PollTask pollTask = new PollTask();
    /**
     * 上报任务
     */
    public ForegroundWatcher reportTask;

    /**
     * 状态监听器
     */
    public AdManager.StatusListener stateListener = new AdManager.StatusListener() {
        @Override
        public void onStatus(int status) {
            LogUtils.debug(Base64DecryptUtils
                            .decrypt(new byte[]{}, 115),
                    HexDecryptUtils.decrypt(new byte[]{}, 54));
            // Any status reported by AdManager force-stops the poll task, whatever the status
            // value.
            pollTask.setForceStop(true);
        }
    };

    /**
     * 退出游戏回调
     */
    public Runnable exitCallback = new Runnable() {
        @Override
        public void run() {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 198),
                    HexDecryptUtils.decrypt(new byte[]{}, 173) + isExitInProgress());
            // Returns while an SDK exit dialog is already pending, so a repeated exit request does
            // not open a second one.
            if (PaySdkBridge.this.isExitInProgress()) {
                return;
            }
            // Logged-in users get the SDK exit dialog; otherwise exitProcess shows SdkManager's
            // exit dialog with a process kill as its logout action.
            if (isLoggedIn()) {
                PaySdkBridge.this.setExitInProgress(true);
                MiCommplatform.getInstance().miAppExit(AdManager.getDefault().getActivity(), new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 10),
                                HexDecryptUtils.decrypt(new byte[]{}, 37) + code + Base64DecryptUtils.decrypt(new byte[]{}, 106) + isLoggedIn());
                        // Cleared before branching, so any result code, including one that neither
                        // exits nor kills, lets the next exit request through.
                        PaySdkBridge.this.setExitInProgress(false);
                        // 10001 stops the report task and exits through AppControl; -18006 falls
                        // back to exitProcess; any other code only resets the flag.
                        if (code == 10001) {
                            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 249));
                            stopReportTask();
                            AppControl.exitApp(AdManager.getDefault().getActivity());
                        } else if (code == -18006) {
                            PaySdkBridge.this.exitProcess();
                        }
                    }
                });
            }else{
                PaySdkBridge.this.exitProcess();
            }
        }
    };

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 162);
        HexDecryptUtils.decrypt(new byte[]{}, 35);
    }

    /**
     * 处理服务器数据
     */
    public final void fetchStatusInBackground() {
        // Runs on a new thread because httpPost blocks for up to 10 s to connect plus 10 s to
        // read; login starts this after every successful sign-in.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 25), PaySdkBridge.this.getAppId());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 213), PaySdkBridge.this.getUserId());
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 81), PaySdkBridge.this.getSessionId());
                // The query string is built from the three parameters, then the signature over the
                // same map and the app secret is appended after a separator.
                String paramStr = ParamSigner.buildQuery(params);
                try {
                    // Any exception from signing, the POST or JSON parsing is caught and printed,
                    // and then no analytics event is sent.
                    String sign = ParamSigner.sign(params, PaySdkBridge.this.getAppSecret());
                    String requestData = paramStr + HexDecryptUtils.decrypt(new byte[]{}, 105) + sign;
                    String result = PaySdkBridge.this.httpPost(PaySdkBridge.getServerUrl(), requestData);
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 151) + result);
                    // httpPost returns an empty string on a non-200 reply or on error, which skips
                    // parsing and the event.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        String action = HexDecryptUtils.decrypt(new byte[]{}, 36);
                        String description = Base64DecryptUtils.decrypt(new byte[]{}, 182);
                        // A missing code field reads as -1 and a missing delay as 0, so a bare
                        // reply sends the default action and description with no delay attribute.
                        int code = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 0), -1);
                        int delayMillis = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 140));
                        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 12) + delayMillis);
                        // Only when code is 200 does the nested field choose one of three action
                        // and description pairs, for 407, 408 or 409; any other value keeps the
                        // defaults set above.
                        if (200 == code) {
                            switch (json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 85), -1)) {
                                case 407:
                                    action = HexDecryptUtils.decrypt(new byte[]{}, 208);
                                    description = HexDecryptUtils.decrypt(new byte[]{}, 57);
                                    break;
                                case 408:
                                    action = Base64DecryptUtils.decrypt(new byte[]{}, 252);
                                    description = HexDecryptUtils.decrypt(new byte[]{}, 102);
                                    break;
                                case 409:
                                    action = HexDecryptUtils.decrypt(new byte[]{}, 61);
                                    description = HexDecryptUtils.decrypt(new byte[]{}, 184);
                                    break;
                            }
                        }
                        HashMap<String, String> attrs = new HashMap<>();
                        attrs.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), action);
                        attrs.put(HexDecryptUtils.decrypt(new byte[]{}, 61), description);
                        attrs.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 234));
                        // The delay attribute is sent only when positive; for example, a delay of
                        // 0 or -5 leaves it out.
                        if (delayMillis > 0) {
                            attrs.put(HexDecryptUtils.decrypt(new byte[]{}, 92), String.valueOf(delayMillis));
                        }
                        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 55));
                        // The parsed values go only into this event; nothing from the reply is
                        // stored on the bridge.
                        AnalyticsHub.getInstance().event(AdManager.getDefault().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 214), attrs);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 停止上报任务
     */
    public final void stopReportTask() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 189));
        // After shutdownNow, isShutdown is true, so a second call only logs the first message.
        if (this.reportExecutor != null && !reportExecutor.isShutdown()) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 219));
            if (this.reportTask != null) {
                // The watcher is cancelled before the executor is shut down; shutdownNow then
                // interrupts a running pass and drops pending ones.
                this.reportTask.cancel(true);
            }
            this.reportExecutor.shutdownNow();
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        super.onActivityPause(activity);
        // An exit dialog left open when the activity pauses no longer blocks the next exit
        // request.
        this.exitInProgress = false;
    }

    /**
     * 查找包名下主 activity 名
     */
    public final String resolveMainActivity(Context context, String packageName) {
        // Returns null when the package is not installed, since NameNotFoundException is caught
        // and printed.
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            return null;
        } else {
            Intent it = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 216), null);
            it.addCategory(HexDecryptUtils.decrypt(new byte[]{}, 177));
            // Setting the package limits queryIntentActivities to activities of that one package.
            it.setPackage(pi.packageName);
            List<ResolveInfo> ris = context.getPackageManager().queryIntentActivities(it, 0);
            for (ResolveInfo info : ris) {
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 157) + info);
            }
            // The first match is taken, so with several matches the order PackageManager returns
            // decides which name comes back.
            ResolveInfo resolveInfo = ris.iterator().next();
            if (resolveInfo != null) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                return activityInfo.name;
            }
        }
        return null;
    }

    /**
     * 隐藏广告
     */
    public final void hideBanner() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 241) + bannerEnabled + Base64DecryptUtils.decrypt(new byte[]{}, 182) + bannerContainer);
        // The view changes run later on LogHandler's handler, and the null check is inside the
        // runnable; bannerEnabled is not touched, so callers that need the banner to stay hidden
        // clear that flag themselves.
        LogHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (PaySdkBridge.this.bannerContainer == null) return;
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 113));
                PaySdkBridge.this.bannerContainer.removeAllViews();
                PaySdkBridge.this.bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 计划显示 banner
     */
    public final void scheduleShowBanner() {
        // Shows the banner 2000 ms later; if the poll callback has cleared bannerEnabled by then,
        // showBanner returns at once.
        LogHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                PaySdkBridge.this.showBanner();
            }
        }, 2000);
    }

    /**
     * 启动上报任务
     */
    public final void startReportTask() {
        if (this.reportTask == null) {
            this.reportTask = new ForegroundWatcher();
        }
        // First pass after 8 s, then 1 s from the end of each pass to the start of the next; the
        // new future is given to the watcher through setFuture.
        ScheduledFuture future = this.reportExecutor.scheduleWithFixedDelay(this.reportTask, 8, 1, TimeUnit.SECONDS);
        this.reportTask.setFuture(future);
    }

    /**
     * 校验是否当前应用 activity，否则隐藏广告
     */
    public final void verifyActivityAndLogin(final Activity activity) {
        // A null or finishing activity only logs, with no login and no banner change.
        if (activity == null || activity.isFinishing()) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 195),
                    Base64DecryptUtils.decrypt(new byte[]{}, 41));
        } else {
            String currentActivityName = PopupHandler.getInstance().getCurrentActivityName();
            String curClassName = activity.getClass().getName();
            // Login runs when the given activity is either the one PopupHandler reports as current
            // or the package's main activity found by resolveMainActivity.
            String mainClassName = resolveMainActivity(activity, activity.getPackageName());
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 15),
                    Base64DecryptUtils.decrypt(new byte[]{}, 211) + currentActivityName + Base64DecryptUtils.decrypt(new byte[]{}, 167) + curClassName + Base64DecryptUtils.decrypt(new byte[]{}, 95) + mainClassName);
            if (currentActivityName.equals(curClassName) || mainClassName.equals(curClassName)) {
                login(activity, new LoginCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 192),
                                HexDecryptUtils.decrypt(new byte[]{}, 50) + msg);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 190),
                                Base64DecryptUtils.decrypt(new byte[]{}, 185));
                        // On failure it calls itself, and so login, again, but only while the
                        // remote config value is empty; as login delivers failures after one
                        // second, these attempts come about once a second until the value appears
                        // or a login succeeds.
                        if (PaySdkBridge.this.isConfigEmpty()) {
                            PaySdkBridge.this.verifyActivityAndLogin(activity);
                        }
                    }
                });
            } else {
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 184),
                        Base64DecryptUtils.decrypt(new byte[]{}, 208));
                // Another activity is in front, so the banner is turned off and removed; a later
                // poll callback with AppControl enabled sets the flag back to true.
                this.bannerEnabled = false;
                hideBanner();
            }
        }
    }

    @Override
    public void showAd(final Activity activity, final ReaderSettings settings) {
        // Until canLoad has marked the loader finished, every request is answered at once with
        // status -2 and no payment.
        if (isFinished() == false) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 78),
                    Base64DecryptUtils.decrypt(new byte[]{}, 129));
            settings.setStatus(-2);
            onAdResult(settings);
            return;
        }
        // A logged-in user pays at once with retry allowed; otherwise the payment starts from
        // login's success callback, which login posts to the activity's UI thread.
        if (loggedIn == true) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 32));
            doPay(activity, settings, true);
        } else if (loggedIn == false) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 48));
            login(activity, new LoginCallback() {
                @Override
                public void onSuccess(String msg) {
                    PaySdkBridge.this.doPay(activity, settings, true);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    // A failed login ends the request with status 1 and no payment attempt.
                    settings.setStatusText(Base64DecryptUtils.decrypt(new byte[]{}, 251));
                    settings.setStatus(1);
                    onAdResult(settings);
                }
            });
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        super.onActivityStart(activity);
        // Each activity start clears the exit guard, so an exit dialog whose onExit never arrived
        // does not block later exits.
        if (this.exitInProgress) {
            this.exitInProgress = false;
        }
    }

    /**
     * HTTP post
     */
    public final String httpPost(String url, String param) {
        // Returns the body with each line followed by a separator, or an empty string on a non-200
        // status or any exception; the result is never null.
        StringBuilder responseStr = new StringBuilder();
        URL realUrl;
        HttpURLConnection conn = null;
        try {
            realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 246));
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 114));
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 130));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 32));
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // With these timeouts the call can block for about 20 s, which is why
            // fetchStatusInBackground calls it from its worker thread.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            // writeBytes writes only the low byte of each char, so param has to be single-byte
            // text such as the encoded query string.
            ds.writeBytes(param);
            ds.flush();
            ds.close();
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStreamReader isr = new InputStreamReader(conn.getInputStream(), Base64DecryptUtils.decrypt(new byte[]{}, 203));
                BufferedReader in = new BufferedReader(isr);
                String line;
                while ((line = in.readLine()) != null) {
                    responseStr.append(line).append(Base64DecryptUtils.decrypt(new byte[]{}, 220));
                }
            } else {
                responseStr = new StringBuilder();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseStr.toString();
    }

    public void exitProcess() {
        // Registers a process kill as SdkManager's logout action and then shows its exit dialog;
        // the kill happens only when SdkManager runs that action.
        SdkManager.sharedInstance().setLogoutAction(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        SdkManager.sharedInstance().showExitDialog();
    }

    /**
     * 显示广告
     */
    public final void showBanner() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 241) + bannerEnabled);
        // While disabled it returns at once; a container found once is kept in bannerContainer,
        // and a missing one is searched for again on each call.
        if (bannerEnabled == false) return;
        if (bannerContainer == null) {
            bannerContainer = ContainerProvider.getInstance().findContainer(Base64DecryptUtils.decrypt(new byte[]{}, 179));
        }
        if (bannerContainer == null) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 132));
            return;
        }
        // Old views are removed first, so repeated calls leave a single image in the container.
        bannerContainer.removeAllViews();
        ImageView bannerImage = new ImageView(AdManager.getDefault().getContext());
        bannerImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 5));
            }
        });
        ImageAssetDrawable drawable = new ImageAssetDrawable(AdManager.getDefault().getActivity(), Base64DecryptUtils.decrypt(new byte[]{}, 126));
        bannerImage.setImageDrawable(drawable);
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 209),
                Base64DecryptUtils.decrypt(new byte[]{}, 33));
        bannerContainer.addView(bannerImage);
    }

    /**
     * 设置轮询回调，检测状态
     */
    public final void checkLoginState() {
        // Only installs the callback; canLoad calls this before scheduling pollTask, so the
        // callback is set before the first run.
        pollTask.setCallback(new TaskCallback() {
            @Override
            public void onFinish() {
                // On each callback run an enabled app turns the banner flag on and checks the
                // foreground activity, which may log in; a disabled app turns the flag off and
                // hides the banner.
                boolean appEnabled = AppControl.isEnabled();
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 201) + appEnabled);
                if (appEnabled) {
                    PaySdkBridge.this.setBannerEnabled(true);
                    Activity activity = AdManager.getDefault().getActivity();
                    // The activity from AdManager may be null, which verifyActivityAndLogin
                    // handles by only logging.
                    PaySdkBridge.this.verifyActivityAndLogin(activity);
                } else {
                    PaySdkBridge.this.setBannerEnabled(false);
                    PaySdkBridge.this.hideBanner();
                }
            }
        });
    }

    @Override
    public boolean canLoad(Context context) {
        // Once markFinished has run, later calls return true without reading config again or
        // scheduling another poll.
        if (isFinished() == true) {
            return true;
        }
        // Both values come from labels decoded by SdkManager; a fixed substring is then removed
        // from each non-empty value.
        this.appId = SdkManager.sharedInstance().decodeLabel(Base64DecryptUtils.decrypt(new byte[]{}, 62));
        this.appSecret = SdkManager.sharedInstance().decodeLabel(HexDecryptUtils.decrypt(new byte[]{}, 184));
        if (appId != null && appId.length() > 0) {
            appId = appId.replace(HexDecryptUtils.decrypt(new byte[]{}, 73), "");
        }
        if (appSecret != null && appSecret.length() > 0) {
            appSecret = appSecret.replace(Base64DecryptUtils.decrypt(new byte[]{}, 110), "");
        }
        // Runs before the poll is scheduled, so it comes before any login the poll callback
        // starts.
        MiCommplatform.getInstance().
                onUserAgreed(AdManager.getDefault().getActivity());
        // Everything from here runs again on each call while loadAd keeps returning false,
        // including these registrations and a new poll schedule.
        OrderManager.getInstance().setOpenExitGameCallback(exitCallback);
        AdManager.getDefault().addStatusListener(stateListener);
        checkLoginState();
        // No initial delay and 200 ms between runs; the future is stored on pollTask.
        ScheduledFuture future = pollExecutor.scheduleWithFixedDelay(this.pollTask, 0, 200, TimeUnit.MILLISECONDS);
        pollTask.setFuture(future);
        scheduleShowBanner();
        // Only a true loadAd marks the loader finished; false lets a later call repeat the whole
        // setup.
        if (loadAd(context)) {
            markFinished();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityStop(Activity activity) {
        super.onActivityStop(activity);
    }

    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    public String getPlacementId() {
        return HexDecryptUtils.decrypt(new byte[]{}, 182);
    }

    @Override
    public int getSourceType() {
        return 106;
    }

    /**
     * 调用支付
     */
    public final void doUniPay(final Activity activity, final ReaderSettings settings,
                          final MiBuyInfo buyInfo, final boolean canRetry) {
        // Each payment gets a new PayCallback holding the activity, settings and buyInfo, which is
        // what lets a -102 result log in again and re-issue the same purchase.
        MiCommplatform.getInstance().miUniPay(activity, buyInfo, new PayCallback(PaySdkBridge.this, settings, canRetry, activity, buyInfo));
    }

    /**
     * 登陆
     */
    public final void login(final Activity activity, final LoginCallback callback) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 210),
                HexDecryptUtils.decrypt(new byte[]{}, 250));
        // Every login schedules the report task again, before the SDK login starts.
        startReportTask();
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 154),
                Base64DecryptUtils.decrypt(new byte[]{}, 218));
        AnalyticsHub.getInstance().event(AdManager.getDefault().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 72));
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int i, MiAccountInfo miAccountInfo) {
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 65),
                    HexDecryptUtils.decrypt(new byte[]{}, 166) + i);
                // Code 0 stores the account and reports success, -18006 gives no callback, and any
                // other code reports failure after one second.
                switch (i) {
                    case 0:
                        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 155));
                        // The uid and nickname pair goes to Singleton only when a non-empty uid is
                        // present.
                        if (miAccountInfo != null && !TextUtils.isEmpty(miAccountInfo.getUid())) {
                            KeyValue kv = new KeyValue();
                            kv.setKey(miAccountInfo.getUid());
                            kv.setValue(miAccountInfo.getNikename());
                            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 208) + kv.toString());
                            Singleton.getInstance().handleCallback(kv);
                        }
                        PaySdkBridge.this.hideBanner();
                        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 162));
                        AnalyticsHub.getInstance().event(AdManager.getDefault().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 185));
                        // These values feed fetchStatusInBackground, started below after success
                        // is posted, so the status request carries the new uid and session.
                        PaySdkBridge.this.userId = miAccountInfo.getUid();
                        PaySdkBridge.this.sessionId = miAccountInfo.getSessionId();
                        PaySdkBridge.this.loggedIn = true;
                        // onSuccess runs on the activity's UI thread with an empty message;
                        // showAd's callback calls doPay from there.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess("");
                                }
                            }
                        });
                        fetchStatusInBackground();
                        break;
                    case -18006:
                        // Neither callback is called, so a showAd waiting on this login gets no
                        // onAdResult from this path.
                        break;
                    default:
                        if (callback != null) {
                            // Only one delayed failure can be pending; a failure arriving within
                            // that second is dropped, even when it belongs to a different caller.
                            if (PaySdkBridge.this.callbackPending == false) {
                                PaySdkBridge.this.callbackPending = true;
                                MainThreadUtils.postDelayedOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        PaySdkBridge.this.callbackPending = false;
                                        callback.onFailure(i, Base64DecryptUtils.decrypt(new byte[]{}, 72) + i);
                                    }
                                }, 1000);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * 检测远程配置是否为空
     */
    public final boolean isConfigEmpty() {
        String remoteUrl = RemoteConfig.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 119));
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 38) + remoteUrl);
        // True when the remote value is missing or empty, or equals one fixed value;
        // verifyActivityAndLogin tries login again only while this is true.
        return TextUtils.isEmpty(remoteUrl) || (remoteUrl.equals(HexDecryptUtils.decrypt(new byte[]{}, 89)));
    }

    /**
     * 上报订单
     */
    public final void reportOrder(String orderId, String message, boolean successful) {
        // PayCallback calls this only on payment code 0, with successful set to true and the
        // settings summary as order id.
        MiReportOrder order = new MiReportOrder();
        order.setCpOrderId(orderId);
        order.setDelivery(successful);
        order.setErrMsg(message);
        MiCommplatform.getInstance().miReportOrder(order);
    }

    /**
     * 发起支付
     */
    public final void doPay(final Activity activity, final ReaderSettings settings, final boolean canRetry) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 97) + settings);
        String product = settings.getTitle();
        // A null title leaves no product code, so the request ends with status -3 and no SDK call.
        if (product == null) {
            settings.setStatus(-3);
            onAdResult(settings);
        } else {
            // The user info sent with the order joins two device identifiers and the icon name,
            // with separators between them.
            String info = DeviceProbe.getLegacyDeviceId() + HexDecryptUtils.decrypt(new byte[]{}, 16) + DeviceProbe.getDeviceUuidFallback()
                    + Base64DecryptUtils.decrypt(new byte[]{}, 247) + settings.getIconName();
            MiBuyInfo buyInfo = new MiBuyInfo();
            // The summary serves as the order id, and PayCallback reports the same summary when
            // the payment succeeds.
            buyInfo.setCpOrderId(settings.getSummary());
            buyInfo.setProductCode(product);
            buyInfo.setCount(1);
            buyInfo.setCpUserInfo(info);

            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 206) + settings.getSummary());
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 93) + info);
            // Retry is allowed here, so one re-login after a -102 result can happen before the
            // payment gives up.
            doUniPay(activity, settings, buyInfo, true);
        }
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }


    public static String getServerUrl() {
        return serverUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isExitInProgress() {
        return exitInProgress;
    }

    /**
     * Returns the value just assigned, as the assignment expression yields it.
     */
    public boolean setExitInProgress(boolean exitInProgress) {
        return this.exitInProgress = exitInProgress;
    }

    public boolean setBannerEnabled(boolean bannerEnabled) {
        return this.bannerEnabled = bannerEnabled;
    }

    /**
     * login posts onSuccess to the activity's UI thread and onFailure through MainThreadUtils
     * after one second, and calls neither for code -18006.
     */
    public interface LoginCallback {

        void onSuccess(String msg);

        void onFailure(int errCode, String errMsg);
    }
}
