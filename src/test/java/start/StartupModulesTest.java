/*
 * Checks two parts of startup. The launched activity's GameApplication must hold exactly two
 * startup modules, each reporting itself initialized. The debug receiver's startup task must
 * register its receiver while Robolectric validates receiver export flags.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.app.startup.StartupTask;
import com.xd.smmfg.mi.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.startup.MimoReceiverInitTask;
import host.Start;

/** The Application hands each startup module the app once it is created. */
@RunWith(RobolectricTestRunner.class)
public class StartupModulesTest {
    @Test
    public void everyStartupModuleIsInitializedAtStart() throws Exception {
        GameApplication app = (GameApplication) Start.launch().getApplication();
        // The count fixes the module list, so adding or dropping a module means changing this
        // number.
        assertEquals(2, app.modules.length);
        for (StartupTask module : app.modules) {
            assertTrue(module.isInitialized());
        }
    }

    // Under targetSdk 34 the debug receiver's startup task registers it as Android 14 asks
    @Test
    public void debugReceiverRegistersUnderTargetSdk34() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With this property on, Robolectric checks the export flags of receivers registered at
        // runtime, so a registration without them fails here.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            new MimoReceiverInitTask().init(app);
            boolean found = false;
            // Every registered receiver is scanned, since the application's own start may already
            // have registered others.
            for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
                found |= w.broadcastReceiver instanceof MimoReceiverInitTask.DebugReceiver;
            }
            assertTrue(found);
        } finally {
            // Clearing the property in finally keeps the stricter check out of later tests in the
            // same process.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }
}
