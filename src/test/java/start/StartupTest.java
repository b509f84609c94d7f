package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.landing.AppGlobals;
import app.util.KvStore;
import landing.util.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void applicationSetsHoldersAndOpensTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppGlobals.requireContext());
        assertSame(app, AppContextHolder.getAppContext());
        KvStore.putInt("launches", 3);
        assertEquals(3, KvStore.getInt("launches", 0));
    }
}
