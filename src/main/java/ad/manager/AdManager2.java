/*
 * Keeps every AdRequest parsed from an ad string in a map by id, and routes loading and showing by
 * ad type to the reward video, interstitial or splash managers. showRequest uses a loaded request
 * of the same position when there is one; otherwise it records the id in showWhenLoaded and loads,
 * and onAdStatus shows the request once a LOADED status arrives for that id. The lifecycle methods
 * keep a weak reference to the current activity, and createCallback gives the managers a host that
 * attaches views to that activity's content frame. CLOSED statuses and removeKey take requests out
 * of the map.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.adhelper.AdHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ad.banner.mediation.FullScreenAdController;
import ad.banner.mediation.RewardVideoManager;
import ad.banner.mediation.SplashAdManager;
import ads.sdk.wrapper.AdManager;
import app.ads.view.AdContent;
import app.sdk.ad.manager.AdActionType;
import app.sdk.ad.manager.AdSessionManager;
import app.util.LogUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The ad core under the placement dispatcher: turns a position's ad string into requests, keeps them by id,
 * loads and shows them through the mediation layer by ad type, and knows the activity ads are shown over.
 */
public class AdManager2 implements AdSessionManager.AdStateListener {
    private static final String TAG = "AdManager2";
    private static AdManager2 instance;

    private Application application;
    /**
     * Weak so that a destroyed activity is not kept alive; it starts empty.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Every access in this class holds the map's own lock.
     */
    private final Map<Integer, AdRequest> requests = new HashMap<>();
    private final Set<Integer> showWhenLoaded = new HashSet<>();
    private final RewardVideoManager rewardVideos = new RewardVideoManager();
    private final FullScreenAdController interstitials = new FullScreenAdController();

    /**
     * The first call also registers the instance as a listener of AdSessionManager; this happens
     * only once, because the instance is created only once.
     */
    public static synchronized AdManager2 getInstance4() {
        if (instance == null) {
            instance = new AdManager2();
            AdSessionManager.getInstance().addListener(instance);
        }
        return instance;
    }

    public static AdManager2 getInstance() {
        return getInstance4();
    }

    public void applicationOnCreate(Application app) {
        application = app;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
    }

