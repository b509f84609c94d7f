/*
 * Checks that creating the application ran the startup chain: the bootstrap flags are set, the
 * global context holders point at the application, the cache is open, and the key-value store
 * keeps a value. A second test swaps the bootstrap's list of excluded activities and checks that
 * an activity matching an entry is not tracked.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.sdk.wrapper.AdManager;
import ads.sdk.wrapper.SdkBootstrap;
import app.ads.util.SdkContext;
import app.download.cache.CacheManager;
import app.landing.AppGlobals;
import app.util.KvStore;
import com.xd.smmfg.mi.GameApplication;
import landing.util.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void applicationRunsTheStartupChain() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SdkBootstrap.baseContextAttached);
        assertTrue(SdkBootstrap.applicationCreated);
        assertSame(app, AppGlobals.requireContext());
        assertSame(app, AppContextHolder.getAppContext());
        // set once per process: an earlier test's Application may hold them
        assertTrue(SdkContext.getContext() instanceof GameApplication);
        assertTrue(AdManager.getDefault().getApplication() instanceof GameApplication);
        // the cache task opened the cache
        assertNotNull(CacheManager.getInstance());
        // Reading back with a default of 0 after writing 3 shows that the value was stored, not
        // that the default came back.
        KvStore.putInt("launches", 3);
        assertEquals(3, KvStore.getInt("launches", 0));
    }

    @Test
    public void activitiesNamedInTheExcludeListAreNotTracked() throws Exception {
        JSONArray before = SdkBootstrap.excludedActivities;
        // An entry of splash excludes com.game.SplashActivity while com.game.MainActivity stays
        // tracked, so matching does not need the exact class name.
        SdkBootstrap.excludedActivities = new JSONArray("[\"splash\"]");
        try {
            assertFalse(SdkBootstrap.isActivityTracked("com.game.SplashActivity"));
            assertTrue(SdkBootstrap.isActivityTracked("com.game.MainActivity"));
        } finally {
            // The list is a shared static, so the old value is put back even when an assertion
            // fails.
            SdkBootstrap.excludedActivities = before;
        }
    }
}
