/*
 * Coordinates ad display for the whole app as a singleton. It forwards application and activity
 * lifecycle calls to AdManager2 and counts started activities whose names pass a keyword filter
 * loaded from an asset file. When the last counted activity stops with no rewarded ad open and
 * visible false, it marks a session as pending; checkSession later consumes that flag and, once 15
 * seconds have passed since startTime, may show an ad by name. showAd turns a name and four ints
 * into a request string through AdHelper, parses it with AdManager2 and shows the first request.
 * The notify and handle methods pass ad events to the listeners list, the matching NativeAdSlot in
 * slots, and NativeAdManager.
 */
package app.sdk.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.probe.DeviceProbe;
import com.adhelper.AdHelper;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ad.manager.AdViewHost;
import ad.manager.NativeAdManager;
import ad.manager.NativeAdSlot;
import com.xd.smmfg.mi.R;

import app.sdk.core.common.config.rule.AdConfig;
import app.sdk.core.common.config.AdConfigHolder;
import app.ads.view.AdContent;
import app.adload.AdImageLoader;
import app.config.ConfigManager;
import app.settings.store.PayloadBuilder;
import app.singleton2.Singleton;
import app.toast.AdViewRecycler;
import app.util.AssetUtils;
import app.util.LogUtils;
import app.util.MainThreadUtils;
import app.util.StringCodec;
import ads.sdk.wrapper.AdManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理广告的一系列回调
 */

public class AdSessionManager extends Singleton {
    // 覆盖在Activity上的提示view
    public View overlayView;
    /**
     * Read by onActivityStopped through isVisible; while true, stopping the last counted activity
     * does not mark a session pending. Nothing in this class assigns it.
     */
    public boolean visible;
    /**
     * Entries may be null and every loop over it skips them. notifyClosedSlot iterates it while
     * holding its lock. Nothing in this class adds to it; getSlots returns this same list.
     */
    public final ArrayList<NativeAdSlot> slots = new ArrayList<>();
    /**
     * Stays null until loadBlockedKeywords finds its key in the asset JSON; while null,
     * isAllowedByKeywords allows every activity name.
     */
    public JSONArray blockedKeywords = null;
    public List<AdStateListener> listeners = new ArrayList<>();
    /**
     * Filled by addCallback and registerCallback, which do not deduplicate, so a callback added
     * twice receives each event twice.
     */
    public List<AdCallback> adCallbacks = new ArrayList<>();

    /**
     * Started minus stopped activities that pass isAllowedByKeywords. onActivityStopped returns
     * early at zero, so the count never goes below zero.
     */
    public int activityCount = 0;
    /**
     * Once checkSession sets this, nothing here resets it, so every later pending session skips
     * the 15-second check.
     */
    public boolean sessionExpired = false;
    /**
     * Set by init; if it is still 0 when checkSession runs, checkSession sets it to the current
     * time.
     */
    public long startTime = 0L;
    /**
     * Set when the last counted activity stops and cleared by checkSession, by creating a blocked
     * activity, or by destroying an activity while the count is 0.
     */
    public boolean sessionPending = false;
    /**
     * Incremented in handleAdShown for rewarded requests and decremented on their close, never
     * below 0. While it is above 0, the app going to the background does not mark a session
     * pending.
     */
    public int rewardCount = 0;
    // 1: the game asks for no ads
    public int hideAdFlag = 0;
    /**
     * Stored by setDeeplinkParams only; no code in this class reads it.
     */
    public Map<String, String> deeplinkParams = null;

    /**
     * 获取对象实例
     */
    public static AdSessionManager getInstance() {
        // Returns the instance that Singleton holds for this class, cast back to AdSessionManager.
        return (AdSessionManager) Singleton.getInstance(AdSessionManager.class);
    }

