package app.sdk.ad.manager;

import org.greenrobot.eventbus.EventBus;

import ad.manager.AdInfo;
import ad.manager.AdRequest;
import ads.bridge.CodedMessage;
import ads.bridge.TrackEvent;

/**
 * Tells the engine what the ads at its positions do: an ad started (code 20), was clicked (a TrackEvent of page
 * type 0) or ended with a reward or without one (a TrackEvent of page type 3, event type 0 or 1); a splash ended
 * after showing ("1") or did not show ("0") (code 25).
 */
public class AdEventRelay implements AdSessionManager.AdStateListener {
    public static final int CODE_AD_START = 20;
    public static final int CODE_SPLASH = 25;
    private static AdEventRelay instance;
    private final java.util.Set<Integer> opened = new java.util.HashSet<>();

    public static synchronized void register() {
        if (instance == null) {
            instance = new AdEventRelay();
            AdSessionManager.getInstance().addListener(instance);
        }
    }

    /** The ad at the position did not start. */
    public static void postNotStarted(String position) {
        EventBus.getDefault().post(new CodedMessage(CODE_AD_START, false, position));
    }

    @Override
    public void onAdLoaded(AdRequest req) {
    }

    @Override
    public void onAdOpened(AdRequest req) {
        opened.add(req.getId());
        EventBus.getDefault().post(new CodedMessage(CODE_AD_START, true, req.getName()));
    }

    @Override
    public void onAdStatus(AdRequest req, int status) {
        if (status == AdRequest.STATUS_ACTION) {
            EventBus.getDefault().post(event(req, 0, 0));
        } else if (status == AdRequest.STATUS_CLOSED && req.getAdType() == AdRequest.TYPE_SPLASH) {
            EventBus.getDefault().post(new CodedMessage(CODE_SPLASH, req.getName(), "1"));
        }
    }

    @Override
    public void onAdAction(AdRequest req, AdActionType type, AdInfo info) {
        if (opened.remove(req.getId())) {
            EventBus.getDefault().post(event(req, type == AdActionType.REWARD ? 0 : 1, 3));
        } else if (req.toShow && req.getAdType() == AdRequest.TYPE_SPLASH) {
            EventBus.getDefault().post(new CodedMessage(CODE_SPLASH, req.getName(), "0"));
        } else if (req.toShow) {
            postNotStarted(req.getName());
        }
    }

    private static TrackEvent event(AdRequest req, int eventType, int pageType) {
        return new TrackEvent(req.getName(), req.getPlacementId(), req.getSource(), req.getName(), req.getCategory(),
                String.valueOf(req.getAdType()), eventType, pageType, 0, req.getJumpUrl(), false);
    }
}
