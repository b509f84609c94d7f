/*
 * Routes ad requests to seven ad-type handlers and holds them back until MiMoSdkInitializer
 * reports a successful init. Each entry point first checks isInitSucceeded. If init has not
 * succeeded, the request is parked, either in the single pendingMessage slot or in the
 * pendingMessages map keyed by id. connectAndFlush, when called, starts one init whose success
 * callback replays both. Once the SDK is ready, each of the load, show and release paths matches
 * the request category to a handler index and calls that handler's method. A lazily created shared
 * instance holds all this state.
 */
package ad.banner.mediation;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.manager.AdRequest;
import ad.manager.AdViewHost;

import app.banner.mediation.PopupHandler;
import app.util.Logger2;

import java.util.HashMap;
import java.util.Map;

public class MessageDispatcher {

  /**
   * Shared instance, set on the first getInstance call and never reset by this class; it is
   * public, so other code can read or assign it directly.
   */
  public static MessageDispatcher instance;

  /**
   * True while an init started by connectAndFlush is in flight, so repeated calls do not start a
   * second one; only the success callback sets it back to false.
   */
  public boolean connecting;
  /**
   * Single parked request from sendReport or queueOrSend. A second call before init succeeds
   * overwrites the first, and the survivor is replayed with the action of the connectAndFlush call
   * that actually started init.
   */
  public AdRequest pendingMessage;
  /**
   * Requests parked by storeOrSend, keyed by the string form of their id, so a later request with
   * the same id replaces the earlier one.
   */
  public Map<String, AdRequest> pendingMessages = new HashMap<>();
  public PopupHandler bannerAds;
  public InterstitialAdStore interstitialAds;
  public TemplateAdController templateAds;
  public FeedAdManager feedAds;
  public InterstitialAdDispatcher splashAds;
  public RewardVideoManager rewardVideos;
  public FullScreenAdController fullScreenAds;

  /**
   * Creates every handler and makes one setup call on each, ignoring any value it returns; the
   * routing methods use these fields without null checks, so all seven must exist first.
   */
  public MessageDispatcher() {
    this.bannerAds = new PopupHandler();
    this.bannerAds.initSize();
    this.interstitialAds = new InterstitialAdStore();
    this.interstitialAds.isSupported();
    this.templateAds = new TemplateAdController();
    this.templateAds.isAllowed();
    this.feedAds = new FeedAdManager();
    this.feedAds.initAdCount();
    this.splashAds = new InterstitialAdDispatcher();
    this.splashAds.isSupported();
    this.rewardVideos = new RewardVideoManager();
    this.rewardVideos.isAllowed();
    this.fullScreenAds = new FullScreenAdController();
    this.fullScreenAds.hasPermissions();
  }

  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static MessageDispatcher getInstance() {
    if (instance == null) {
      instance = new MessageDispatcher();
    }

    return instance;
  }

  /**
   * Static bridge the init callback uses to reach dispatchMessage on a given dispatcher.
   */
  public static void handleWith(MessageDispatcher dispatcher, AdRequest adRequest, String adSessionType) {
    dispatcher.dispatchMessage(adRequest, adSessionType);
  }

  /**
   * Returns the live map itself, so changes made by a caller affect what the init callback later
   * replays.
   */
  public static Map getPendingMessages(MessageDispatcher dispatcher) {
    return dispatcher.pendingMessages;
  }

  public static AdRequest getPendingMessage(MessageDispatcher dispatcher) {
    return dispatcher.pendingMessage;
  }

  public void onActivityCreated(Activity activity) {

  }