    /**
     * 监听activity 生命周期
     *
     * @param app 全局上下文
     */
    public void applicationOnCreate(Application app) {

        AdManager2.getInstance4().applicationOnCreate(app);

        // The keyword list is loaded before the lifecycle callbacks are registered, so the filter
        // already applies to the first activity they see.
        loadBlockedKeywords(app);

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // A newly created activity whose name is blocked cancels a pending session, so the
                // next checkSession will not act on it.
                if (!isActivityAllowed(AdSessionManager.this, activity.getLocalClassName()) && isSessionPending(AdSessionManager.this)) {
                    setSessionPending(AdSessionManager.this, false);
                }

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Only activities that pass the keyword filter are counted; blocked screens
                // neither raise nor lower activityCount.
                if (isActivityAllowed(AdSessionManager.this, activity.getLocalClassName())) {
                    incrementActivityCount(AdSessionManager.this);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // The guard keeps the count from going negative and ignores blocked activities,
                // which were never counted in onActivityStarted.
                if (getActivityCount(AdSessionManager.this) <= 0 || !isActivityAllowed(AdSessionManager.this, activity.getLocalClassName())) {
                    return;
                }
                decrementActivityCount(AdSessionManager.this);

                // Example: one allowed activity is started, so the count is 1; stopping it drops
                // the count to 0, and with rewardCount 0 and visible false the session becomes
                // pending. If a rewarded ad is open (rewardCount 1), the flag stays unset.
                if (getActivityCount(AdSessionManager.this) == 0 && getRewardCount(AdSessionManager.this) == 0 && !isVisible(AdSessionManager.this)) {
                    setSessionPending(AdSessionManager.this, true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Any activity destroyed while no counted activity is started clears the pending
                // flag.
                if (getActivityCount(AdSessionManager.this) == 0) {
                    setSessionPending(AdSessionManager.this, false);
                }
            }
        });

    }

    public void applicationAttachBaseContext(Application application, Context context) {
        AdManager2.getInstance4().applicationAttachBaseContext(application, context);
    }

    /**
     * 申请广告处理
     */
    public void requestAd(AdRequest req) {
        // Delegates to AdManager2; nothing here checks checkAllowed or the keyword filter first.
        AdManager2.getInstance4().requestAd(req);
    }

    /**
     * activity 的onCreate
     */
    public void activityOnCreate(Activity activity) {
        // This and the following onDestroy, onResume and onPause wrappers only forward the
        // activity to AdManager2.
        AdManager2.getInstance4().activityOnCreate(activity);
    }

    /**
     * activity 的 onDestroy
     */
    public void destroyActivity(Activity activity) {
        AdManager2.getInstance4().activityOnDestroy(activity);
    }

    /**
     * activity 的onResume
     */
    public void activityOnResume(Activity activity) {
        AdManager2.getInstance4().activityOnResume(activity);
    }

    /**
     * activity 的onPause
     */
    public void activityOnPause(Activity activity) {
        AdManager2.getInstance4().activityOnPause(activity);
    }

    /**
     * AdCallback 广告回调
     */
    public interface AdCallback {
        /**
         * dispatchCallback calls onAdFailed for event 0, onAdShow for 1, onAdClosed for 2 and
         * onAdProgress for 3.
         */
        void onAdShow();

        void onAdProgress(int progress);

        void onAdClosed();

        void onAdFailed();
    }

    /**
     * AdStateListener
     */
    public interface AdStateListener {

        /**
         * notifyAdLoaded calls onAdLoaded. handleAdFailed and handleReward call onAdAction.
         * notifyOpened calls onAdOpened. notifyActionStatus and handleStatusChange call
         * onAdStatus.
         */
        void onAdLoaded(AdRequest req);

        void onAdAction(AdRequest req, AdActionType type, AdInfo info);

        void onAdOpened(AdRequest req);

        void onAdStatus(AdRequest request, int status);
    }

