package misc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import ads.sdk.wrapper.AdManager;
import app.ui.input.activity.notice.NoticeDialog;
import app.ui.input.activity.notice.NoticeItem;

/** The remote notices' show rules: 1001 once, 1002 once a day, 1003 a number of times. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {
    /** One app start: a fresh NoticeDialog holding the parsed item; true when its dialog shows. */
    private boolean shows(String key, int action, int times) {
        NoticeDialog notices = new NoticeDialog();
        NoticeItem item = new NoticeItem();
        item.setKey(key);
        item.setItemId(7);
        item.setAction(action);
        item.setShowCount(times);
        item.setButtonType(2);
        notices.itemsById.put(key, item);
        notices.sortedIds = new Integer[]{7};
        notices.parsed = true;
        notices.showNext("{}");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return notices.dialog != null && notices.dialog.isShowing();
    }

    @Test
    public void showCountRules() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getDefault().setCurrentActivity(activity);
        assertEquals("once", "true false", shows("a", 1001, 0) + " " + shows("a", 1001, 0));
        assertEquals("once a day", "true false", shows("b", 1002, 0) + " " + shows("b", 1002, 0));
        assertEquals("twice", "true true false", shows("c", 1003, 2) + " " + shows("c", 1003, 2) + " " + shows("c", 1003, 2));
    }
}