  /**
   * Builds a six-entry map from the four arguments under fixed keys plus two constant entries,
   * wraps it in an AdRequest, then sends or parks it. advId is used twice, as a map value and as
   * the session type for dispatchMessage; appId is used only for init when the SDK is not ready.
   */
  public void sendReport(String reportUrl, String appId, String reportTime, String advId) {
    Map<String, String> report = new HashMap<>();
    report.put(HexDecryptUtils.decrypt(new byte[]{}, 62), reportUrl);
    report.put(HexDecryptUtils.decrypt(new byte[]{}, 18), appId);
    report.put(HexDecryptUtils.decrypt(new byte[]{}, 81), reportTime);
    report.put(HexDecryptUtils.decrypt(new byte[]{}, 166), advId);
    report.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 166));
    report.put(HexDecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 216));

    AdRequest request = new AdRequest(report);

    if (MiMoSdkInitializer.getInstance().isInitSucceeded()) {
      dispatchMessage(request, advId);
    } else {
      // Only one request can wait in this slot; see pendingMessage.
      pendingMessage = request;
      connectAndFlush(appId, advId);
    }

  }

  /**
   * Same send-or-park rule as sendReport, but for a ready-built request. reportTime is used only
   * as the session type, and the app id for init comes from the request.
   */
  public void queueOrSend(AdRequest adRequest, final String reportTime) {
    if (MiMoSdkInitializer.getInstance().isInitSucceeded()) {
      dispatchMessage(adRequest, reportTime);
    } else {
      pendingMessage = adRequest;
      connectAndFlush(adRequest.getAppId(), reportTime);
    }
  }


  /**
   * Only starts init with args[0] as the app id and ignores the other arguments; with no
   * arguments, args[0] throws ArrayIndexOutOfBoundsException. Its action is null, so a
   * pendingMessage replayed by this init reaches dispatchMessage with a null session type. Always
   * returns true.
   */
  public boolean trackEvent(String... args) {
    connectAndFlush(args[0], null);

    return true;
  }


  /**
   * Calls one method on each of the seven handlers in field order with the same request; an
   * exception from one skips the rest.
   */
  public void notifyAllHandlers(AdRequest adRequest) {
    bannerAds.destroySlot(adRequest);
    interstitialAds.destroyAd(adRequest);
    templateAds.removeAdState(adRequest);
    feedAds.releaseAd(adRequest);
    splashAds.loadAd(adRequest);
    rewardVideos.destroyAd(adRequest);
    fullScreenAds.removeAd(adRequest);
  }


  /**
   * Release path: logs the category, then passes the request to the handler chosen by that
   * category. A category matching none of the ten values does nothing, and a null category throws
   * when hashCode is taken.
   */
  public void routeMessage(AdRequest adRequest) {
    String type = adRequest.getCategory();
    String message = Base64DecryptUtils.decrypt(new byte[]{}, 177) + type;
    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 211), message);

    // Map the ad type to the index of the handler that takes it
    int index = -1;
    // The hashCode switch narrows the match to one candidate, and the equals check confirms it, so
    // a different string with a colliding hash keeps index -1.
    switch (type.hashCode()) {
      case -2143881299:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 84))) {
          index = 0;
        }
        break;
      case -1733298371:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 198))) {
          index = 1;
        }
        break;
      case -1643404568:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 174))) {
          index = 2;
        }
        break;
      case -1396342996:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 216))) {
          index = 3;
        }
        break;
      case -985760068:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 42))) {
          index = 4;
        }
        break;
      case -895866265:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 149))) {
          index = 5;
        }
        break;
      case 108417:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 68))) {
          index = 6;
        }
        break;
      case 112202875:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 80))) {
          index = 7;
        }
        break;
      case 115328330:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 201))) {
          index = 8;
        }
        break;
      case 433879839:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 118))) {
          index = 9;
        }
        break;
      default:
        break;
    }

    // Indexes 0, 1, 2 and 6 all go to feedAds, and 4 and 9 both go to fullScreenAds, so ten
    // categories share six handlers; interstitialAds is never chosen.
    switch (index) {
      case 0:
      case 1:
      case 2:
      case 6:
        feedAds.onAdDestroyed(adRequest);
        break;

      case 3:
        bannerAds.releaseSlot(adRequest);
        break;

      case 4:
      case 9:
        fullScreenAds.releaseAd(adRequest);
        break;

      case 5:
        splashAds.dismissAd(adRequest);
        break;

      case 7:
        rewardVideos.releaseAd(adRequest);
        break;

      case 8:
        templateAds.releaseAd(adRequest);
        break;

      default:
        break;
    }
  }

  /**
   * Starts init only when it has not succeeded and none is in flight. Otherwise it does nothing,
   * so the appId and action of calls made during a pending init are dropped.
   */
  public void connectAndFlush(String appId, final String action) {

    if (!MiMoSdkInitializer.getInstance().isInitSucceeded()) {
      if (!connecting) {
        connecting = true;
        MiMoSdkInitializer.getInstance().init(appId, new MiMoSdkInitializer.InitCallback() {
          @Override
          public void onSuccess() {
            connecting = false;
            // The count is read before replay, so the log shows how many keyed requests were
            // waiting.
            String message = HexDecryptUtils.decrypt(new byte[]{}, 10) + pendingMessages.size();

            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 173), message);

            // The single slot is replayed first, with the action captured from the call that
            // started this init as its session type.
            if (pendingMessage != null) {
              handleWith(MessageDispatcher.this, pendingMessage, action);
            }

            if (pendingMessages != null && pendingMessages.size() > 0) {
              for (AdRequest adRequest : pendingMessages.values()) {
                // storeOrSend checks init again; it dispatches now only if isInitSucceeded already
                // reports success inside this callback.
                storeOrSend(adRequest);
              }

              // Cleared after the loop rather than during it, since removing entries while
              // iterating values() would throw ConcurrentModificationException; clearing also
              // keeps them from being replayed by a later success.
              pendingMessages.clear();

            }
          }
        });

      }
    }


  }

  /**
   * Show path: each matched category reaches one handler's show or request method together with
   * the host. Cases 4 and 9 only set message and tag, then break to the shared log-and-showAd
   * tail. Every other matched case returns directly, and an unmatched category returns with
   * nothing done.
   */
  public void sendToHandler(AdRequest adRequest, AdViewHost adViewHost) {
    String type = adRequest.getCategory();

    // Map the ad type to the index of the handler that takes it
    int index = -1;
    switch (type.hashCode()) {
      case -2143881299:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 36))) {
          index = 0;
        }
        break;
      case -1733298371:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 251))) {
          index = 1;
        }
        break;
      case -1643404568:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 223))) {
          index = 2;
        }
        break;
      case -1396342996:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 151))) {
          index = 3;
        }
        break;
      case -985760068:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 204))) {
          index = 4;
        }
        break;
      case -895866265:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 95))) {
          index = 5;
        }
        break;
      case 108417:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 48))) {
          index = 6;
        }
        break;
      case 112202875:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 92))) {
          index = 7;
        }
        break;
      case 115328330:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 74))) {
          index = 8;
        }
        break;
      case 433879839:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 181))) {
          index = 9;
        }
        break;
      default:
        break;
    }

    String message;
    String tag;
    switch (index) {
      case 0:
      case 1:
      case 2:
      case 6:
        feedAds.onAdRequested(adRequest, adViewHost);
        return;

      case 3:
        bannerAds.requestBanner(adRequest, adViewHost);
        return;

      case 4:
        message = HexDecryptUtils.decrypt(new byte[]{}, 156) + type + Base64DecryptUtils.decrypt(new byte[]{}, 208) + adRequest.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 71) + adRequest.getPlacement();
        tag = HexDecryptUtils.decrypt(new byte[]{}, 174);
        break;

      case 5:
        splashAds.loadAdWithListener(adRequest, adViewHost);
        return;

      // Logs here itself because this case returns before the shared tail.
      case 7: {
        String rewardMessage = Base64DecryptUtils.decrypt(new byte[]{}, 70) + type + Base64DecryptUtils.decrypt(new byte[]{}, 196) + adRequest.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 80) + adRequest.getPlacement();
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 71), rewardMessage);

        rewardVideos.showAd(adRequest, adViewHost);
        return;
      }

      case 8:
        templateAds.onAdEvent(adRequest, adViewHost);
        return;

      case 9:
        message = Base64DecryptUtils.decrypt(new byte[]{}, 251) + type + Base64DecryptUtils.decrypt(new byte[]{}, 247) + adRequest.getId() + HexDecryptUtils.decrypt(new byte[]{}, 244) + adRequest.getPlacement();
        tag = HexDecryptUtils.decrypt(new byte[]{}, 165);
        break;

      default:
        return;
    }

    // Reached only from cases 4 and 9, the only cases that assign both message and tag.
    Logger2.info(tag, message);
    fullScreenAds.showAd(adRequest, adViewHost);
  }

  /**
   * Chooses between two handlers by session type. TextUtils.equals accepts null, so a null type
   * from trackEvent does not throw; only a value equal to the compared string goes to
   * splashAds.cacheAd, and anything else goes to feedAds.loadAd.
   */
  public final void dispatchMessage(AdRequest adRequest, String adSessionType) {
    if (TextUtils.equals(adSessionType, HexDecryptUtils.decrypt(new byte[]{}, 163))) {
      splashAds.cacheAd(adRequest);
    } else {
      feedAds.loadAd(adRequest);

    }
  }

  /**
   * Load path. Unlike sendReport and queueOrSend, it parks the request without calling
   * connectAndFlush when init has not succeeded, so the request waits until some other call starts
   * init. When the SDK is ready, it logs the category, id and waiting count, then loads through
   * the matched handler.
   */
  public void storeOrSend(AdRequest adRequest) {
    String type = adRequest.getCategory();
    if (!MiMoSdkInitializer.getInstance().isInitSucceeded()) {
      // For example, a request whose id is 7 is stored under "7" and replaces any earlier request
      // with id 7.
      pendingMessages.put("" + adRequest.getId(), adRequest);
      return;

    }

    String message = Base64DecryptUtils.decrypt(new byte[]{}, 231) + type + HexDecryptUtils.decrypt(new byte[]{}, 159) + adRequest.getId() + HexDecryptUtils.decrypt(new byte[]{}, 216) + pendingMessages.size();
    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 61), message);

    // Map the ad type to the index of the handler that takes it
    int index = -1;
    switch (type.hashCode()) {
      case -2143881299:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 195))) {
          index = 0;
        }
        break;
      case -1733298371:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 153))) {
          index = 1;
        }
        break;
      case -1643404568:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 113))) {
          index = 2;
        }
        break;
      case -1396342996:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 6))) {
          index = 3;
        }
        break;
      case -985760068:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 250))) {
          index = 4;
        }
        break;
      case -895866265:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 133))) {
          index = 5;
        }
        break;
      case 108417:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 62))) {
          index = 6;
        }
        break;
      case 112202875:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 123))) {
          index = 7;
        }
        break;
      case 115328330:
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 226))) {
          index = 8;
        }
        break;
      case 433879839:
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 37))) {
          index = 9;
        }
        break;
      default:
        break;
    }

    String loadMessage;
    String tag;
    switch (index) {
      case 0:
      case 1:
      case 2:
      case 6:
        feedAds.fetchAd(adRequest);
        return;

      case 3:
        bannerAds.pauseSlot(adRequest);
        return;

      case 4:
        loadMessage = HexDecryptUtils.decrypt(new byte[]{}, 83) + type + Base64DecryptUtils.decrypt(new byte[]{}, 229) + adRequest.getId() + HexDecryptUtils.decrypt(new byte[]{}, 31) + adRequest.getPlacement();
        tag = Base64DecryptUtils.decrypt(new byte[]{}, 101);
        break;

      case 5:
        splashAds.showAd(adRequest);
        return;

      case 7: {
        String rewardMessage = HexDecryptUtils.decrypt(new byte[]{}, 182) + type + HexDecryptUtils.decrypt(new byte[]{}, 32) + adRequest.getId() + HexDecryptUtils.decrypt(new byte[]{}, 191) + adRequest.getPlacement();
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 86), rewardMessage);

        rewardVideos.loadAd(adRequest);
        return;
      }

      case 8:
        templateAds.scheduleLoad(adRequest);
        return;

      case 9:
        loadMessage = Base64DecryptUtils.decrypt(new byte[]{}, 33) + type + Base64DecryptUtils.decrypt(new byte[]{}, 131) + adRequest.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 210) + adRequest.getPlacement();
        tag = Base64DecryptUtils.decrypt(new byte[]{}, 38);
        break;

      default:
        return;
    }

    // Only cases 4 and 9 reach here; both go to fullScreenAds.loadAd, mirroring the show tail in
    // sendToHandler.
    Logger2.info(tag, loadMessage);
    fullScreenAds.loadAd(adRequest);
  }

}
