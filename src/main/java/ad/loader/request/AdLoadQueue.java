/*
 * Runs ad-load requests in the background while capping how many run at once, then turns each
 * response into ad info objects for the request's source. Callers hand work to submit, which
 * either starts a request or parks it in the waiting deque. Each started request runs on the
 * shared executor, calls the loader, then reports ads through onAdsLoaded or an AdError through
 * onSettingsLoaded. Its finally block goes through onRequestDone, which frees the running slot and
 * starts the oldest waiting request. Both deques are shared state, changed only inside the two
 * synchronized methods.
 */
package ad.loader.request;

import app.ads.util.SdkContext;
import app.ads.sdk.core.internal.util.AdLogger;
import app.ads.util.ThreadUtils;
import app.ad.error.AdError;
import model.JsonPayload;
import model.JsonResponse;
import network.Result;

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

public class AdLoadQueue {
    /**
     * First in, first out: add appends at the tail and poll in onRequestDone takes the head, so
     * waiting requests start in arrival order.
     */
    public final Deque<JsonPayload> waitingQueue = new ArrayDeque<>();
    /**
     * Its size is the count of requests in flight, which submit compares with the cap.
     */
    public final Deque<JsonPayload> runningQueue = new ArrayDeque<>();

    public static String formatTag(AdLoadQueue queue, String name, String extra) {
        return queue.buildTag(name, extra);
    }

    public static List parseAds(AdLoadQueue queue, JsonResponse body) {
        return queue.parseAdInfos(body);
    }

    public static void finishRequest(AdLoadQueue queue, JsonPayload payload) {
        queue.onRequestDone(payload);
    }

