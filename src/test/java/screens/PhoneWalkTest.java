/*
 * Walks the app's touch paths on a 360 by 740 dp phone with native rendering. It covers the
 * consent screen and its cancel dialog, then the screens opened by the engine's exit, gift code,
 * notice, URL and real-name calls. Before each touch, shows checks that the control has a visible,
 * non-empty rectangle inside the display. tap then sends a real down and up at the control's
 * centre to its activity or dialog, so a view lying over it would take the touch instead. next
 * reads each started activity from the application's shadow and open builds it, and the main
 * looper is idled after each step so posted work finishes.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralmevio.AgreementDialogActivity;
import com.unity3d.player.UnityPlayer;
import com.xd.smmfg.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ads.sdk.wrapper.SdkBootstrap;
import host.Start;

/**
 * The ways in by touch from the start on a phone of 360 by 740 dp, drawn for real: each control on the way
 * must have a size, lie on the screen and take a touch at its centre (a view lying over it would take it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {

    @Test
    public void eachControlOnTheWayShowsAndTakesATouch() throws Exception {
        Activity main = Start.launch();
        Activity consent = open(new Intent(main, AgreementDialogActivity.class)); // what the start opens first
        shows(consent.findViewById(R.id.jna));
        tap(consent, consent.findViewById(R.id.ve6)); // close: the cancel dialog asks again
        // The latest dialog is read right after the close tap, so it is the one that tap opened.
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertTrue(cancel.isShowing());
        shows(cancel.findViewById(R.id.h30));
        shows(cancel.findViewById(R.id.btn_negative));
        shows(cancel.findViewById(R.id.btn_positive));
        tap(cancel, cancel.findViewById(R.id.pp9)); // its back arrow returns to the consent
        assertFalse(cancel.isShowing());
        tapText(consent, consent.findViewById(R.id.nvu), 9); // the privacy policy link in the text
        // next idles the looper and pops the most recently started intent, here the one the link
        // launched; only its target class is checked, the activity is not built.
        assertEquals(com.braratra.WebViewActivity2.class.getName(), next().getComponent().getClassName());
        tap(consent, consent.findViewById(R.id.omx)); // agree
        assertTrue(consent.isFinishing());
        // Agreeing must both finish the consent screen and set the bootstrap's initialized flag.
        assertTrue(SdkBootstrap.sdkInitialized);

        // the game's buttons call the engine's methods; each screen they open closes by touch
        UnityPlayer.call(main, "openExitGame");
        // open builds whichever activity the engine call started, using the class named in the
        // intent's component.
        Activity exit = open(next());
        shows(exit.findViewById(R.id.t1r));
        tap(exit, exit.findViewById(R.id.sea));
        assertTrue(exit.isFinishing());
        // Closing the exit screen must finish only that screen, not the main activity under it.
        assertFalse(main.isFinishing());
        UnityPlayer.call(main, "getDhmInfo m1");
        ShadowLooper.idleMainLooper();
        Dialog giftCode = ShadowDialog.getLatestDialog();
        shows(giftCode.findViewById(R.id.i55));
        shows(giftCode.findViewById(R.id.cgm));
        tap(giftCode, giftCode.findViewById(R.id.who));
        assertFalse(giftCode.isShowing());
        UnityPlayer.call(main, "openActivityNotice");
        Activity tip = open(next());
        shows(tip.findViewById(R.id.message));
        tap(tip, tip.findViewById(R.id.close));
        assertTrue(tip.isFinishing());
        UnityPlayer.call(main, "openUrl http://127.0.0.1:9/page");
        Activity browser = open(next());
        shows(browser.findViewById(R.id.acc));
        tap(browser, browser.findViewById(R.id.misc_close_btn));
        assertTrue(browser.isFinishing());
        // The ad manager gets the application and the current activity before the real-name call,
        // in the same order as the SDK's start.
        ads.sdk.wrapper.AdManager.getDefault().applicationOnCreate(main.getApplication()); // as the SDK's start does
        ads.sdk.wrapper.AdManager.getDefault().setCurrentActivity(main);
        UnityPlayer.call(main, "openAuth");
        ShadowLooper.idleMainLooper();
        Dialog realName = ShadowDialog.getLatestDialog();
        shows(realName.findViewById(R.id.l4v));
        shows(realName.findViewById(R.id.hb6));
        // The toast count is read just before the tap, so the check holds however many toasts
        // earlier steps showed.
        int toasts = ShadowToast.shownToastCount();
        tap(realName, realName.findViewById(R.id.hmt)); // nothing typed: a toast asks for the name
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /**
     * Idles the main looper so that pending startActivity calls are recorded, then pops the next
     * started intent from the application's shadow; Robolectric gives null when none is queued.
     */
    private static Intent next() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The class is loaded by name from the intent, and the same intent is passed on so the
        // screen sees its extras.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the screen is attached and
        // laid out before any check.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The view is shown with a size, wholly on the screen. */
    private static void shows(View view) {
        // The resource entry name labels each failure message; a view with no id makes this lookup
        // throw before any check.
        String name = view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen position plus size gives the on-screen rectangle, e.g. a 100 by 40 px view at
        // (20, 600) spans from (20, 600) to (120, 640).
        Rect onScreen = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
        assertFalse(name + " is 0 px: " + onScreen, onScreen.isEmpty());
        // contains needs every edge inside the display, so a view pushed off the edge by even one
        // pixel fails.
        assertTrue(name + " is off the screen: " + onScreen,
                new Rect(0, 0, screen.widthPixels, screen.heightPixels).contains(onScreen));
    }

    private static void tap(Object window, View view) {
        shows(view);
        int[] at = new int[2];
        // Window coordinates are used because the event goes straight to the window; the touch
        // point is that offset plus half the width and half the height.
        view.getLocationInWindow(at);
        touch(window, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** Touches the text's character at offset, as a finger on a link in it. */
    private static void tapText(Object window, TextView text, int offset) {
        shows(text);
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // x is the window offset plus the text's left padding plus where the character starts,
        // moved 2 px right to land inside it; y is the middle of its line, e.g. a line from 0 to
        // 40 lands 20 px below the top padding.
        touch(window, at[0] + text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 2,
                at[1] + text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
    }

    private static void touch(Object window, float x, float y) {
        // Both events share one down time and one point, so the view sees a single press with no
        // movement.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The final 0 is the meta state: no modifier keys held.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            if (window instanceof Activity) {
                ((Activity) window).dispatchTouchEvent(event);
            } else {
                ((Dialog) window).dispatchTouchEvent(event);
            }
            // Each event is recycled after dispatch, as MotionEvent.obtain requires.
            event.recycle();
        }
        // Idling after the up lets click work posted by the view run before the caller checks.
        ShadowLooper.idleMainLooper();
    }
}
