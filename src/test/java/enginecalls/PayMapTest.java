/*
 * Calls fenowc.orderPay with a HashMap directly. Before that it resets MiCommplatform, gives the
 * wrapper the application and logs in. It checks that exactly one pay request reached billing
 * carrying the good id, and that the engine was sent some message.
 */
package enginecalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garrovia.fenowc;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ads.sdk.wrapper.AdManager;
import host.Start;

/** The engine's orderPay with a map (the host's call line cannot carry a map, so the test calls it by type). */
@RunWith(RobolectricTestRunner.class)
public class PayMapTest {
    @Test
    public void mapOrderReachesBillingAndTheEngineHearsTheResult() throws Exception {
        // Reset first, so the single pay request counted below can only be this order's.
        MiCommplatform.reset();
        Activity activity = Start.launch();
        AdManager.getDefault().applicationOnCreate(activity.getApplication());
        MiCommplatform.logIn("u1", "player", "s1");
        // Cleared after the launch and login, so the non-empty check below counts only what the
        // order sent.
        UnityPlayer.messages.clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("payamount", "5");
        params.put("goodId", "gem1");
        ((fenowc) activity).orderPay(params);
        // Two seconds of looper time let delayed billing answers reach the engine before the
        // asserts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, MiCommplatform.getInstance().payRequests.size());
        // Only the end of cpUserInfo is checked: it must finish with the goodId value gem1, and
        // whatever precedes it is left open.
        assertTrue(MiCommplatform.getInstance().payRequests.get(0).cpUserInfo.endsWith("gem1"));
        assertFalse(UnityPlayer.messages.isEmpty()); // unpaid: the pay result (code 11)
    }
}
