/*
 * Tracks one ad placement. It binds at most one AdRequest, stamps it with the decoded slot id, the
 * raw placement and status 1, and relays lifecycle events to an optional listener. destroy
 * unregisters the slot from AdSessionManager, sets the request status to 0 and clears the request
 * and listener. After that, notify calls do nothing until a new listener is set.
 */
package ad.manager;

import com.adhelper.AdHelper;

import app.sdk.ad.manager.AdSessionManager;

public class NativeAdSlot {

    public interface AdSlotListener {
        void onLoaded();

        void onShow();

        void onClose();

        void onFailed();

        void onFinished(boolean hasContent);

        void onReward();

        void onAdClick(AdInfo adInfo);

        void onDataReady(AdInfo info);
    }

    /**
     * Raw placement value; getSlotId decodes it through AdHelper on each call.
     */
    public String slotId = "";
    public AdRequest request = null;
    public AdSlotListener listener = null;

    public int priority = -1;
    /**
     * Makes onFinished fire at most once; destroy does not reset this flag.
     */
    public boolean loadFinished = false;

    public String getSlotId() {
        return AdHelper.decodeSlotId(slotId);
    }

    public int getPriority() {
        return priority;
    }


    /**
     * Later calls are ignored while a request is held. A null argument on the first call would
     * throw when the slot id is set.
     */
    public void attachRequest(AdRequest request) {

        if (this.request == null) {
            this.request = request;
            this.request.setSlotId(getSlotId());
            this.request.setPlacement(slotId);
            this.request.setStatus(1);
        }
    }


    //接收数据状态
    public void onRequestLoaded(AdRequest request) {
        if (this.request == null && request != null) {
            this.attachRequest(request);
            if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    public void notifyClick(AdInfo adInfo) {
        if (listener != null) {
            listener.onAdClick(adInfo);
        }
    }


    /**
     * release runs after the listener callback, so the listener is still set when onClose fires.
     */
    public void onAdClosed() {
        if (listener != null) {
            listener.onClose();
        }
        release();
    }

    /**
     * onLoaded fires only if this call binds the request. onFinished then reports whether any
     * request is bound, including one bound earlier by onRequestLoaded.
     */
    public void onLoadComplete(AdRequest r) {
        if (loadFinished) return;
        loadFinished = true;
        if (r != null && this.request == null) {
            this.attachRequest(r);
            if (listener != null) {
                listener.onLoaded();
            }
        }
        if (listener != null) {
            listener.onFinished(this.request != null);
        }
    }

    public void notifyFailed() {
        if (listener != null) {
            listener.onFailed();
        }
    }

    //请求数据成功后通知
    public void notifyDataReady(AdInfo adInfo) {
        if (listener != null) {
            listener.onDataReady(adInfo);
        }
    }

    public void notifyShown() {
        if (listener != null) {
            listener.onShow();
        }
    }

    public void notifyReward() {
        if (listener != null) {
            listener.onReward();
        }
    }


    public AdRequest getRequest() {
        return this.request;
    }

    public void destroy() {
        AdSessionManager.getInstance().removeSlot(this);

        if (this.request != null) {
            this.request.setStatus(0);
        }
        this.request = null;
        this.listener = null;
    }

    public void release() {
        destroy();
    }
}
