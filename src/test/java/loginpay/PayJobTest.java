package loginpay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.carrier.SdkManager;
import com.minotia.AdLoaderBase;
import com.sdk.bridge.PaySdkBridge;
import host.Start;

/** Pay and orders through the engine's calls: unpaid, then paid, then the lists. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    private static Object call(Activity activity, String line) throws Exception {
        Object result = UnityPlayer.call(activity, line);
        ShadowLooper.idleFor(Duration.ofSeconds(2));
        return result;
    }

    /** Static state outlives a test: the login plugin forgets an earlier test's login. */
    static void logOut() {
        for (AdLoaderBase plugin : SdkManager.sharedInstance().plugins) {
            if (plugin instanceof PaySdkBridge) {
                ((PaySdkBridge) plugin).loggedIn = false;
            }
        }
    }

    @Test
    public void unpaidOrderFailsAndPaidOrderIsListedUntilCleared() throws Exception {
        MiCommplatform.reset();
        Activity activity = Start.launch();
        MiCommplatform.logIn("u1", "player", "s1");
        UnityPlayer.messages.clear();
        call(activity, "orderPay 5");
        assertEquals(1, MiCommplatform.getInstance().payRequests.size());
        assertFalse(UnityPlayer.messages.isEmpty());
        assertEquals(0, ((int[]) call(activity, "GetPayList")).length);

        MiCommplatform.setPaid(true);
        call(activity, "orderPay 5");
        assertArrayEquals(new int[]{5}, (int[]) call(activity, "GetPayList"));
        assertEquals(1, ((String[]) call(activity, "GetLostTradeIdList")).length);
        call(activity, "ClearPayList 5");
        assertEquals(0, ((int[]) call(activity, "GetPayList")).length);
    }

    @Test
    public void notLoggedInOrderFailsBeforeBilling() throws Exception {
        MiCommplatform.reset();
        Activity activity = Start.launch();
        logOut();
        call(activity, "orderPay 7");
        assertTrue(MiCommplatform.getInstance().payRequests.isEmpty());
        assertEquals(0, ((int[]) call(activity, "GetPayList")).length);
    }
}
