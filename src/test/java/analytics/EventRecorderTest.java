/*
 * Dispatches events through an EventRecorder whose listener records each event's data as text. The
 * count for the counted event is then read back from KvStore.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import analytics.sdk.EventRecorder;
import analytics.sdk.EventTracker;
import app.util.KvStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventRecorderTest {

    // Only the counted event name is counted (per name given in its data: none here, so "null"),
    // and only monitored events reach the listener
    @Test
    public void countsTheCountedEventAndPassesOnlyMonitoredOnes() {
        EventRecorder recorder = new EventRecorder();
        HashMap<String, String> seen = new HashMap<>();
        recorder.setEventListener((id, data) -> seen.put(id, "" + data));
        // The monitored list holds only the empty name, so only "" reaches the listener.
        recorder.setMonitorEvents(new ArrayList<>(Collections.singletonList("")));
        HashMap<String, String> data = new HashMap<>();

        recorder.dispatchEvent("other", data);
        // Dispatching another name leaves the "null" counter at zero and nothing reaches the
        // listener.
        assertEquals(0, KvStore.getInt("null", 0));
        assertNull(seen.get("other"));

        recorder.dispatchEvent("", data);
        recorder.dispatchEvent("", data);
        // Two dispatches of the counted event bring the counter to 2, and the listener saw an
        // empty map, printed as {}.
        assertEquals(2, KvStore.getInt("null", 0));
        assertEquals("{}", seen.get(""));
    }
}