    /**
     * 广告是否允许加载
     *
     * @param activityName activity节点名
     */
    public final boolean isAllowedByKeywords(String activityName) {

        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 186) + activityName);
        // An empty or null name is always allowed.
        if (TextUtils.isEmpty(activityName)) {
            return true;
        }

        if (blockedKeywords != null) {
            for (int i = 0; i < blockedKeywords.length(); i++) {
                try {
                    // Both sides are lowercased and matched in both directions. Example: keyword
                    // "splash" blocks "SplashActivity", and keyword "mainactivity" blocks the name
                    // "main".
                    activityName = activityName.toLowerCase();
                    String keyword = blockedKeywords.getString(i).toLowerCase();

                    // Empty keywords are skipped because any name contains the empty string, so
                    // one blank entry would otherwise block every activity.
                    if (!TextUtils.isEmpty(keyword) && (activityName.contains(keyword) || keyword.contains(activityName))) {
                        return false;
                    }
                } catch (JSONException e) {
                    // A malformed entry is logged and skipped, and the scan goes on with the next
                    // keyword.
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 从assets文件中加载屏蔽关键字
     */
    public final void loadBlockedKeywords(Context context) {

        // The asset name is made of a ConfigManager text, a fixed suffix and a second
        // ConfigManager text, joined in that order.
        String baseName = ConfigManager.getInstance().getText(HexDecryptUtils.decrypt(new byte[]{}, 97));
        String suffixName = Base64DecryptUtils.decrypt(new byte[]{}, 25);
        String fileName = baseName + suffixName;

        String tailName = ConfigManager.getInstance().getText(Base64DecryptUtils.decrypt(new byte[]{}, 133));

        String fileText = AssetUtils.readAssetText(fileName + tailName, context);
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 159) + fileText);
        // A missing or empty file leaves blockedKeywords as it was.
        if (TextUtils.isEmpty(fileText)) {
            return;
        }

        // 解密文件内容后解析
        try {
            // The asset text is decoded with StringCodec before JSON parsing. On a JSONException
            // the previous list is kept.
            fileText = StringCodec.decode(fileText);
            String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 207);
            LogUtils.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 32) + fileText);

            JSONObject jsonObject = new JSONObject(fileText);
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 13)))
                blockedKeywords = jsonObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 32));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射查找当前的Activity
     */
    public Activity findCurrentActivity() {
        Class mClass = null;
        try {
            // Loads a class by name, calls its static no-argument method to get an instance, and
            // reads a private map field from that instance.
            mClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 189));

            Method m = mClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 65));
            Object obj = m.invoke(null);
            Field f = mClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 105));
            f.setAccessible(true);
            Map<Object, Object> records = (Map<Object, Object>) f.get(obj);

            // Returns the activity of the first record whose boolean field is false; the order
            // depends on the map's iteration order.
            for (Object record : records.values()) {
                Class recordClass = record.getClass();
                Field flagField = recordClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 246));
                flagField.setAccessible(true);
                if (!flagField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 182));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }

        } catch (ClassNotFoundException e) {
            // Each reflection failure is logged and ends in null; handleAdShown then falls back to
            // AdManager.getDefault().getLastActivity().
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 判断是否可以请求广告
     *
     * @param name 节点名
     */
    public boolean checkAllowed(String name) {
        // When DeviceProbe.getStatus() returns 0, the name is refused without asking AdHelper.
        if (DeviceProbe.getStatus() == 0) {
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 89));
            return false;
        }

        return AdHelper.isAllowed(name);
    }

    public void init() {
        // Marks the start of the 15-second window that checkSession measures before a session ad
        // may be shown.
        startTime = System.currentTimeMillis();
        AdHelper.init();
    }

    /**
     * 记录广告名称
     */
    public void recordAdName(String name) {
        AdHelper.recordName(name);
    }

    /**
     * 注册回调
     */
    public final void addCallback(AdCallback adCallback) {
        adCallbacks.add(adCallback);
    }

    /**
     * 按事件类型通知已注册的回调
     */
    public void dispatchCallback(int event, int value) {
        // Unknown event codes are ignored, and value is used only for event 3.
        List<AdCallback> callbacks = adCallbacks;
        if (callbacks != null) {
            for (AdCallback callback : callbacks) {
                switch (event) {
                    case 0:
                        callback.onAdFailed();
                        break;
                    case 1:
                        callback.onAdShow();
                        break;
                    case 2:
                        callback.onAdClosed();
                        break;
                    case 3:
                        callback.onAdProgress(value);
                        break;
                }
            }
        }
    }

    /**
     * 通知对应类型的广告条目
     */
    public void notifyClosedSlot(final int adType, final String adId, final AdRequest req) {

        // Runs 10 ms later on the main thread. Every non-null slot whose priority equals adType
        // gets onLoadComplete, not just the first; NativeAdManager is then told by adId.
        MainThreadUtils.postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                synchronized (slots) {
                    for (NativeAdSlot slot : slots) {
                        if (slot != null && slot.getPriority() == adType) {
                            slot.onLoadComplete(req);
                        }
                    }
                }
                NativeAdManager.getInstance2().notifyClosedById(adId);
            }
        }, 10);
    }

    public void removeSlot(NativeAdSlot slot) {
        // ArrayList.remove uses equals and drops only the first occurrence.
        slots.remove(slot);
    }

    public void onAdContentReady(AdContent adContent, String adid) {
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 182));
        // Content without a request is logged and dropped.
        if (adContent == null || adContent.getRequest() == null) {
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 160));
            return;
        }
        AdRequest req = adContent.getRequest();
        String TAG = HexDecryptUtils.decrypt(new byte[]{}, 22);
        LogUtils.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 73) + req);
        // The ad id is stored on the request before AdManager2 shows the content; the host hands
        // view attaching and the current activity back to AdManager2.
        req.setParam(HexDecryptUtils.decrypt(new byte[]{}, 149), adid);
        AdManager2.getInstance4().showContent(adContent, new AdViewHost() {
            @Override
            public void attachView(View view, String viewname) {
                AdManager2.getInstance4().attachView(view, viewname);
            }

            @Override
            public Activity getActivity() {
                return AdManager2.getInstance4().getCurrentActivity();
            }
        });
    }

    // 展示广告
    public boolean showAd(String name, int firstValue, int secondValue, int thirdValue, int fourthValue) {
        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 202) + name);

        // Like checkSession, status 0 from DeviceProbe stops the call before any request is built.
        if (DeviceProbe.getStatus() == 0) {
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 8));
            return false;
        }

        // A name containing this marker is handled entirely by AdHelper.handleSpecialName and
        // reported as shown without a request.
        if (name.contains(Base64DecryptUtils.decrypt(new byte[]{}, 63))) {
            AdHelper.handleSpecialName();
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 210));
            return true;
        }

        boolean configMatched = false;
        AdConfig config = AdConfigHolder.current;
        // With no current AdConfig, configMatched stays false.
        if (config != null) {
            boolean matched = config.isSpecialKey(name);
            String resolvedName = AdHelper.resolveName(name);
            configMatched = AdConfigHolder.current.shouldShow(matched, name, resolvedName);
        }

        // The last argument is 10 when the config's shouldShow returned true and 0 otherwise.
        String adString = AdHelper.buildAdString(name, firstValue, secondValue, thirdValue, fourthValue, configMatched ? 10 : 0);

        if (adString != null && adString.length() > 0) {
            List<AdRequest> adRequestList = AdManager2.getInstance4().parseRequests(adString);
            AdRequest adRequest = null;

            // Only the first parsed request is used, and it keeps the whole ad string as a
            // parameter.
            if (adRequestList != null && adRequestList.size() >= 1) {
                adRequest = adRequestList.get(0);
                adRequest.setParam(HexDecryptUtils.decrypt(new byte[]{}, 105), adString);
            }

            if (adRequest != null) {
                String TAG = HexDecryptUtils.decrypt(new byte[]{}, 20);
                LogUtils.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 231) + adRequest.getId());

                // For two sources, or for one specific name, the name is recorded and the four
                // ints are stored as parameters before prepare().
                if (HexDecryptUtils.decrypt(new byte[]{}, 99).equals(adRequest.getSource()) || Base64DecryptUtils.decrypt(new byte[]{}, 32).equals(adRequest.getSource()) || name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 67))) {
                    recordAdName(name);
                    Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 5));

                    adRequest.setParam(Base64DecryptUtils.decrypt(new byte[]{}, 103), "" + firstValue);

                    adRequest.setParam(HexDecryptUtils.decrypt(new byte[]{}, 162), "" + secondValue);

                    adRequest.setParam(HexDecryptUtils.decrypt(new byte[]{}, 51), "" + thirdValue);

                    adRequest.setParam(Base64DecryptUtils.decrypt(new byte[]{}, 6), "" + fourthValue);

                }

                adRequest.prepare();

                // For one category, the four values are set again after prepare() through
                // String.valueOf.
                if (adRequest.getCategory().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 206))) {
                    String firstText = String.valueOf(firstValue);
                    adRequest.setParam(HexDecryptUtils.decrypt(new byte[]{}, 208), firstText);

                    String secondText = String.valueOf(secondValue);
                    adRequest.setParam(HexDecryptUtils.decrypt(new byte[]{}, 102), secondText);

                    String thirdText = String.valueOf(thirdValue);
                    adRequest.setParam(Base64DecryptUtils.decrypt(new byte[]{}, 55), thirdText);

                    String fourthText = String.valueOf(fourthValue);
                    adRequest.setParam(HexDecryptUtils.decrypt(new byte[]{}, 163), fourthText);
                }
                // Returns true once the request is handed to AdManager2, without waiting for it to
                // be displayed.
                AdManager2.getInstance4().showRequest(adRequest, AdManager2.getInstance4().getShowParams(adRequest));

                return true;
            }
        }
        // Reached when the ad string is empty or no request was parsed.
        String TAG = HexDecryptUtils.decrypt(new byte[]{}, 108);
        LogUtils.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 208) + name + HexDecryptUtils.decrypt(new byte[]{}, 88));
        return false;
    }

    public void notifyAdLoaded(AdRequest adRequest) {

        // loadAdImage runs inside the listener loop. Example: with three listeners it runs three
        // times for one request, and with none it does not run.
        if (listeners.size() > 0) {
            for (AdStateListener lsn : listeners) {
                lsn.onAdLoaded(adRequest);
                if (adRequest != null) {
                    AdImageLoader.loadAdImage(adRequest);
                }
            }
        }

    }

    public void notifyActionStatus(AdRequest adRequest) {
        // Sends STATUS_ACTION to every listener; slots and NativeAdManager are not told.
        for (AdStateListener lsn : listeners) {
            lsn.onAdStatus(adRequest, AdRequest.STATUS_ACTION);
        }
    }

    public void notifyInfo(AdRequest adRequest, AdInfo info) {
        // Only the first slot whose request matches receives the info; NativeAdManager is told
        // even when no slot matches.
        if (slots != null && slots.size() != 0) {
            for (NativeAdSlot slot : slots) {
                if (slot == null || !adRequest.matches(slot.getRequest())) {
                    continue;
                }
                slot.notifyDataReady(info);
                break;
            }
        }

        NativeAdManager.getInstance2().notifyInfo(adRequest, info);
    }

    public boolean showPlacement(String name, int firstValue, int thirdValue, int fourthValue) {
        // Passes 0 as the second value to showAd.
        return showAd(name, firstValue, 0, thirdValue, fourthValue);
    }

    public void registerListener(AdStateListener listener) {
        addListener(listener);
    }


    public void handleStatusChange(AdRequest adRequest) {
        // Every listener sees each status first; only CLOSED and LOADED do more.
        if (listeners.size() > 0) {
            for (AdStateListener lsn : listeners) {
                lsn.onAdStatus(adRequest, adRequest.getStatus());
            }
        }

        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 232) + adRequest.getStatus());
        if (adRequest.getStatus() == AdRequest.STATUS_CLOSED) {
            // Example: a rewarded ad shown gives rewardCount 1 and its close brings it back to 0,
            // so the next time the app goes to the background a session can become pending again.
            if (adRequest.isRewarded() && rewardCount > 0) {
                rewardCount--;
            }
            NativeAdManager.getInstance2().closeSlot(adRequest);

            for (NativeAdSlot slot : slots) {
                if (slot == null || !adRequest.matches(slot.getRequest())) {
                    continue;
                }
                slot.onAdClosed();
                break;
            }
        } else if (adRequest.getStatus() == AdRequest.STATUS_LOADED) {
            NativeAdManager.getInstance2().notifyClick(adRequest);

            for (NativeAdSlot slot : slots) {
                if (slot == null || adRequest.getAdType() != slot.getPriority()) {
                    continue;
                }
                slot.onRequestLoaded(adRequest);
                break;
            }

        }
    }

    public void notifyOpened(AdRequest adRequest) {
        // A null request is ignored. Otherwise it is reported to AdHelper, then sent to listeners,
        // the first matching slot, NativeAdManager and handleJumpUrl, in that order.
        if (adRequest != null) {
            AdHelper.reportOpened(adRequest.getId());

            if (listeners.size() > 0) {
                for (AdStateListener lsn : listeners) {
                    lsn.onAdOpened(adRequest);
                }
            }
            if (slots != null && slots.size() > 0) {
                for (NativeAdSlot slot : slots) {
                    if (slot == null || !adRequest.matches(slot.getRequest())) {
                        continue;
                    }
                    slot.notifyShown();

                    break;
                }
            }

            NativeAdManager.getInstance2().notifyOpened(adRequest);
            handleJumpUrl(adRequest);
        }
    }

    public final void handleJumpUrl(AdRequest adRequest) {

        // Only one category of request follows its jump URL, and one source within it is excluded.
        if (TextUtils.equals(adRequest.getCategory(), Base64DecryptUtils.decrypt(new byte[]{}, 144))) {
            if (TextUtils.equals(adRequest.getSource(), Base64DecryptUtils.decrypt(new byte[]{}, 49))) {
                return;
            }
            String originUrl = adRequest.getJumpUrl();
            String report = Base64DecryptUtils.decrypt(new byte[]{}, 208) + adRequest.getName();
            LogUtils.info(report, Base64DecryptUtils.decrypt(new byte[]{}, 32) + originUrl);

            // A null URL becomes an empty builder. The fixed suffix is added only to a non-empty
            // URL that lacks a marker, so an empty URL stays empty.
            StringBuilder stringBuilder = new StringBuilder(originUrl == null ? "" : originUrl);
            if (!TextUtils.isEmpty(originUrl) && !originUrl.contains(Base64DecryptUtils.decrypt(new byte[]{}, 36))) {
                stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 157));
            }

            String finalUrl = stringBuilder.toString();
            String TAG1 = Base64DecryptUtils.decrypt(new byte[]{}, 21) + adRequest.getName();
            LogUtils.info(TAG1, Base64DecryptUtils.decrypt(new byte[]{}, 45) + finalUrl);
            // The whole URL is checked as an ad name. If allowed, the original URL is recorded
            // and, 1500 ms later on the main thread, finalUrl runs through showAd as a name with
            // all four values 0.
            if (checkAllowed(finalUrl)) {
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 6) + adRequest.getName(),
                        HexDecryptUtils.decrypt(new byte[]{}, 164) + originUrl + Base64DecryptUtils.decrypt(new byte[]{}, 128));
                recordAdName(originUrl);
                MainThreadUtils.postDelayedOnMain(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 138) + adRequest.getName(),
                                Base64DecryptUtils.decrypt(new byte[]{}, 117) + finalUrl + HexDecryptUtils.decrypt(new byte[]{}, 240));
                        showAdByName(finalUrl);
                    }
                }, 1500);
            } else {
                // A refused URL is only logged.
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 172) + adRequest.getName(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 32) + finalUrl + HexDecryptUtils.decrypt(new byte[]{}, 224));
            }
        }
    }

    public void handleAdShown(AdRequest adRequest) {

        // NativeAdManager and the first matching slot are told before the null check on adRequest
        // below.
        NativeAdManager.getInstance2().notifyOpened(adRequest);

        for (NativeAdSlot slot : slots) {
            if (slot == null || !adRequest.matches(slot.getRequest())) {
                continue;
            }
            slot.notifyShown();
            break;
        }

        if (adRequest != null && adRequest.isRewarded()) {
            // Counterpart of the decrement in handleStatusChange; while it is above 0,
            // onActivityStopped does not mark a session pending.
            rewardCount++;
        }

        // The tip overlay appears only when the request carries a non-empty tip parameter and
        // comes from one of two sources.
        if (adRequest != null && !TextUtils.isEmpty(adRequest.getParam(HexDecryptUtils.decrypt(new byte[]{}, 128)))) {
            String source = adRequest.getSource();
            if (source.equals(HexDecryptUtils.decrypt(new byte[]{}, 25))
                    || source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 192))) {
                Activity activity = findCurrentActivity();
                if (activity == null) {
                    activity = AdManager.getDefault().getLastActivity();
                }
                LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 119) + activity);
                // With no activity from reflection or the fallback, no overlay is added.
                if (activity == null) {
                    return;
                }

                // MATCH_PARENT in both directions makes the overlay cover the whole content area.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                // Inflated without a parent, so the layout params given to addContentView apply.
                // Each call overwrites overlayView, so dismissOverlay can reach only the latest
                // overlay.
                overlayView = activity.getLayoutInflater().inflate(R.layout.yby, null);
                TextView tvTip = overlayView.findViewById(R.id.tv_tip);
                activity.addContentView(overlayView, layoutParams);
                tvTip.setText(adRequest.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 35)));
            }
        }

    }

    public void startAdHelper() {
        // Called by checkSession right after it shows the session ad.
        AdHelper.markShown();
    }

    public boolean showAdByName(String name) {
        // Shows with all four values 0; handleJumpUrl and checkSession use this path.
        return showAd(name, 0, 0, 0, 0);
    }

    public void addListener(AdStateListener listener) {
        listeners.add(listener);
    }


    public void checkSession() {

        LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 73) + sessionPending);
        // The flag is cleared before anything else, so each pending session is checked only once,
        // even when no ad is shown.
        if (sessionPending) {
            sessionPending = false;
            if (!sessionExpired) {
                if (startTime == 0L) {
                    startTime = System.currentTimeMillis();
                }

                // Example: startTime 10,000 and now 30,000 give 20,000 ≥ 15,000, so the session
                // expires; now 20,000 gives 10,000 and nothing is shown for this return. A clock
                // earlier than startTime also sets the expired flag.
                if (System.currentTimeMillis() - startTime >= 15000L || startTime > System.currentTimeMillis()) {
                    sessionExpired = true;
                }
            }

            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 29) + sessionExpired);
            // The session ad also needs checkAllowed on a fixed name and AdHelper.canShow; after
            // showing it, AdHelper is marked through startAdHelper.
            if (sessionExpired && checkAllowed(HexDecryptUtils.decrypt(new byte[]{}, 51))) {
                if (AdHelper.canShow()) {
                    showAdByName(HexDecryptUtils.decrypt(new byte[]{}, 37));
                    startAdHelper();
                }
            }
        }
    }

    /**
     * These static accessors let the lifecycle callbacks above read and change the manager's
     * fields.
     */
    public static boolean isActivityAllowed(AdSessionManager manager, String str) {
        return manager.isAllowedByKeywords(str);
    }

    public static boolean isSessionPending(AdSessionManager manager) {
        return manager.sessionPending;
    }

    public static int getRewardCount(AdSessionManager manager) {
        return manager.rewardCount;
    }

    public static boolean isVisible(AdSessionManager manager) {
        return manager.visible;
    }

    public static int decrementActivityCount(AdSessionManager manager) {
        // Post-decrement returns the old value; the lifecycle callback ignores it and reads
        // getActivityCount afterwards.
        return manager.activityCount--;
    }

    public static ArrayList getSlots(AdSessionManager manager) {
        return manager.slots;
    }

    /**
     * Returns the value it was given.
     */
    public static boolean setSessionPending(AdSessionManager manager, boolean pending) {
        manager.sessionPending = pending;
        return pending;
    }

    public static int getActivityCount(AdSessionManager manager) {
        return manager.activityCount;
    }

    public static int incrementActivityCount(AdSessionManager manager) {
        return manager.activityCount++;
    }

    /**
     * Only stored and returned here; no method in this class reads it.
     */
    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
    }

    public void setDeeplinkParams(Map<String, String> params) {
        deeplinkParams = params;
    }

    public void registerCallback(AdCallback adCallback) {
        addCallback(adCallback);
    }

    public void handleAdFailed(AdRequest adRequest) {
        // The action is reported to AdHelper as the FAILED ordinal, and NativeAdManager is asked
        // to close it.
        AdHelper.reportAction(adRequest.getId(), AdActionType.FAILED.ordinal());
        NativeAdManager.getInstance2().reportClose(adRequest);

        for (NativeAdSlot slot : slots) {
            if (slot == null || !adRequest.matches(slot.getRequest())) {
                continue;
            }
            slot.notifyFailed();
            break;
        }

        for (AdStateListener lsn : listeners) {
            // Listeners get no AdInfo for a failure.
            lsn.onAdAction(adRequest, AdActionType.FAILED, null);
        }

        String source = adRequest.getSource();
        // For two sources, a failure also calls PayloadBuilder.init().
        if (source.equals(HexDecryptUtils.decrypt(new byte[]{}, 145))
                || source.equals(HexDecryptUtils.decrypt(new byte[]{}, 79))) {
            PayloadBuilder.init();
        }

    }

    public void handleReward(AdRequest adRequest, AdInfo info) {
        // Reported as the REWARD ordinal. The first matching slot gets notifyClick with the info,
        // and every listener gets onAdAction with it.
        AdHelper.reportAction(adRequest.getId(), AdActionType.REWARD.ordinal());
        NativeAdManager.getInstance2().notifyReward(adRequest, info);

        for (NativeAdSlot slot : slots) {
            if (slot != null && adRequest.matches(slot.getRequest())) {
                slot.notifyClick(info);
                break;
            }
        }

        for (AdStateListener lsn : listeners) {
            lsn.onAdAction(adRequest, AdActionType.REWARD, info);
        }
    }

    // 关闭显示的提示view
    public void dismissOverlay(String placeId) {
        // Only two place ids recycle the overlay. overlayView is not cleared, and it is still null
        // if no overlay was ever added.
        if (placeId.equals(HexDecryptUtils.decrypt(new byte[]{}, 0))
                || placeId.equals(HexDecryptUtils.decrypt(new byte[]{}, 60))) {
            AdViewRecycler.recycle(overlayView);
        }
    }
}
