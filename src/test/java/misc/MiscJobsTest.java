/*
 * Covers the CD key, the gift-code dialog, the exit screen and the in-app browser, each reached
 * from the launched program by an engine command. The helper nextStarted returns the activity
 * intent that a command started. The tests then build that activity from the intent with
 * Robolectric and drive it by hand. lastMessageAfter sends a command, or just waits, and returns
 * the latest engine message. GameServer's request list is used to prove that refused input never
 * reaches the server.
 */
package misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.game.exitdialog.ExitActivity;
import com.selnobex.WebViewActivity2;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.xd.smmfg.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.ads.banner.CDKeyDialog;
import game.server.GameServer;
import host.Start;

/** CD key, exit and the in-app browser, each from the program's start as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
    /**
     * The looper runs first so that a posted startActivity executes. The method returns the next
     * intent the application recorded, or null if none was started.
     */
    private static Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Given a call, it clears the messages and sends the call; given null, it only waits for an
     * action already taken. It polls up to 100 times at 10 ms, and if nothing arrived, reading
     * index size-1 throws IndexOutOfBoundsException.
     */
    private static String lastMessageAfter(Activity main, String call) throws Exception {
        if (call != null) {
            UnityPlayer.messages.clear();
            UnityPlayer.call(main, call);
        }
        for (int i = 0; i < 100 && UnityPlayer.messages.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void cdKeyReachesTheServerAndTheEngine() throws Exception {
        Activity main = Start.launch();
        // A valid key is answered with a code of 0, and the server saw a useCDKey request.
        assertEquals("UnitySendMessage(, , 0)", lastMessageAfter(main, "useCDKey GIFT-2024"));
        assertTrue(GameServer.getInstance().requests.contains("useCDKey"));
        // The request count is taken here so the next step can show that an empty key sends no
        // request.
        int requests = GameServer.getInstance().requests.size();
        String refusal = main.getString(R.string.misc_cdkey_empty);
        // An empty key is refused before any request, with -1 followed by the misc_cdkey_empty
        // string.
        assertEquals("UnitySendMessage(, , -1" + refusal + ")", lastMessageAfter(main, "useCDKey \"\""));
        assertEquals(requests, GameServer.getInstance().requests.size());
    }

    @Test
    public void giftCodeDialogRefusesAnEmptyCode() throws Exception {
        Activity main = Start.launch();
        UnityPlayer.call(main, "getDhmInfo m1");
        ShadowLooper.idleMainLooper();
        CDKeyDialog dialog = (CDKeyDialog) ShadowDialog.getLatestDialog();
        int requests = GameServer.getInstance().requests.size();
        // Submitting the empty field must leave the server's request count unchanged.
        dialog.submitButton.performClick();
        assertEquals(requests, GameServer.getInstance().requests.size());
        dialog.inputField.setText("GIFT-7");
        // Clearing before the valid submit means lastMessageAfter(null) waits for this submit's
        // answer only.
        UnityPlayer.messages.clear();
        dialog.submitButton.performClick();
        assertEquals("UnitySendMessage(, , 0)", lastMessageAfter(main, null));
        // Exactly one request is added by the non-empty submit.
        assertEquals(requests + 1, GameServer.getInstance().requests.size());
    }

    @Test
    public void exitConfirmEndsTheGame() throws Exception {
        Activity main = Start.launch();
        UnityPlayer.call(main, "openExitGame");
        Intent intent = nextStarted();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so ExitActivity is built from that intent
        // and brought through its lifecycle here.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        exit.findViewById(R.id.t1r).performClick();
        assertTrue(exit.isFinishing());
        // Confirming exit finishes both the exit screen and the main game activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void browserLoadsThePageAndItsGobackCloses() throws Exception {
        // Port 0 makes the system choose a free port. The served page calls goback() as soon as
        // its script runs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            byte[] page = "<html><body><script>goback()</script></body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
            Activity main = Start.launch();
            UnityPlayer.call(main, "openUrl " + url);
            Intent intent = nextStarted();
            assertEquals(WebViewActivity2.class.getName(), intent.getComponent().getClassName());
            WebViewActivity2 web = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
            // The browser must load exactly the URL that the engine passed.
            assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
            // The JavaScript interface is registered under the "" name. Its goback method is
            // called by reflection, just as the page script would call it.
            Object bridge = shadowOf(web.webView).getJavascriptInterface("");
            bridge.getClass().getMethod("goback").invoke(bridge);
            assertTrue(web.isFinishing());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void aFailedImageKeepsThePageAndAFailedPageShowsTheRetry() throws Exception {
        Activity main = Start.launch();
        // Nothing listens on port 1, so load errors are fed to the client by hand below.
        UnityPlayer.call(main, "openUrl http://127.0.0.1:1/page");
        WebViewActivity2 web = Robolectric.buildActivity(WebViewActivity2.class, nextStarted()).setup().get();
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        // An error for a request that is not for the main frame, such as an image, keeps the
        // loaded page and leaves the retry layout gone.
        client.onReceivedError(web.webView, request(false), null);
        assertEquals("http://127.0.0.1:1/page " + View.GONE,
                shadowOf(web.webView).getLastLoadedUrl() + " " + web.retryLayout.getVisibility());
        // An error for the main frame shows the retry layout.
        client.onReceivedError(web.webView, request(true), null);
        assertEquals(View.VISIBLE, web.retryLayout.getVisibility());
    }

    @Test
    public void onlyPagesOfTheOpenedSiteSetTheReward() throws Exception {
        Activity main = Start.launch();
        UnityPlayer.call(main, "openUrl http://127.0.0.1:1/page");
        WebViewActivity2 web = Robolectric.buildActivity(WebViewActivity2.class, nextStarted()).setup().get();
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        Object bridge = shadowOf(web.webView).getJavascriptInterface("");
        client.onPageStarted(web.webView, "http://localhost:1/other", null); // a followed link to another site
        bridge.getClass().getMethod("giveReward", String.class).invoke(bridge, "9");
        // RESULT_CANCELED is an activity's default result, so the reward from a page on another
        // host set no result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
        client.onPageStarted(web.webView, "http://127.0.0.1:1/next", null);
        bridge.getClass().getMethod("giveReward", String.class).invoke(bridge, "9");
        // Once a page of the opened host starts, the same giveReward call sets result code 2.
        assertEquals(2, shadowOf(web).getResultCode());
    }

    /** A request whose every boolean (isForMainFrame among them) is forMainFrame. */
    private static WebResourceRequest request(boolean forMainFrame) {
        // The handler returns forMainFrame for every method, so both isForMainFrame and any other
        // boolean query answer the same.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> forMainFrame);
    }
}
