/*
 * A pay result posted on the default EventBus as CodedMessage code 11 is relayed to the engine and
 * also stored in three lists. The engine reads those lists with the Get commands and empties them
 * with the Clear commands. The test checks the relayed text, each list's content and that each
 * Clear command empties its list.
 */
package mainact;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.bridge.CodedMessage;
import host.Start;

@RunWith(RobolectricTestRunner.class)
public class PayListTest {
    @Test
    public void aPaidResultIsKeptUntilTheEngineClearsIt() throws Exception {
        Activity activity = Start.launch();
        UnityPlayer.messages.clear();
        // code 11: a pay result; the hidden "paid" word is "" here
        EventBus.getDefault().post(new CodedMessage(11, "", 7, "T1", "S1"));
        // The relayed text joins the number 7, the trade info T1 and the trade id S1 with no
        // separators.
        assertEquals("UnitySendMessage(, , 7T1S1)", UnityPlayer.messages.get(0));
        assertEquals("[7]", UnityPlayer.call(activity, "GetPayList"));
        // Each list joins the fields in its own order. The pay list holds 7, the trade-id list
        // holds S1 then 7, and the trade-info list holds S1, 7 and T1.
        assertEquals("[S17]", UnityPlayer.call(activity, "GetLostTradeIdList"));
        assertEquals("[S17T1]", UnityPlayer.call(activity, "GetLostTradeInfoList"));
        // Each Clear command takes a different key: the pay list is cleared by 7, the trade-id
        // list by S1 and the trade-info list by T1.
        UnityPlayer.call(activity, "ClearPayList 7");
        UnityPlayer.call(activity, "ClearTradeIdList S1");
        UnityPlayer.call(activity, "ClearTradeInfoList T1");
        assertEquals("[]", UnityPlayer.call(activity, "GetPayList"));
        assertEquals("[]", UnityPlayer.call(activity, "GetLostTradeIdList"));
        assertEquals("[]", UnityPlayer.call(activity, "GetLostTradeInfoList"));
    }
}