    public Application getApplication() {
        // Falls back to the wrapper's application when neither application callback has run.
        return application != null ? application : AdManager.getDefault().getApplication();
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        // Cleared only when the destroyed activity is the one held, so an activity resumed in the
        // meantime is kept.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    /** The activity handed in by the lifecycle, else the SDK's current one. */
    public Activity getCurrentActivity() {
        Activity activity = currentActivity.get();
        return activity != null ? activity : AdManager.getDefault().getActivity();
    }

    /** The ad string is one entry (a JSON object) or several (a JSON array). */
    public List<AdRequest> parseRequests(String adString) {
        List<AdRequest> list = new ArrayList<>();
        try {
            // nextValue accepts either an object or an array, and a single object is wrapped in a
            // one-element array, so "{...}" and "[{...}]" give the same list.
            Object value = new org.json.JSONTokener(adString).nextValue();
            JSONArray entries = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            for (int i = 0; i < entries.length(); i++) {
                // Each entry gets a fresh id and is registered at once. If a later entry is not an
                // object, the earlier entries stay registered and are returned, and that entry and
                // the rest are skipped.
                AdRequest request = new AdRequest(entries.getJSONObject(i));
                synchronized (requests) {
                    requests.put(request.getId(), request);
                }
                list.add(request);
            }
        } catch (JSONException | ClassCastException e) {
            LogUtils.warn(TAG, "bad ad string " + adString);
        }
        return list;
    }

    public AdRequest getRequest(int id) {
        synchronized (requests) {
            return requests.get(id);
        }
    }

    /** A loaded request for the position, if any. */
    public AdRequest findLoaded(String name) {
        synchronized (requests) {
            for (AdRequest request : requests.values()) {
                // HashMap order decides which request is returned when several at the position are
                // loaded.
                if (request.getName().equals(name) && request.getStatus() == AdRequest.STATUS_LOADED) {
                    return request;
                }
            }
        }
        return null;
    }

    /**
     * Reads the ad positions again from the ad config server that the setting ad.config.url names (none built in),
     * then loads an ad for each position.
     */
    public void updateConfig() {
        // With the property unset, the default "" makes the method return without doing anything.
        final String url = System.getProperty("ad.config.url", "");
        if (url.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking network call runs on a new thread, and try-with-resources closes
                // the response.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    final String json = response.body().string();
                    // The config is applied and preloads start on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AdHelper.applyConfig(json);
                            for (String name : AdHelper.positionNames()) {
                                preload(name);
                            }
                        }
                    });
                } catch (IOException e) {
                    LogUtils.warn(TAG, "ad config not read: " + e);
                }
            }
        }).start();
    }

    /** Loads an ad for the position unless one is loaded. */
    public void preload(String name) {
        String adString = AdHelper.buildAdString(name, 0, 0, 0, 0, 0);
        // Nothing is loaded when the helper gives no ad string or when a request at the position
        // is already loaded.
        if (adString != null && findLoaded(name) == null) {
            for (AdRequest request : parseRequests(adString)) {
                requestAd(request);
            }
        }
    }

    /** Closes the ads shown at the position. */
    public void closeAd(String name) {
        List<AdRequest> shown = new ArrayList<>();
        // Requests are collected under the lock and closed after it is released, so the calls
        // below run without holding it.
        synchronized (requests) {
            for (AdRequest request : requests.values()) {
                if (request.getName().equals(name) && request.getStatus() == AdRequest.STATUS_SHOWN) {
                    shown.add(request);
                }
            }
        }
        for (AdRequest request : shown) {
            // Both managers are asked whatever the ad type is.
            rewardVideos.destroyAd(request);
            interstitials.removeAd(request);
            request.finish();
        }
    }

    public void removeKey(String key) {
        synchronized (requests) {
            // The key is the id as decimal text, as getKey gives it; "7" removes request 7.
            requests.remove(Integer.valueOf(key));
        }
    }

    /** The native ad data loaded for the request, if any. */
    public AdContent getAdResult(AdRequest request) {
        return (AdContent) NativeAdBridge.getInstance().getNativeDataById(request.getId());
    }

    public AdContent findContent(String adId) {
        return null;
    }

    /** Loads the request's ad through the mediation layer. */
    public void requestAd(AdRequest request) {
        switch (request.getAdType()) {
            case AdRequest.TYPE_REWARD:
                rewardVideos.loadAd(request);
                break;
            case AdRequest.TYPE_INTERSTITIAL:
                interstitials.loadAd(request);
                break;
            case AdRequest.TYPE_SPLASH:
                // a splash loads as it shows
                break;
            default:
                request.reportLoadFailure("load", "no mediation for type " + request.getAdType(), "", "");
                break;
        }
    }

    public Map<String, String> getShowParams(AdRequest request) {
        Map<String, String> params = new HashMap<>();
        params.put("name", request.getName());
        return params;
    }

    /** Shows the request, using a loaded ad of the same position when there is one, else loading first. */
    public void showRequest(AdRequest request, Map<String, String> params) {
        if (request.getAdType() == AdRequest.TYPE_SPLASH) {
            // A splash skips the loaded lookup and goes straight to SplashAdManager, which loads
            // it and shows it.
            request.toShow = true;
            SplashAdManager.getInstance().load(request, createCallback(request));
            return;
        }
        // If request 9 is still pending but request 4 at the same position is loaded, request 4 is
        // the one shown.
        AdRequest loaded = request.getStatus() == AdRequest.STATUS_LOADED ? request : findLoaded(request.getName());
        if (loaded == null) {
            request.toShow = true;
            // The id is remembered so that onAdStatus shows this request when it reports LOADED.
            showWhenLoaded.add(request.getId());
            requestAd(request);
            return;
        }
        loaded.toShow = true;
        switch (loaded.getAdType()) {
            case AdRequest.TYPE_REWARD:
                rewardVideos.showAd(loaded, createCallback(loaded));
                break;
            case AdRequest.TYPE_INTERSTITIAL:
                interstitials.showAd(loaded, createCallback(loaded));
                break;
            default:
                loaded.reportFailure("show", "no mediation for type " + loaded.getAdType(), "", "");
                break;
        }
    }

    public AdViewHost createCallback(final AdRequest request) {
        return new AdViewHost() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void attachView(View child, String uuid) {
                AdManager2.this.attachView(child, uuid);
            }
        };
    }

    public ViewGroup getContainerView(String name) {
        Activity activity = getCurrentActivity();
        // The name is ignored; the activity's content frame is used for every position.
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public void attachView(View view, String name) {
        ViewGroup container = getContainerView(name);
        // A view that already has a parent is skipped, so attaching an on-screen view again does
        // nothing; an attached view fills the container.
        if (container != null && view.getParent() == null) {
            container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void showContent(AdContent content, AdViewHost host) {
        View view = content.getAdView();
        if (view != null) {
            host.attachView(view, content.getRequest().getName());
        }
    }

    @Override
    public void onAdLoaded(AdRequest req) {
    }

    @Override
    public void onAdAction(AdRequest req, AdActionType type, AdInfo info) {
        // Any action on a request cancels its pending show.
        showWhenLoaded.remove(req.getId());
    }

    @Override
    public void onAdOpened(AdRequest req) {
    }

    @Override
    public void onAdStatus(AdRequest request, int status) {
        // remove returns true only for ids waiting to be shown, so each waiting request is shown
        // once, and a preloaded request is not shown when it loads.
        if (status == AdRequest.STATUS_LOADED && showWhenLoaded.remove(request.getId())) {
            showRequest(request, getShowParams(request));
        } else if (status == AdRequest.STATUS_CLOSED) {
            synchronized (requests) {
                requests.remove(request.getId());
            }
        }
    }
}
