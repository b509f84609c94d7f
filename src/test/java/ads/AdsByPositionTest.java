package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adhelper.AdHelper;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ads.bridge.CodedMessage;
import ads.bridge.GameSdkBridge;
import ads.bridge.TrackEvent;
import ads.sdk.wrapper.AdManager;

/**
 * Ads by position: the ad config comes from a server on this machine (the setting ad.config.url), the ads from the
 * mediation stand-ins; what the engine is sent is read off the event bus the main activity listens on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsByPositionTest {
    private String config;
    private final List<String> sent = new ArrayList<>();
    private final GameSdkBridge bridge = GameSdkBridge.getInstance();
    private HttpServer server;

    @Subscribe
    public void on(CodedMessage message) {
        sent.add(message.getCode() + " " + Arrays.toString(message.getArgs()));
    }

    @Subscribe
    public void on(TrackEvent event) {
        sent.add("page " + event.getPageType() + " result " + event.getEventType() + " " + event.getEventName());
    }

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adcfg", exchange -> {
            byte[] body = config.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("ad.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/adcfg");
        AdManager.getDefault().setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("ad.config.url");
        server.stop(0);
    }

    /** The engine asks for the ad config, which names one position. */
    private void updateConfig(String position, int type, int placementId) throws InterruptedException {
        config = "{\"positions\":{\"" + position + "\":{\"type\":" + type + ",\"placementId\":" + placementId + "}}}";
        bridge.updateADCfg();
        for (int i = 0; i < 100 && AdHelper.getPosition(position) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    private AdRequest request(String position) {
        return AdManager2.getInstance4().parseRequests(AdHelper.buildAdString(position, 0, 0, 0, 0, 0)).get(0);
    }

    @Test
    public void rewardVideoLoadsShowsAndReportsToTheEngine() throws Exception {
        assertFalse(bridge.isAdReady("gift"));
        updateConfig("gift", AdRequest.TYPE_REWARD, 7);
        assertTrue(bridge.isAdReady("gift"));

        AdManager2.getInstance4().showRequest(request("gift"), null);
        ShadowLooper.idleMainLooper();
        MMRewardVideoAd.lastShown.click();
        MMRewardVideoAd.lastShown.watchToEnd();

        assertEquals(Arrays.asList("20 [true, gift]", "page 0 result 0 gift", "page 3 result 0 gift"), sent);
        assertFalse(bridge.isAdReady("gift"));
    }

    @Test
    public void interstitialShownToItsCloseIsASuccess() throws Exception {
        updateConfig("pop", AdRequest.TYPE_INTERSTITIAL, 8);
        AdManager2.getInstance4().showRequest(request("pop"), null);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        MMFullScreenInterstitialAd.lastShown.close();
        assertEquals(Arrays.asList("20 [true, pop]", "page 3 result 0 pop"), sent);
    }

    @Test
    public void positionWithoutAnAdTellsTheEngineItDidNotStart() throws Exception {
        updateConfig("empty", AdRequest.TYPE_REWARD, -1);
        AdManager2.getInstance4().showRequest(request("empty"), null);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("20 [false, empty]"), sent);
    }

    @Test
    public void splashShowsAndReportsItsEnd() throws Exception {
        updateConfig("start", AdRequest.TYPE_SPLASH, 3);
        AdManager2.getInstance4().showRequest(request("start"), null);
        ShadowLooper.idleMainLooper();
        MMAdSplash.lastShown.dismiss();
        assertEquals(Arrays.asList("20 [true, start]", "25 [start, 1]"), sent);
    }
}
