/*
 * Exercises CacheManager in two ways: the shared instance after a launch, watched through a
 * CacheManager2.CacheListener, and a hand-built instance over a DiskCache whose folder cannot
 * exist. The first test blocks on a Semaphore that onFailure releases, so each request must report
 * its failure within ten seconds. The listener is removed in finally because the shared instance
 * outlives the test.
 */
package downloads;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.download.cache.AdSessionManager;
import app.download.cache.CacheManager;
import app.download.cache.CacheManager2;
import app.download.cache.DiskCache;
import host.Start;

/** The ad asset cache: a failed download may be asked for again; a cache whose folder cannot be made holds nothing. */
@RunWith(RobolectricTestRunner.class)
public class AssetCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void failedDownloadIsTriedAgain() throws Exception {
        Start.launch();
        // Starts with no permits, so each tryAcquire succeeds only after one more onFailure call.
        Semaphore failed = new Semaphore(0);
        CacheManager2.CacheListener listener = new CacheManager2.CacheListener() {
            @Override
            public void onSuccess(String url) {
            }

            @Override
            public void onFailure(String url) {
                failed.release();
            }
        };
        CacheManager cache = CacheManager.getInstance();
        cache.addListener(listener);
        try {
            // Nothing is expected to answer on port 1 of the loopback address, so the download
            // fails.
            String url = "http://127.0.0.1:1/gone.png";
            cache.request(url, false);
            assertTrue(failed.tryAcquire(10, TimeUnit.SECONDS));
            cache.request(url, false); // downloads again, and fails again
            // If the failed URL were remembered as handled, no second download would run, and this
            // wait would time out.
            assertTrue(failed.tryAcquire(10, TimeUnit.SECONDS));
        } finally {
            cache.removeListener(listener);
        }
    }

    @Test
    public void cacheWithoutItsFolderHoldsNothing() throws Exception {
        // newFile makes a plain file, so a path below it can never become a directory.
        File notAFolder = tmp.newFile("cache");
        DiskCache disk = DiskCache.open(new File(notAFolder, "ads").getPath(), 1024);
        CacheManager cache = new CacheManager(disk, new AdSessionManager(RuntimeEnvironment.getApplication()));

        // With no usable disk folder, the lookup answers null instead of a path.
        assertNull(cache.getCachedPath("http://127.0.0.1:1/ad.png", false));
    }
}
