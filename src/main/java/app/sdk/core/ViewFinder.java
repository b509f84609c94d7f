/*
 * Lazily created singleton that keeps per-card counters in PreferenceStore and relays chosen
 * events to a registered listener. In mainHandler, when the worker id matches a fixed value, one
 * counter is incremented, a second is incremented conditionally, and the event is forwarded only
 * if sdkDebug has registered that id and a listener is set.
 */
package app.sdk.core;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.sdk.base.common.util.Logger4;
import app.sdk.base.common.util.PreferenceStore;

public class ViewFinder {

    public static ViewFinder workHandler;

    public EventNotifier.AppointEventListener mainHandler;

    public ArrayList<String> appContext;

    /**
     * The first call creates the instance, and later calls return the same one.
     */
    public static ViewFinder debugOn() {
        if (workHandler == null) {
            workHandler = new ViewFinder();
        }
        return workHandler;
    }


    public void setEventListener(EventNotifier.AppointEventListener request) {
        String str = HexDecryptUtils.decrypt(new byte[]{}, 61);
        Logger4.debugOn(Base64DecryptUtils.decrypt(new byte[]{}, 243), str + request);
        // A null listener is ignored, so this method cannot clear a listener that is already set.
        if (request != null) {
            mainHandler = request;
        }
    }

    public void sdkDebug(ArrayList<String> list) {
        String str = Base64DecryptUtils.decrypt(new byte[]{}, 174);
        Logger4.debugOn(Base64DecryptUtils.decrypt(new byte[]{}, 121), str + list);
        // A null or empty list leaves the previous list in place. A non-empty list is kept by
        // reference, not copied.
        if (list != null && list.size() > 0) {
            appContext = list;
        }
    }


    public final void workHandler(HashMap<String, String> event) {

        Logger4.debugOn(HexDecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 164) + event);

        String cardId = event.get(Base64DecryptUtils.decrypt(new byte[]{}, 134));
        // Reads the stored count, which defaults to 0, adds one, and writes it back, so the first
        // event for a card stores 1. A missing card id appends the text null to the key.
        int errorAdapterCount = PreferenceStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 56) + cardId, 0);
        errorAdapterCount += 1;
        PreferenceStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 57) + cardId, errorAdapterCount);

    }


    public final void appContext(HashMap<String, String> event) {

        Logger4.debugOn(Base64DecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 80) + event);

        String cardId = event.get(HexDecryptUtils.decrypt(new byte[]{}, 115));
        String rit = event.get(Base64DecryptUtils.decrypt(new byte[]{}, 84));
        // Counts only when rit is present, non-empty, and different from the fixed string it is
        // compared with here.
        if (!TextUtils.isEmpty(rit) && !HexDecryptUtils.decrypt(new byte[]{}, 115).equals(rit)) {
            int retryRequestCount = PreferenceStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 156) + cardId, 0);
            retryRequestCount += 1;
            PreferenceStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 93) + cardId, retryRequestCount);
        }

    }

    public void mainHandler(String workerId, HashMap<String, String> event) {
        Logger4.debugOn(HexDecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 187) + workerId + Base64DecryptUtils.decrypt(new byte[]{}, 19) + event);

        // Calling equals on the fixed string means a null workerId simply fails the check.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 99).equals(workerId)) {
            if (event != null) {
                // Both counters update before the forwarding check, so events are counted even
                // with no list or listener set.
                workHandler(event);
                appContext(event);

                // Only forward events whose id was registered through sdkDebug
                if (appContext != null && appContext.contains(workerId)) {
                    if (mainHandler != null) {
                        mainHandler.appContext(workerId, event);
                    }
                }
            }
        }
    }


}
