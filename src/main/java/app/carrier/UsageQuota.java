/*
 * Counts results per status: handleResult raises the count of the given status by one, starting at
 * 1 for a new status.
 */
package app.carrier;

import java.util.HashMap;
import java.util.Map;

/** Counts a plugin's results by status. */
public class UsageQuota {
    public final Map<Integer, Integer> counts = new HashMap<>();

    public void handleResult(ReaderSettings settings) {
        Integer count = counts.get(settings.getStatus());
        counts.put(settings.getStatus(), count == null ? 1 : count + 1);
    }
}
