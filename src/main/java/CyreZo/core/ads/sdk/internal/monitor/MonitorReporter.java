/*
 * Reports ad events off the calling thread: reportAsync builds an action for the slot, attaches
 * the ad's monitor URLs picked by event type, and passes the action to onReported. Click monitor
 * URLs go through buildUrls, which rewrites a JSON query parameter in each URL with touch
 * coordinates from the ActivityChecker. View, video start, pause and finish URLs are attached
 * unchanged. The report shortcut passes no checker, so click events sent through it attach no
 * monitors.
 */
package CyreZo.core.ads.sdk.internal.monitor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import CyreZo.core.ads.sdk.internal.util.AdTaskExecutor;
import CyreZo.core.ads.sdk.internal.util.Logger3;
import CyreZo.core.ads.sdk.internal.util.display.DimensionUtils;
import CyreZo.core.ads.sdk.internal.util.net.UrlUtils;

public class MonitorReporter<T extends BaseAdInfo> extends CDKeyDialog {
    public MonitorReporter(Context appContext, String slotId) {
        super(appContext, slotId);
    }

    public void report(final AdEvent event, final T info) {
        // A null checker here makes buildUrls return null for clicks, so only non-click events get
        // monitor URLs through this path.
        reportAsync(event, info, null);
    }

    public final List<String> buildUrls(ActivityChecker checker, List<String> originalList) {
        // Returning null, rather than an empty list, is handled the same way by addMonitors:
        // nothing is attached.
        if (checker == null || originalList == null) {
            return null;
        }
        List<String> newList = new ArrayList<>();
        for (int i = 0; i < originalList.size(); i++) {
            String url = originalList.get(i);
            // Empty entries are dropped, so the result keeps the input order but can be shorter
            // than the input.
            if (!TextUtils.isEmpty(url)) {
                url = rewriteUrl(url, checker);
                newList.add(url);
            }
        }
        return newList;
    }

    public void addMonitors(AdAction action, AdEvent event, ActivityChecker checker, T info) {
        // Without ad info there are no URL lists to read, so the action is left as built.
        if (info == null) {
            return;
        }
        final String methodName;
        List<String> urls = null;
        // Only click URLs are rewritten; the other event types use the ad's lists as they are.
        if (event == AdEvent.CLICK) {
            methodName = HexDecryptUtils.decrypt(new byte[]{}, 179);
            urls = buildUrls(checker, info.getClickMonitorUrls());
        } else if (event == AdEvent.VIEW) {
            methodName = HexDecryptUtils.decrypt(new byte[]{}, 47);
            urls = info.getViewMonitorUrls();
        } else if (event == AdEvent.VIDEO_START) {
            methodName = Base64DecryptUtils.decrypt(new byte[]{}, 121);
            urls = info.getPlayMonitorUrls();
        } else if (event == AdEvent.VIDEO_PAUSE) {
            methodName = Base64DecryptUtils.decrypt(new byte[]{}, 238);
            urls = info.getStopMonitorUrls();
        } else if (event == AdEvent.VIDEO_FINISH) {
            methodName = Base64DecryptUtils.decrypt(new byte[]{}, 27);
            urls = info.getFinishMonitorUrls();
        } else {
            // Any other event leaves urls null, so nothing is logged or attached; methodName only
            // feeds the log line.
            methodName = "";
        }

        // Both null and empty lists skip logging and addAdMonitor.
        if (urls != null && urls.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 10) + methodName);
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 156) + GsonHolder.b().toJson(urls));
            Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 101), sb.toString());

            action.addAdMonitor(urls);
        }
    }

    public void reportAsync(final AdEvent event, final T info, final ActivityChecker checker) {
        AdTaskExecutor.appContext.execute(new Runnable() {
            @Override
            public void run() {
                // A null info gives a null passback, addMonitors then returns at once, and
                // onReported still receives the action.
                AdAction action = buildAdAction(slotId, event, checker, info != null ? info.getAdPassBack() : null);
                addMonitors(action, event, checker, info);
                onReported(action);
            }
        });
    }

    // Rewrites the JSON query parameter of the url, mapping each recognised value to a converted value of the checker.
    public final String rewriteUrl(String url, ActivityChecker checker) {
        String jsonValue = null;
        // A URL that fails to parse is treated like one without the parameter and is returned
        // unchanged.
        try {
            jsonValue = Uri.parse(url).getQueryParameter(Base64DecryptUtils.decrypt(new byte[]{}, 194));
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(jsonValue)) {
            return url;
        }
        LinkedHashMap<String, String> map = null;
        // Malformed JSON or a non-object value leaves map null, which also returns the original
        // URL.
        try {
            Gson gson = new Gson();
            map = gson.fromJson(jsonValue, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (map == null) {
            return url;
        }
        Map<String, String> newMap = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with an empty key or value are left out of the rewritten JSON, not copied
            // through.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            // Values that match no marker below are written as "-999"; for example an entry whose
            // value contains none of the markers ends up as the string "-999".
            int intValue = -999;
            // Checks run in this order and the first contained marker wins, so a value containing
            // several markers takes the earliest branch.
            if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 32))) {
                intValue = checker.downX;
                // Every coordinate is passed through DimensionUtils.convert with the app context
                // before it is written.
                intValue = DimensionUtils.convert(appContext, intValue);
            } else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 67))) {
                intValue = checker.downY;
                intValue = DimensionUtils.convert(appContext, intValue);
            } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 78))) {
                intValue = checker.upX;
                intValue = DimensionUtils.convert(appContext, intValue);
            } else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 116))) {
                intValue = checker.upY;
                intValue = DimensionUtils.convert(appContext, intValue);
            } else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 49))) {
                intValue = checker.downRawX;
                intValue = DimensionUtils.convert(appContext, intValue);
            } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 57))) {
                intValue = checker.downRawY;
                intValue = DimensionUtils.convert(appContext, intValue);
            } else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 221))) {
                intValue = checker.upRawX;
                intValue = DimensionUtils.convert(appContext, intValue);
            } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 160))) {
                intValue = checker.upRawY;
                intValue = DimensionUtils.convert(appContext, intValue);
            }
            // The LinkedHashMap keeps the original key order in the rewritten JSON.
            newMap.put(key, String.valueOf(intValue));
        }

        String newJsonValue = "";
        // The JSON is URL-encoded before it goes back into the query; if encoding throws,
        // newJsonValue keeps its initial value.
        try {
            String json = GsonHolder.b().toJson(newMap);
            newJsonValue = URLEncoder.encode(json, HexDecryptUtils.decrypt(new byte[]{}, 77));
        } catch (Exception e) {
        }
        // The parameter name used here comes from its own decrypt call, separate from the one used
        // to read the value at the top.
        return UrlUtils.replaceQueryParameter(url, Base64DecryptUtils.decrypt(new byte[]{}, 240), newJsonValue);
    }
}
