package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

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
        String calls = System.getProperty("calls");
        String call = System.getProperty("call");
        BufferedReader in = calls != null ? new BufferedReader(new FileReader(calls))
                : new BufferedReader(new StringReader(call == null ? "" : call.replace(';', '\n')));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                System.out.println("= " + UnityPlayer.call(activity, line));
            } catch (Exception e) {
                System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the engine's next call comes a frame-second later
            printStarted(app);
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

    public static void printStarted(Application app) {
        for (Intent i; (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + i);
        }
    }
}
