package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.startup.StartupTask;
import com.xd.smmfg.mi.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;

/** The Application hands each startup module the app once it is created. */
@RunWith(RobolectricTestRunner.class)
public class StartupModulesTest {
    @Test
    public void everyStartupModuleIsInitializedAtStart() throws Exception {
        GameApplication app = (GameApplication) Start.launch().getApplication();
        assertEquals(2, app.modules.length);
        for (StartupTask module : app.modules) {
            assertTrue(module.isInitialized());
        }
    }
}
