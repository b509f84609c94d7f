/*
 * Counts ad shows per position name for the current local day, dropping the counts when the date
 * changes.
 */
package app.stats.daily;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ad.manager.AdRequest;

/**
 * Today's ad shows, counted per position.
 */
public class StatsReporter {
    private static String day = "";
    private static final Map<String, Integer> shows = new HashMap<>();

    /**
     * Synchronized so the day check and the count update of two threads do not interleave.
     */
    public static synchronized void reportAdInfo(AdRequest request) {
        // The date as yyyyMMdd in the device's time zone; the first call on a new day clears all
        // counts.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(day)) {
            day = today;
            shows.clear();
        }
        Integer count = shows.get(request.getName());
        // The first show of a name stores 1, each later one adds 1.
        shows.put(request.getName(), count == null ? 1 : count + 1);
    }
}
