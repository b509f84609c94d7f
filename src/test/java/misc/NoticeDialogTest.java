package misc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ads.sdk.wrapper.AdManager;
import app.ui.input.activity.notice.NoticeDialog;
import app.ui.input.activity.notice.NoticeItem;
import host.Start;

/**
 * The remote notices' show rules: 1001 once, 1002 once a day, 1003 a number of times. The server's notice JSON
 * cannot pass NoticeDialog's hidden marker check under the string stand-in, so each app start here holds the
 * items as the parser leaves them.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {
    /** One app start: a fresh NoticeDialog holding one parsed item. */
    private static NoticeDialog start(String key, int action, int times) {
        NoticeDialog notices = NoticeDialog.instance = new NoticeDialog();
        NoticeItem item = new NoticeItem();
        item.setKey(key);
        item.setItemId(7);
        item.setAction(action);
        item.setShowCount(times);
        item.setButtonType(2);
        notices.itemsById.put(key, item);
        notices.sortedIds = new Integer[]{7};
        notices.parsed = true;
        return notices;
    }

    private static boolean shown(NoticeDialog notices) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        boolean shown = notices.dialog != null && notices.dialog.isShowing();
        if (shown) notices.dialog.dismiss();
        notices.dialog = null;
        return shown;
    }

    /** The started program; its activity is the SDK's current one, as SdkBootstrap makes it once consent starts the SDK. */
    private static Activity launch() throws Exception {
        Activity main = Start.launch();
        AdManager.getDefault().setCurrentActivity(main);
        return main;
    }

    private static boolean shows(String key, int action, int times) {
        NoticeDialog notices = start(key, action, times);
        notices.showNext("{}");
        return shown(notices);
    }

    @Test
    public void onceNoticeFromTheGameShowsOnce() throws Exception {
        Activity main = launch();
        NoticeDialog notices = start("once", 1001, 0);
        UnityPlayer.call(main, "getGameNoticeConfig");
        boolean first = shown(notices);
        UnityPlayer.call(main, "getGameNoticeConfig");
        boolean sameStart = shown(notices);
        notices = start("once", 1001, 0);
        UnityPlayer.call(main, "getGameNoticeConfig");
        assertEquals("true false false", first + " " + sameStart + " " + shown(notices));
    }

    @Test
    public void dailyAndCountedRules() throws Exception {
        launch();
        assertEquals("once a day", "true false", shows("b", 1002, 0) + " " + shows("b", 1002, 0));
        assertEquals("twice", "true true false", shows("c", 1003, 2) + " " + shows("c", 1003, 2) + " " + shows("c", 1003, 2));
    }

    @Test
    public void anIdWhoseItemAnotherOfTheSameKeyReplacedShowsNothingAndTheNextShows() throws Exception {
        launch();
        NoticeDialog notices = start("same", 1001, 0); // the item of id 9 was stored under "same" first
        notices.sortedIds = new Integer[]{9, 7};
        notices.showNext("{}");
        boolean first = shown(notices);
        notices.showNext("{}");
        assertEquals("false true", first + " " + shown(notices));
    }
}
