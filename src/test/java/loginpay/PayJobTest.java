package loginpay;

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

import java.util.concurrent.TimeUnit;

import ads.sdk.wrapper.AdManager;
import app.carrier.SdkManager;
import com.minotia.AdLoaderBase;
import com.sdk.bridge.PaySdkBridge;
import host.Start;

/** Pay and orders through the engine's calls: unpaid, then paid, then the lists. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    /** The engine's orderPay(int) (by name alone the host could also pick the String overload). */
    private static void orderPay(Activity activity, int id) {
        ((fenowc) activity).orderPay(id);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static Object call(Activity activity, String line) throws Exception {
        Object result = UnityPlayer.call(activity, line);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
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
        // the SDK start hands the wrapper its application (pay results reach the game only then)
        AdManager.getDefault().applicationOnCreate(activity.getApplication());
        MiCommplatform.logIn("u1", "player", "s1");
        UnityPlayer.messages.clear();
        orderPay(activity, 5);
        assertEquals(1, MiCommplatform.getInstance().payRequests.size());
        assertFalse(UnityPlayer.messages.isEmpty());
        assertEquals("[]", call(activity, "GetPayList"));

        MiCommplatform.setPaid(true);
        orderPay(activity, 5);
        assertEquals("[5]", call(activity, "GetPayList"));
        assertEquals(1, call(activity, "GetLostTradeIdList").toString().split(",").length);
        call(activity, "ClearPayList 5");
        assertEquals("[]", call(activity, "GetPayList"));
    }

    @Test
    public void notLoggedInOrderFailsBeforeBilling() throws Exception {
        MiCommplatform.reset();
        Activity activity = Start.launch();
        logOut();
        orderPay(activity, 7);
        assertTrue(MiCommplatform.getInstance().payRequests.isEmpty());
        assertEquals("[]", call(activity, "GetPayList"));
    }
}
