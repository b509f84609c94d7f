package ad.cache;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ads handed to the landing page, by ad id: the page is started with the id alone.
 */
public class AdCache {
    private static final Map<Long, BaseAdInfo> ADS = new ConcurrentHashMap<>();

    public static void put(long id, BaseAdInfo adInfo) {
        ADS.put(id, adInfo);
    }
}