    /**
     * Gives an empty list for a null or invalid body. An item that throws JSONException is logged
     * and skipped, so the list can be shorter than the items array. Each ad gets its refresh
     * settings from the same data object.
     */
    public final List<BaseAdInfo> parseAdInfos(JsonResponse body) {
        List<BaseAdInfo> ads = new ArrayList<>();
        if (body != null && body.isValid()) {
            JSONArray items = body.getItems();
            JSONObject data = body.getData();
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject obj = items.getJSONObject(i);
                    BaseAdInfo adInfo = GsonHolder.b().fromJson(obj.toString(), BaseAdInfo.class);
                    applyRefreshConfig(data, adInfo);
                    ads.add(adInfo);
                } catch (JSONException e) {
                    AdLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 133),
                            HexDecryptUtils.decrypt(new byte[]{}, 247), e);
                }
            }
        }
        return ads;
    }

    /**
     * Swaps one finished request for one waiting request, so the running count never rises above
     * its cap. Being synchronized with submit keeps the size check and the add from racing.
     */
    public final synchronized void onRequestDone(JsonPayload payload) {
        runningQueue.remove(payload);
        if (waitingQueue.size() > 0) {
            JsonPayload next = waitingQueue.poll();
            runningQueue.add(next);
            executeRequest(next);
        }
    }

    /**
     * Does nothing when either argument is null. optLong and optInt return 0 for a missing key, so
     * such an ad gets an interval and a maximum time of 0.
     */
    public final void applyRefreshConfig(JSONObject data, BaseAdInfo adInfo) {
        if (data == null || adInfo == null) {
            return;
        }
        try {
            long queue = data.optLong(HexDecryptUtils.decrypt(new byte[]{}, 225));
            int defaultLoop = data.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 70));
            adInfo.setRefreshInterval(queue);
            adInfo.setCirculationMaxTime(defaultLoop);
        } catch (Exception e) {
            AdLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 203),
                    Base64DecryptUtils.decrypt(new byte[]{}, 144), e);
        }
    }

    /**
     * Only queues a task on the executor, so the caller's lock is held only briefly.
     */
    public final void executeRequest(final JsonPayload payload) {
        ThreadUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Result<JsonResponse> result = AdEvent2.getInstance().loadAds(SdkContext.getContext(), payload);
                    // Ads are parsed only when the result exists, reports success and carries a
                    // valid response. Every other outcome is turned into an AdError below.
                    if (result != null && result.isSuccess() && result.getValue().isValid()) {
                        List adInfos = AdLoadQueue.parseAds(AdLoadQueue.this, result.getValue());
                        payload.source.onAdsLoaded(adInfos);
                    } else {
                        String tag;
                        StringBuilder message = new StringBuilder();
                        AdError adError = new AdError();
                        if (result == null) {
                            tag = HexDecryptUtils.decrypt(new byte[]{}, 21);
                            message.append(Base64DecryptUtils.decrypt(new byte[]{}, 65));
                            // A null result keeps the AdError's default code, and that code goes
                            // into the log message.
                            message.append(adError.getErrorCode());
                        } else if (result.getValue() != null && result.getValue().getStatus() != 0) {
                            // This branch runs only when a response exists with a non-zero status.
                            // The status becomes the error code, except for the special case
                            // below.
                            int status = result.getValue().getStatus();
                            String error = result.getValue().getMessage();
                            // status 300255 is reported as error code 2002 with a message built from the request
                            if (status == 300255) {
                                adError.setErrorCode(2002);
                                error = AdLoadQueue.formatTag(AdLoadQueue.this, payload.name, payload.extra);
                            } else {
                                adError.setErrorCode(status);
                            }
                            adError.setErrorMessage(error);
                            tag = HexDecryptUtils.decrypt(new byte[]{}, 138);
                            message.append(HexDecryptUtils.decrypt(new byte[]{}, 175));
                            message.append(status);
                        } else {
                            // Any remaining case takes its code from the result's error value.
                            adError.setErrorCode(result.getError().value());
                            tag = Base64DecryptUtils.decrypt(new byte[]{}, 253);
                            message.append(HexDecryptUtils.decrypt(new byte[]{}, 168));
                            message.append(adError.getErrorCode());
                        }
                        AdLogger.warn(tag, message.toString());
                        payload.source.onSettingsLoaded(adError);
                    }
                } catch (Exception e) {
                    // Any exception in loading or callbacks still reaches the source as an
                    // AdError, with a fixed message and no code set.
                    AdError adError = new AdError();
                    adError.setErrorMessage(HexDecryptUtils.decrypt(new byte[]{}, 212));
                    payload.source.onSettingsLoaded(adError);
                    AdLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 111),
                            HexDecryptUtils.decrypt(new byte[]{}, 7), e);
                } finally {
                    // Releases the slot whatever happened above. Without it, a failed request
                    // would hold its slot, and after ten such failures every later submit would
                    // only wait.
                    AdLoadQueue.finishRequest(AdLoadQueue.this, payload);
                }
            }
        });
    }

    // at most 10 requests run at once; the rest wait until a running one finishes
    public synchronized void submit(JsonPayload payload) {
        // Example: with 10 already running, an eleventh payload goes to waitingQueue and starts
        // when one of the 10 finishes.
        if (runningQueue.size() < 10) {
            runningQueue.add(payload);
            executeRequest(payload);
        } else {
            waitingQueue.add(payload);
        }
    }

    public final String buildTag(String name, String extra) {
        // TextUtils.equals treats null safely. An extra of "0" or "1" picks a template around
        // name, and any other value, null included, gives a fixed string without the name.
        if (TextUtils.equals(extra, String.valueOf(0))) {
            return HexDecryptUtils.decrypt(new byte[]{}, 129) + name + Base64DecryptUtils.decrypt(new byte[]{}, 153);
        } else if (TextUtils.equals(extra, String.valueOf(1))) {
            return HexDecryptUtils.decrypt(new byte[]{}, 35) + name + Base64DecryptUtils.decrypt(new byte[]{}, 184);
        } else {
            return HexDecryptUtils.decrypt(new byte[]{}, 165);
        }
    }
}
