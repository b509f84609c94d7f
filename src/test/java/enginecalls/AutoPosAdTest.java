/*
 * Configures AdHelper with a feed position and supplies MMAdFeed with a ready ad for its
 * placement. It then calls openYsAd through UnityPlayer and polls the game's content view until a
 * MediaAdView appears. After closing the ad, it checks getButtonType against a NoticeItem put
 * straight into NoticeDialog's map.
 */
package enginecalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.adhelper.AdHelper;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ad.overlay.view.MediaAdView;
import ads.sdk.wrapper.AdManager;
import app.ui.input.activity.notice.NoticeDialog;
import app.ui.input.activity.notice.NoticeItem;
import host.Start;

/** The ads group's joins: openYsAd with its limits shows the native ad as openYsAd does; a notice's button type. */
@RunWith(RobolectricTestRunner.class)
public class AutoPosAdTest {
    @Test
    public void limitedOpenYsAdShowsTheAdAndButtonTypeIsTheNotices() throws Exception {
        Activity game = Start.launch();
        // Points the wrapper at the launched game, so the ad view is looked for in this activity's
        // content.
        AdManager.getDefault().setCurrentActivity(game);
        // The position name feed and placementId 31 must match the openYsAd argument and the
        // MMAdFeed.supply id below, or no ad is found.
        AdHelper.applyConfig("{\"positions\":{\"feed\":{\"type\":5,\"placementId\":31,\"layoutType\":\"x\",\"params\":{\"\":\"300\"}}}}");
        MMAdFeed.supply(31, new MMFeedAd("t", "d", "go", "",
                android.graphics.Bitmap.createBitmap(20, 10, android.graphics.Bitmap.Config.ARGB_8888)));
        UnityPlayer.call(game, "openYsAd feed 0 9 0 0 30");
        ViewGroup content = game.findViewById(android.R.id.content);
        boolean shown = false;
        // Gives the ad up to 100 rounds, each running delayed UI tasks and then sleeping 20 ms
        // (about two seconds in all), since the view appears only after posted work.
        for (int i = 0; i < 100 && !shown; i++) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            for (int c = 0; c < content.getChildCount(); c++) shown |= content.getChildAt(c) instanceof MediaAdView;
            Thread.sleep(20);
        }
        assertTrue(shown);
        UnityPlayer.call(game, "closeMSGAD feed");
        ShadowLooper.idleMainLooper();
        // The default EventBus is process-wide. Unregistering the game keeps it from receiving
        // events posted in later tests.
        EventBus.getDefault().unregister(game);

        NoticeItem notice = new NoticeItem();
        notice.setItemId(4);
        notice.setButtonType(2);
        // The map key k is unrelated to the lookup: getButtonType 4 matches the item's itemId, and
        // the unknown id 5 answers 0.
        NoticeDialog.getInstance().itemsById.put("k", notice);
        assertEquals(2, UnityPlayer.call(game, "getButtonType 4"));
        assertEquals(0, UnityPlayer.call(game, "getButtonType 5"));
    }
}
