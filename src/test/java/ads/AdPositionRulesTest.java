/*
 * Tests the placement rules applied by AdSessionManager and AdHelper. The config has a video limit
 * of 3, a position box of type 2 limited to 2, and two type-3 positions: v1, open in levels 5 to
 * 9, and v2, with no level bounds. The config is applied and AdHelper initialised again before
 * each test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adhelper.AdHelper;
import com.device.probe.DeviceProbe;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdk.ad.manager.AdSessionManager;

/**
 * The placement dispatcher's rules: known positions only, each within its own limit and the video limit, in its
 * levels; no ads over blocked activities.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPositionRulesTest {
    private final AdSessionManager dispatcher = AdSessionManager.getInstance();

    @Before
    public void config() {
        DeviceProbe.initialize(RuntimeEnvironment.getApplication());
        AdHelper.applyConfig("{\"videoLimit\":3,\"positions\":{"
                + "\"box\":{\"type\":2,\"limit\":2},"
                + "\"v1\":{\"type\":3,\"minLevel\":5,\"maxLevel\":9},\"v2\":{\"type\":3}}}");
        AdHelper.init();
    }

    @Test
    public void positionStopsAtItsLimit() {
        // An unknown position is not allowed. box is allowed after one recorded show and refused
        // once the second show reaches its limit of 2.
        assertFalse(dispatcher.checkAllowed("nowhere"));
        AdHelper.recordName("box");
        assertTrue(dispatcher.checkAllowed("box"));
        AdHelper.recordName("box");
        assertFalse(dispatcher.checkAllowed("box"));
    }

    @Test
    public void videoPositionsShareTheVideoLimit() {
        // v1 and v2 share the video limit of 3. Two shows leave 1, and a third refuses v1 although
        // v1 has no limit of its own, while the type-2 box is unaffected.
        AdHelper.recordName("v1");
        AdHelper.recordName("v2");
        assertEquals(1, AdHelper.videoOpensLeft());
        AdHelper.recordName("v2");
        assertFalse(dispatcher.checkAllowed("v1"));
        assertTrue(dispatcher.checkAllowed("box"));
    }

    @Test
    public void blockedActivitiesGetNoAds() throws Exception {
        // An activity name containing a blocked keyword gets no ads, while other names and the
        // empty name pass.
        dispatcher.blockedKeywords = new JSONArray("[\"Pay\"]");
        assertFalse(dispatcher.isAllowedByKeywords("app.PayActivity"));
        assertTrue(dispatcher.isAllowedByKeywords("com.garrovia.fenowc"));
        assertTrue(dispatcher.isAllowedByKeywords(""));
    }

    @Test
    public void positionOpensOnlyInItsLevels() {
        // v1 is open from level 5 to level 9, both ends included. v2 has no bounds, so level 100
        // passes.
        assertFalse(AdHelper.isOpenInLevel("v1", 4));
        assertTrue(AdHelper.isOpenInLevel("v1", 5));
        assertFalse(AdHelper.isOpenInLevel("v1", 10));
        assertTrue(AdHelper.isOpenInLevel("v2", 100));
    }
}
