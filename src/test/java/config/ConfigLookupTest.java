package config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.IpCityTable;

@RunWith(RobolectricTestRunner.class)
public class ConfigLookupTest {
    // The shipped settings file holds the line "k1": key k, value 1; an absent key answers itself
    @Test
    public void presentKeyGivesItsValueAbsentKeyTheDefault() {
        IpCityTable table = new IpCityTable(RuntimeEnvironment.getApplication());
        assertEquals("1", table.resolveValue("k"));
        assertEquals("absent", table.resolveValue("absent"));
    }
}
