package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.util.concurrent.TimeUnit;

/**
 * Starts the program under Robolectric: the manifest's Application, then the launcher activity, then
 * plays the engine: each line of the file named by -Dcalls (or of -Dcall) is one call of the activity's
 * public methods. Prints what the engine is sent and every activity that is started.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static final String MAIN = "com.garrovia.fenowc";
    private static ActivityController<? extends Activity> last;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Activity activity = launch();
        java.util.List<View> views = printViews(activity, java.util.Collections.emptyList());
        String calls = System.getProperty("calls");
        String call = System.getProperty("call");
        BufferedReader in = calls != null ? new BufferedReader(new FileReader(calls))
                : new BufferedReader(new StringReader(call == null ? "" : call.replace(';', '\n')));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            java.util.Set<Thread> threads = Thread.getAllStackTraces().keySet();
            try {
                System.out.println("= " + UnityPlayer.call(activity, line));
            } catch (Exception e) {
                System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the engine's next call comes a frame-second later
            for (int i = 0; i < 30 && working(threads); i++) { // and what a worker thread the call started posts
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            printStarted(app);
            views = printViews(activity, views);
        }
    }

    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(MAIN);
        if (last != null && !last.get().isDestroyed()) {
            last.pause().stop().destroy(); // static state outlives a test: the earlier test's activity leaves
        }
        last = Robolectric.buildActivity(main).setup();
        Activity activity = last.get();
        ShadowLooper.idleMainLooper();
        System.out.println("activity: " + activity.getClass().getName() + " resumed");
        printStarted(RuntimeEnvironment.getApplication());
        return activity;
    }

    /** Closes the activity of the last launch, as the system does. */
    public static void destroy() {
        last.pause().stop().destroy();
    }

    /** Whether a thread that the call started (none of the pool threads that linger) still runs. */
    private static boolean working(java.util.Set<Thread> before) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && !t.isDaemon() && t.getState() != Thread.State.WAITING
                    && t.getState() != Thread.State.TIMED_WAITING) {
                return true;
            }
        }
        return false;
    }

    /** Prints the views put on or taken off the activity's content since the last call; answers what is there now. */
    private static java.util.List<View> printViews(Activity activity, java.util.List<View> before) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        java.util.List<View> now = new java.util.ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            now.add(content.getChildAt(i));
        }
        for (View v : now) {
            if (!before.isEmpty() && !before.contains(v)) System.out.println("view shown: " + v.getClass().getName());
        }
        for (View v : before) {
            if (!now.contains(v)) System.out.println("view removed: " + v.getClass().getName());
        }
        return now;
    }

    public static void printStarted(Application app) {
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + i);
        }
    }
}
