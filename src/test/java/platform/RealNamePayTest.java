/*
 * Sends a pay request from the game activity for a logged-in player whose platform record is not
 * real-name verified, while billing is set to succeed. The test checks that the pay screen ends
 * with result code -1001 and never starts payment. It also checks that the engine got at least one
 * message and that its GetPayList query answers an empty list, so no order was kept.
 */
package platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.garrovia.fenowc;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ads.sdk.wrapper.AdManager;
import host.Start;

/** An unverified player's pay from the engine is stopped by the platform's real-name callback before billing. */
@RunWith(RobolectricTestRunner.class)
public class RealNamePayTest {

    @Test
    public void unverifiedPlayersPayIsBlockedEvenWhenBillingWouldPay() throws Exception {
        MiCommplatform.reset();
        Activity activity = Start.launch();
        // The ad manager is handed the application here, as the app's own start would do, before
        // the pay path runs.
        AdManager.getDefault().applicationOnCreate(activity.getApplication());
        MiCommplatform.logIn("u3", "player", "s3");
        MiCommplatform.setPaid(true);
        MiAntiSDK.setUserInfo(new UserInfo("u3", "u3", "s3")); // the platform's record: not verified
        // Clearing the engine's message list means the later non-empty check counts only what this
        // pay sent.
        UnityPlayer.messages.clear();
        ((fenowc) activity).orderPay(5);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        PayListActivity screen = MiCommplatform.getInstance().lastPayScreen;
        assertEquals(Integer.valueOf(-1001), screen.resultCode);
        assertFalse(screen.payStarted);
        assertFalse(UnityPlayer.messages.isEmpty());
        assertEquals("[]", UnityPlayer.call(activity, "GetPayList"));
    }
}
