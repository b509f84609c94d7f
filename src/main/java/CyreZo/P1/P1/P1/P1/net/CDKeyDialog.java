/*
 * Queues ad requests and runs a limited number at once on a shared executor. Each server response
 * becomes either a list of ad info objects or an error result, and that outcome goes to the
 * request's adInfo holder. enqueue either starts a request by adding it to mainHandler or parks it
 * in adContainer. requestAd makes the call off-thread and, in its finally block, calls release,
 * which drops the finished request and starts the next waiting one. Both deques are shared state,
 * changed under the instance lock through the synchronized enqueue and release.
 */
package CyreZo.P1.P1.P1.P1.net;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import CyreZo.P1.P1.P1.P1.net.api.BaseResponse;
import CyreZo.P1.P1.P1.P1.net.model.AdRequest;
import CyreZo.P1.P1.P1.P1.net.model.CDKeyRequest;
import CyreZo.P1.P1.P1.P1.util.AppContextHolder;
import CyreZo.P1.P1.P1.P1.util.AutoExecutor;
import CyreZo.P1.P1.P1.P1.util.Logger3;
import CyreZo.P1.P1.P1.P1.util.result.AdResult;

public class CDKeyDialog {
    /**
     * Requests waiting for a free slot, taken first-in first-out by release through poll.
     */
    public final Deque<AdRequest> adContainer = new ArrayDeque<>();
    /**
     * Requests currently running; its size is what enqueue compares against the limit of 10.
     */
    public final Deque<AdRequest> mainHandler = new ArrayDeque<>();

    /**
     * Static bridges used from the anonymous Runnable; each only forwards to the matching instance
     * method.
     */
    public static void releaseRequest(CDKeyDialog dialog, AdRequest request) {
        dialog.release(request);
    }

    public static List adInfoHolder(CDKeyDialog dialog, CDKeyRequest data) {
        return dialog.parseAds(data);
    }

    public static String adContainer(CDKeyDialog dialog, String appId, String message) {
        return dialog.buildErrorMessage(appId, message);
    }

    // At most 10 requests run at once; the rest wait in adContainer.
    public synchronized void enqueue(AdRequest request) {
        // The size check and the add happen under one lock, so two concurrent callers cannot both
        // take the last free slot.
        if (mainHandler.size() < 10) {
            mainHandler.add(request);
            // requestAd only submits work and returns, so the lock is not held during the network
            // call.
            requestAd(request);
        } else {
            adContainer.add(request);
        }
    }

    public final void requestAd(final AdRequest appContext) {
        // Runs on the shared executor, so the adInfo callbacks are invoked on a worker thread, not
        // the caller's.
        AutoExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseResponse<CDKeyRequest> response = ActivityChecker.client()
                            .request(AppContextHolder.getContext(), appContext);
                    // Success needs a response, its success flag and loaded data; anything else
                    // goes to the error branch.
                    if (response != null && response.isSuccess() && response.getData().isLoaded()) {
                        List list = adInfoHolder(CDKeyDialog.this, response.getData());
                        appContext.adInfo.a(list);
                    } else {
                        AdResult AdResult = new AdResult();
                        String tag;
                        String logMessage;
                        if (response != null) {
                            // There are three error cases: data with a nonzero code, a response
                            // without one (its result value becomes the code), or no response
                            // (AdResult keeps its default code).
                            if (response.getData() != null && response.getData().getCode() != 0) {
                                int code = response.getData().getCode();
                                String errorMsg = response.getData().getMessage();
                                // Server code 300255 is reported as 2002 with a message built from
                                // the request's appId and message. Any other code passes through,
                                // so 40001 stays 40001 with the server's message.
                                if (code == 300255) {
                                    AdResult.setCode(2002);
                                    errorMsg = adContainer(CDKeyDialog.this, appContext.appId, appContext.message);
                                } else {
                                    AdResult.setCode(code);
                                }
                                AdResult.setMessage(errorMsg);
                                tag = Base64DecryptUtils.decrypt(new byte[]{}, 18);
                                logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 192) + code;
                            } else {
                                AdResult.setCode(response.getResult().value());
                                tag = Base64DecryptUtils.decrypt(new byte[]{}, 199);
                                logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 136) + AdResult.getCode();
                            }
                        } else {
                            tag = Base64DecryptUtils.decrypt(new byte[]{}, 251);
                            logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 71) + AdResult.getCode();
                        }
                        Logger3.info(tag, logMessage);
                        appContext.adInfo.addResult(AdResult);
                    }
                } catch (Exception e) {
                    AdResult errorResult = new AdResult();
                    errorResult.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 200));
                    appContext.adInfo.addResult(errorResult);
                    Logger3.error(HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 224), e);
                } finally {
                    // Frees the slot and starts the next queued request whatever the outcome;
                    // without it, ten failed requests would leave no slot free.
                    releaseRequest(CDKeyDialog.this, appContext);
                }
            }
        });
    }

    public final List<BaseAdInfo> parseAds(CDKeyRequest ads) {
        List<BaseAdInfo> list = new ArrayList<>();
        // A null or not-loaded response gives an empty list, never null.
        if (ads != null && ads.isLoaded()) {
            JSONArray array = ads.getAdList();
            JSONObject object = ads.getAdConfig();
            // Elements are parsed one by one; an element that raises JSONException is logged and
            // skipped, so the list can be shorter than the array.
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    BaseAdInfo adInfo = GsonHolder.b().fromJson(obj.toString(), BaseAdInfo.class);
                    // 处理刷新频率
                    applyConfig(object, adInfo);
                    list.add(adInfo);
                } catch (JSONException e) {
                    Logger3.error(HexDecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 132), e);
                }
            }
        }
        return list;
    }

    public final void applyConfig(JSONObject object, BaseAdInfo adInfo) {
        if (object != null && adInfo != null) {
            try {
                // optLong and optInt return 0 for a missing or non-numeric key, so absent config
                // sets both values to 0.
                long refreshInterval = object.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 30));
                int circulationMaxTime = object.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 169));
                adInfo.setRefreshInterval(refreshInterval);
                adInfo.setCirculationMaxTime(circulationMaxTime);
            } catch (Exception e) {
                Logger3.error(Base64DecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 72), e);
            }
        }
    }

    public final synchronized void release(AdRequest appContext) {
        // Removing a request that is not present changes nothing, but a waiting request is still
        // started.
        mainHandler.remove(appContext);
        // Only one waiting request starts per release: one leaves and one enters, so no more than
        // 10 run.
        if (adContainer.size() > 0) {
            AdRequest request = adContainer.poll();
            mainHandler.add(request);
            requestAd(request);
        }
    }

    public final String buildErrorMessage(String peekAdRequest1, String msg) {
        // msg is matched against "0" and "1", each embedding appId between fixed text; a null or
        // other msg gets the fixed default text.
        if (TextUtils.equals(msg, String.valueOf(0))) {
            return HexDecryptUtils.decrypt(new byte[]{}, 147) + peekAdRequest1 + Base64DecryptUtils.decrypt(new byte[]{}, 101);
        }
        if (TextUtils.equals(msg, String.valueOf(1))) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 248) + peekAdRequest1
                    + HexDecryptUtils.decrypt(new byte[]{}, 228);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 41);
    }
}
