/*
 * Covers both ends of the event pipeline. The first test checks the filter that uses the remote
 * config to count, hold or drop events. The second checks the SQLite cache whose records are
 * posted to an HTTP server started in the test. That server hands each request body to a queue,
 * and the events.url property points the cache at it.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import analytics.storage.EventCache;
import app.config.remote.ActivityStatsReporter;
import app.config.remote.EventTracker;
import app.config.remote.RemoteConfigManager;
import app.util.KvStore;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventPipelineTest {

    /**
     * Stores the JSON under the config key and fetches it, so the manager's allowed and filtered
     * lists reflect it.
     */
    static void configure(String json) {
        KvStore.putString(RemoteConfigManager.CONFIG_KEY, json);
        RemoteConfigManager.getInstance().fetchConfig();
    }

    // In restricted mode only allowed events pass; filtered ones are held back, not counted
    @Test
    public void filterKeepsBackWhatIsNotAllowedOrFiltered() {
        configure("{\"allowed\":[\"pass\",\"held\"],\"filtered\":[\"held\"]}");
        ActivityStatsReporter reporter = ActivityStatsReporter.getInstance();
        // "unknown" is not allowed, so it is dropped. "held" is allowed but also filtered, so it
        // goes to heldEvents instead of the counts. Only "pass" is counted.
        reporter.reportEvent("unknown", new HashMap<>());
        reporter.reportEvent("held", new HashMap<>());
        reporter.reportEvent("pass", new HashMap<>());
        EventTracker tracker = EventTracker.getInstance();
        assertNull(tracker.counts.get("unknown"));
        assertNull(tracker.counts.get("held"));
        assertTrue(RemoteConfigManager.getInstance().heldEvents.containsKey("held"));
        assertEquals(Integer.valueOf(1), tracker.counts.get("pass"));
    }

    // A cached event is read back from the SQLite table and posted to the server on this machine
    @Test
    public void cachedEventIsUploadedToTheLocalServer() throws Exception {
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            bodies.add(out.toString("UTF-8"));
            // A 200 status with length -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("events.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/events");
        try {
            // Clearing the singleton forces a fresh cache that init binds to this test's
            // application.
            EventCache.instance = null;
            EventCache cache = EventCache.getInstance();
            cache.init(RuntimeEnvironment.getApplication());
            cache.insertRecord("level", "{\"level\":\"3\"}");
            assertEquals(1, cache.getCachedCount());
            cache.uploadCachedEvents();
            // The upload body is a JSON array holding the stored record text unchanged.
            assertEquals("[{\"level\":\"3\"}]", bodies.poll(10, TimeUnit.SECONDS));
            // The row may be deleted only after the upload returns, so this polls up to 50 times
            // at 50 ms until the count reaches zero.
            for (int i = 0; i < 50 && cache.getCachedCount() > 0; i++) Thread.sleep(50);
            assertEquals(0, cache.getCachedCount());
        } finally {
            // Clearing the property and stopping the server in finally keeps a failed assert from
            // leaving later tests pointed at this server.
            System.clearProperty("events.url");
            server.stop(0);
        }
    }
}
