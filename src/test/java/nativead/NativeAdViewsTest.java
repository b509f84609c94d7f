/*
 * Runs native and feed ad views in the launched program. Before each test, a local HTTP server
 * serves a 20×10 PNG, and the ad config defines four positions. Three of them share placement 31,
 * for which one feed ad is supplied. Engine commands then open or close ads, and shownView finds
 * the resulting MediaAdView among the content view's children. After each test, the feed and gif
 * positions are closed, the game is taken off the EventBus and the server is stopped.
 */
package nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.adhelper.AdHelper;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import ad.banner.view.GifNativeAdView;
import ad.banner.view.OverlayAdView;
import ad.manager.NativeAdBridge;
import ad.overlay.view.MediaAdView;
import ads.sdk.wrapper.AdManager;
import app.image.cache.ImageCache;
import host.Start;

/**
 * Native and feed ad views in the started program: the position comes from the ad config, the ad from the
 * mediation stand-in. The hidden strings are all "": the entry's "" param sizes the view, an entry without a display
 * type shows as OverlayAdView, and a layout type other than "" keeps it off the branches that every "" would take.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {
    /**
     * The server is started in the setup method and stopped after each test.
     */
    private HttpServer server;
    private Activity game;

    @Before
    public void start() throws Exception {
        // The PNG is encoded once and served from /ad.png for every request.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(20, 10, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which the ad's image URL then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        game = Start.launch();
        // The SDK's current activity is set by hand because the SDK does not start before consent.
        AdManager.getDefault().setCurrentActivity(game);
        app.ads.util.SdkContext.appContext = game.getApplication(); // the SDK keeps the first test's Application
        // The feed, other and gif positions all use placement 31; only gif has an openType. The
        // none position has placement -1, for which no ad is supplied.
        AdHelper.applyConfig("{\"positions\":{\"feed\":{\"type\":5,\"placementId\":31,\"layoutType\":\"x\",\"params\":{\"\":\"300\"}},"
                + "\"other\":{\"type\":5,\"placementId\":31,\"layoutType\":\"x\",\"params\":{\"\":\"300\"}},"
                + "\"gif\":{\"type\":5,\"placementId\":31,\"layoutType\":\"x\",\"openType\":\"g\",\"params\":{\"\":\"300\"}},"
                + "\"none\":{\"type\":5,\"placementId\":-1}}}");
        // The ad's image URL points at the local server's /ad.png.
        MMFeedAd ad = new MMFeedAd("t", "d", "go",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png",
                android.graphics.Bitmap.createBitmap(20, 10, android.graphics.Bitmap.Config.ARGB_8888));
        // The package, deeplink and view monitor link are read back by the report and click
        // assertions.
        ad.getAdInfo().packageName = "com.example.game";
        ad.getAdInfo().deeplink = "game://open/level";
        ad.getAdInfo().viewMonitorUrls = java.util.Collections.singletonList("http://127.0.0.1:1/view");
        // One supplied ad under placement 31 serves every position that uses that placement.
        MMAdFeed.supply(31, ad);
        // Messages sent during launch are cleared so the tests count only what the ad commands
        // send.
        UnityPlayer.messages.clear();
    }

    @After
    public void stop() throws Exception {
        // Both positions that tests open are closed so that no view carries over to the next test.
        // Closing a position that has no ad is expected to do nothing.
        UnityPlayer.call(game, "closeMSGAD feed");
        UnityPlayer.call(game, "closeMSGAD gif");
        ShadowLooper.idleMainLooper();
        // The default EventBus lives for the whole process, so each test's activity is
        // unregistered to stop later posts from reaching it.
        EventBus.getDefault().unregister(game);
        server.stop(0);
    }

    /**
     * Polls up to 100 times with a 20 ms sleep, about two seconds, and runs UI tasks, delayed ones
     * included, on each pass. It returns the first MediaAdView under content, or null.
     */
    private MediaAdView shownView() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            View view = find((ViewGroup) game.findViewById(android.R.id.content));
            if (view != null) {
                return (MediaAdView) view;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Only direct children of the group are checked; a MediaAdView nested deeper is not found.
     */
    private static View find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof MediaAdView) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void openYsAdShowsTheNativeAdInTheActivity() throws Exception {
        UnityPlayer.call(game, "openYsAd feed 0 0 0 0");
        MediaAdView view = shownView();
        assertNotNull(view);
        // The title "t" comes from the MMFeedAd supplied in the setup.
        assertEquals("t", view.adContent.getTitle());
    }

    @Test
    public void showMsgAdShowsTheFeedAdAndCloseMsgAdRemovesIt() throws Exception {
        UnityPlayer.call(game, "showMsgAD feed x");
        MediaAdView view = shownView();
        assertNotNull(view);
        // code 21 carries the position (an ads relay registered before may also report the open as code 20)
        assertTrue(UnityPlayer.messages.contains("UnitySendMessage(, , feed)"));
        UnityPlayer.call(game, "closeMSGAD feed");
        assertNull(find((ViewGroup) game.findViewById(android.R.id.content)));
        // Closing also drops the ad data that the bridge kept under the view's request id.
        assertNull(NativeAdBridge.getInstance().getNativeDataById(view.request.getId()));
    }

    /**
     * Each tick sleeps 60 ms of real time and advances the looper 100 ms. So 20 ticks are 2 s of
     * looper time, and 30 ticks are 3 s of looper time.
     */
    private static void seeFor(int ticks) throws InterruptedException { // the exposure rule counts wall-clock time
        for (int i = 0; i < ticks; i++) {
            Thread.sleep(60);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void theShownAdIsReportedOnceAndAClickOpensItsTarget() throws Exception {
        Analytics.tracked.clear();
        UnityPlayer.call(game, "openYsAd feed 0 0 0 0");
        MediaAdView view = shownView();
        seeFor(20);
        assertEquals(0, Analytics.tracked.size()); // the host's window is not shown to the user yet
        // The hidden handleAppVisibility is called by reflection on the view root, which marks the
        // window visible so that exposure time starts counting.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(view, "getViewRootImpl"),
                "handleAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        seeFor(30); // seen for three seconds: reported once, with the ad's view monitor link
        assertEquals(1, Analytics.tracked.size());
        assertTrue(Analytics.tracked.get(0).endsWith("{=VIEW} [http://127.0.0.1:1/view]"));
        // Clicking the ad's container starts an activity whose data is the ad's deeplink.
        assertEquals("game://open/level", clicked(((OverlayAdView) view).container).getDataString());
    }

    /**
     * Earlier started intents are drained first so only the click's intent is returned. It polls
     * 50 times at 20 ms and returns null if nothing started.
     */
    private Intent clicked(View target) throws InterruptedException {
        while (shadowOf(game.getApplication()).getNextStartedActivity() != null) ;
        target.performClick();
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            started = shadowOf(game.getApplication()).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void anEntryWithAnOpenTypeShowsAsTheGifViewAndAClickOpensItsTarget() throws Exception {
        UnityPlayer.call(game, "openYsAd gif 0 0 0 0");
        MediaAdView view = shownView();
        // The gif entry's openType makes the view a GifNativeAdView instead of an OverlayAdView.
        assertEquals(GifNativeAdView.class, view.getClass());
        assertEquals("game://open/level", clicked(((GifNativeAdView) view).rootLayout).getDataString());
    }

    @Test
    public void closeMsgAdClosesOnlyThatPositionsAd() throws Exception {
        UnityPlayer.call(game, "openYsAd other 0 0 0 0");
        MediaAdView other = shownView();
        UnityPlayer.call(game, "closeMSGAD feed");
        // Closing feed leaves the other position's view attached to content; only closing other
        // detaches it.
        assertEquals(game.findViewById(android.R.id.content), other.getParent());
        UnityPlayer.call(game, "closeMSGAD other");
        assertNull(other.getParent());
    }

    @Test
    public void anImageAddressThatCannotBeRequestedIsReportedAsFailed() throws Exception {
        String[] failed = new String[1];
        // "ad.png" has no scheme or host, so it cannot be requested; onError receives the same
        // string it was given.
        ImageCache.getInstance5().loadBitmap(game, "ad.png", new ImageCache.LoadCallback() {
            public void onError(String url, String errorMsg) { failed[0] = url; }
            public void onSuccess(String url, android.graphics.Bitmap bitmap) { }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("ad.png", failed[0]);
    }

    @Test
    public void positionWithoutAnAdShowsNothing() throws Exception {
        // The none position's placement has no ad, so no view appears and the engine gets no
        // message.
        UnityPlayer.call(game, "showMsgAD none x");
        assertNull(shownView());
        assertEquals(0, UnityPlayer.messages.size());
    }
}
