/*
 * Routes ad events from an AdRequest to callbacks held in three public maps: event listeners keyed
 * by ad key, and embedded-slot callbacks keyed by request index or by ad key. Notify methods
 * resolve the target through getListener or findSlot and do nothing when no target is found.
 * Nothing in this class adds entries to the maps.
 */
package ad.manager;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.view.AdContent;
import app.singleton2.Singleton;
import app.util.LogUtils;

import java.util.HashMap;

/**
 * Native Advertisement Manager
 */
public class NativeAdManager extends Singleton {

    /**
     * Listener for native ad events, registered per ad id.
     */
    public interface NativeEventListener {
        void onClick(AdRequest request);

        void onInfo(AdRequest request, AdInfo info);

        void onClose();
    }

    /**
     * Callbacks of an embedded ad slot, looked up by index or by ad id.
     */
    public interface EmbeddedAdCallback {
        void onOpened(AdRequest request);

        void onClosed(AdRequest request);

        void onDismiss(AdRequest request);

        void onReward(AdRequest request, AdInfo info);

        void onReportClose(AdRequest request);
    }

    /**
     * Keyed by AdRequest.getAdKey(), while notifyClosedById looks up a raw ad id string in the
     * same map.
     */
    public final HashMap<String, NativeEventListener> listeners = new HashMap<>();
    public final HashMap<String, EmbeddedAdCallback> slotsByAdId = new HashMap<>();
    public final HashMap<Integer, EmbeddedAdCallback> slotsByIndex = new HashMap<>();

    /**
     * Standard retrieval for this Singleton
     */
    public static NativeAdManager getInstance2() {
        return (NativeAdManager) Singleton.getInstance(NativeAdManager.class);
    }

    /**
     * The index map wins over the ad key: a request whose index has an entry gets that callback
     * even if its key maps elsewhere. The key map is used only when the index is absent and the
     * key is non-empty. For example, with index 3 unregistered and key "k" registered, the "k"
     * callback is returned.
     */
    public final EmbeddedAdCallback findSlot(AdRequest req) {
        if (req == null) return null;
        if (slotsByIndex.size() > 0 && slotsByIndex.containsKey(req.getIndex())) {
            return slotsByIndex.get(req.getIndex());
        } else if (slotsByAdId.size() > 0 && !TextUtils.isEmpty(req.getAdKey())) {
            return slotsByAdId.get(req.getAdKey());
        }
        return null;
    }

    /**
     * Only the index entry is removed. An ad-key entry for the same request stays, so findSlot can
     * still resolve the request by key.
     */
    public final void removeSlotIndex(AdRequest req) {
        if (req != null && slotsByIndex.size() > 0) slotsByIndex.remove(req.getIndex());
    }

    public final NativeEventListener getListener(AdRequest request) {
        // A null request or an empty key yields no listener, which turns notifyClick and
        // notifyInfo into no-ops.
        if (request == null || TextUtils.isEmpty(request.getAdKey())) return null;
        return listeners.get(request.getAdKey());
    }

    public void notifyClick(AdRequest request) {
        NativeEventListener l = getListener(request);
        if (l != null) l.onClick(request);
    }

    public void notifyInfo(AdRequest request, AdInfo info) {
        NativeEventListener l = getListener(request);
        if (l != null) l.onInfo(request, info);
    }

    public void notifyReward(AdRequest request, AdInfo info) {
        EmbeddedAdCallback cb = findSlot(request);
        if (cb != null) cb.onReward(request, info);
    }

    public void notifyClosedById(String adId) {

        NativeEventListener l = listeners.get(adId);
        if (l != null) l.onClose();
    }

    /**
     * Unlike closeSlot, this leaves both slot maps untouched.
     */
    public void reportClose(AdRequest request) {
        EmbeddedAdCallback cb = findSlot(request);
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 120));

        if (cb != null) {
            LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 153));
            cb.onReportClose(request);
        }
    }

    /**
     * Dismisses the slot and then forgets its index mapping. A repeated closeSlot for the same
     * request therefore falls back to the ad-key map or finds nothing.
     */
    public void closeSlot(AdRequest request) {
        LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 142) + slotsByAdId.size());

        EmbeddedAdCallback cb = findSlot(request);
        if (cb != null) {
            LogUtils.info(HexDecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 76));

            cb.onDismiss(request);
            removeSlotIndex(request);
        }
    }

    public void notifyOpened(AdRequest request) {
        EmbeddedAdCallback cb = findSlot(request);
        if (cb != null) cb.onOpened(request);
    }

    public void notifyClosed(AdRequest request) {
        EmbeddedAdCallback cb = findSlot(request);
        if (cb != null) cb.onClosed(request);
    }

    /**
     * Delegates the lookup to the AdManager2 singleton; this class stores no ad content itself.
     */
    public AdContent getAdSession(String adId) {
        return AdManager2.getInstance4().findContent(adId);
    }

}
