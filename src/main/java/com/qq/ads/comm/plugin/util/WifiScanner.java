/*
 * Builds a list of nearby Wi-Fi access points from WifiManager scan results, strongest first, each
 * as an uppercased BSSID plus signal level, and caches it for the life of the process. Scan times
 * above 100 ms are reported in coarse buckets, and getWifiInfo is dispatched to gdtadv.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.ReportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import yaq.gdtadv;

public class WifiScanner {
    public static volatile List<String> cachedWifiList;

    public static String getWifiInfo(Context context) {
        return (String) gdtadv.getobjresult(250, 1, context);
    }

    /**
     * Returns null without permission or when the scan has no results; that empty case is not
     * cached, so later calls retry. Once cached, the list comes back whatever maxCount is, so the
     * first successful call fixes its size.
     */
    public static List<String> getWifiList(Context context, int maxCount) {
        List<String> result = null;

        if (PermissionUtil.hasPermission(context)) {
            if (cachedWifiList == null) {
                // Double-checked locking on the volatile field stops concurrent first callers from
                // scanning twice.
                synchronized (WifiScanner.class) {
                    if (cachedWifiList != null) {
                        result = cachedWifiList;
                        return result;
                    }

                    ArrayList<String> wifiEntries = new ArrayList<>();

                    try {
                        long scanStart = System.currentTimeMillis();
                        WifiManager wifiManager = (WifiManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 127));
                        List<ScanResult> scanResults = wifiManager.getScanResults();
                        reportScanTime((int) (System.currentTimeMillis() - scanStart));
                        if (scanResults == null || scanResults.size() == 0) {
                            return result;
                        }

                        // Strongest signal first.
                        Collections.sort(scanResults, new ScanResultComparator());
                        int count = 0;

                        for (ScanResult scanResult : scanResults) {
                            ErrorLogger.log(scanResult.SSID + Base64DecryptUtils.decrypt(new byte[]{}, 146) + scanResult.BSSID + Base64DecryptUtils.decrypt(new byte[]{}, 244) + scanResult.level, new Object[0]);
                            wifiEntries.add(scanResult.BSSID.replace(Base64DecryptUtils.decrypt(new byte[]{}, 166), "").toUpperCase() + HexDecryptUtils.decrypt(new byte[]{93}, 33) + scanResult.level);
                            ++count;
                            // count is checked after its increment, so a maxCount of zero or less
                            // never matches and every result is kept.
                            if (count == maxCount) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 190) + e.getMessage(), new Object[0]);
                    }

                    // Entries collected before an exception are still cached, so a failure partway
                    // leaves a shorter list for good.
                    cachedWifiList = new ArrayList<>(wifiEntries);
                }
            }

            result = cachedWifiList;
        }

        return result;
    }

    public static void reportScanTime(int elapsed) {
        if (elapsed > 100) {
            // 101 to 1000 ms maps to elapsed/100 (450 gives 4), longer times to elapsed/1000 + 10
            // (3500 gives 13); 100 ms or less sends nothing.
            int mappedValue = elapsed > 100 && elapsed <= 1000 ? elapsed / 100 : elapsed / 1000 + 10;
            ReportManager.report(9120001, null, mappedValue);
        }
    }

    public static class ScanResultComparator implements Comparator<ScanResult> {
        public ScanResultComparator() {
        }

        @Override
        public int compare(ScanResult o1, ScanResult o2) {
            // Levels are negative dBm, so -40 sorts before -70; subtracting such small values
            // cannot overflow.
            return o2.level - o1.level;
        }
    }
}
