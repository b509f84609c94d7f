/*
 * Checks what the main activity does after launch. The content view's first child is the engine
 * view, the lifecycle is RESUMED, and both GameSdkBridge and SdkBootstrap hold the launched
 * activity. The second test covers key handling around pause and resume: input keys are withdrawn
 * at once on pause. On resume they come back only after a delay, which the test runs by advancing
 * the main looper.
 */
package mainact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.test.platform.app.InstrumentationRegistry;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ads.bridge.GameSdkBridge;
import ads.sdk.wrapper.SdkBootstrap;
import host.Start;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void opensWithTheEngineViewAndItsLifecycle() throws Exception {
        Activity activity = Start.launch();
        // The engine view must be the first child of the window's content view, not merely
        // somewhere in the hierarchy.
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertEquals(Lifecycle.State.RESUMED, ((LifecycleOwner) activity).getLifecycle().getCurrentState());
        assertSame(activity, GameSdkBridge.getInstance().activity);
        // the SDK is not started before consent: it keeps the resumed activity for later
        assertSame(activity, SdkBootstrap.currentActivity);
    }

    @Test
    public void keysAreTakenAgainOnlyAfterADelayOnResuming() throws Exception {
        Activity activity = Start.launch();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause is driven through Instrumentation so that the activity's own onPause runs, just as
        // it would when the system pauses it.
        instrumentation.callActivityOnPause(activity);
        assertFalse(GameSdkBridge.getInstance().getKeyEnable());
        instrumentation.callActivityOnResume(activity);
        // Right after resume the keys are still off, because re-enabling is posted as delayed work
        // rather than done inline.
        assertFalse(GameSdkBridge.getInstance().getKeyEnable());
        // Advancing the looper 600 ms runs the delayed re-enable, so the delay the activity uses
        // is at most 600 ms.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(GameSdkBridge.getInstance().getKeyEnable());
    }
}
