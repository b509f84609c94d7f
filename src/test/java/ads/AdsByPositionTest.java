package ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.adhelper.AdHelper;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ads.sdk.wrapper.AdManager;
import host.Start;

/**
 * Ads by position, in the started program: the ad config comes from a server on this machine (the setting
 * ad.config.url), the ads from the mediation stand-ins; the engine's calls go to the main activity and what it sends
 * back is read off the engine stand-in. The hidden object/method names print empty; a message is its arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsByPositionTest {
    private String config;
    private HttpServer server;
    private Activity game;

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
        game = Start.launch();
        AdManager.getDefault().setCurrentActivity(game);
        UnityPlayer.messages.clear();
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(game);
        System.clearProperty("ad.config.url");
        server.stop(0);
    }

    /** The engine asks for the ad config, which names one position. */
    private void updateConfig(String position, int type, int placementId) throws Exception {
        config = "{\"positions\":{\"" + position + "\":{\"type\":" + type + ",\"placementId\":" + placementId + "}}}";
        UnityPlayer.call(game, "updateADCfg");
        for (int i = 0; i < 100 && AdHelper.getPosition(position) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The request AdSessionManager.showAd hands to AdManager2.showRequest past its first test; that test compares
     * the position name with a hidden string, which every name "contains" now, so the engine's openAd stops there.
     */
    private AdRequest request(String position) {
        return AdManager2.getInstance4().parseRequests(AdHelper.buildAdString(position, 0, 0, 0, 0, 0)).get(0);
    }

    @Test
    public void rewardVideoLoadsShowsAndReportsToTheEngine() throws Exception {
        assertEquals(false, UnityPlayer.call(game, "isAdReady gift"));
        updateConfig("gift", AdRequest.TYPE_REWARD, 7);
        assertEquals(true, UnityPlayer.call(game, "isAdReady gift"));

        AdManager2.getInstance4().showRequest(request("gift"), null);
        ShadowLooper.idleMainLooper();
        MMRewardVideoAd.lastShown.click();
        MMRewardVideoAd.lastShown.watchToEnd();

        ShadowLooper.idleMainLooper();
        // started; clicked (the position); the result (its text is made of hidden strings, so it prints empty)
        assertEquals(Arrays.asList("UnitySendMessage(, , truegift)", "UnitySendMessage(, , gift)",
                "UnitySendMessage(, , )", "UnitySendMessage(, , {\"\":\"\"})"), UnityPlayer.messages);
        assertEquals(false, UnityPlayer.call(game, "isAdReady gift"));
    }

    @Test
    public void interstitialShownToItsCloseIsASuccess() throws Exception {
        updateConfig("pop", AdRequest.TYPE_INTERSTITIAL, 8);
        AdManager2.getInstance4().showRequest(request("pop"), null);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        MMFullScreenInterstitialAd.lastShown.close();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("UnitySendMessage(, , truepop)", "UnitySendMessage(, , )",
                "UnitySendMessage(, , {\"\":\"\"})"), UnityPlayer.messages);
    }

    @Test
    public void positionWithoutAnAdTellsTheEngineItDidNotStart() throws Exception {
        updateConfig("empty", AdRequest.TYPE_REWARD, -1);
        AdManager2.getInstance4().showRequest(request("empty"), null);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("UnitySendMessage(, , falseempty)"), UnityPlayer.messages);
    }

    @Test
    public void splashShowsAndReportsItsEnd() throws Exception {
        updateConfig("start", AdRequest.TYPE_SPLASH, 3);
        AdManager2.getInstance4().showRequest(request("start"), null);
        ShadowLooper.idleMainLooper();
        MMAdSplash.lastShown.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("UnitySendMessage(, , truestart)", "UnitySendMessage(, , start1)"),
                UnityPlayer.messages);
    }
}
