package enginecalls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.update.dialog.UpdateDialogManager;
import host.Start;

/** Code 17: an update answer that holds an update tells the engine its package link, the update window hidden. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateCodeTest {
    @Test
    public void dueUpdateSendsTheEngineItsPackageLink() throws Exception {
        Activity game = Start.launch();
        UnityPlayer.call(game, "hideUpdateWin");
        UnityPlayer.messages.clear();
        // the game server stand-in answers no update, so the answer is handed in as the server would send it
        UpdateDialogManager.instance.onAnswer(game, "{\"mode\":\"0\"}");
        UpdateDialogManager.instance.onAnswer(game, "{\"mode\":\"1\",\"url\":\"http://127.0.0.1:9/g.apk\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("UnitySendMessage(, , http://127.0.0.1:9/g.apk)"), UnityPlayer.messages);
        UpdateDialogManager.instance.hidden = false;
        EventBus.getDefault().unregister(game);
    }
}
