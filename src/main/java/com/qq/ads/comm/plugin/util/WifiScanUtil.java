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

public class WifiScanUtil {
    public static volatile List<String> cachedScanResults = null;

    public static String getWifiInfoString(Context context) {
        return (String) gdtadv.getobjresult(250, 1, context);
    }

    public static List<String> scanWifiNetworks(Context context, int maxScan) {
        if (!PermissionUtil.hasPermission(context)) {
            return null;
        }
        if (cachedScanResults == null) {
            synchronized (WifiScanUtil.class) {
                if (cachedScanResults != null) {
                    return cachedScanResults;
                }
                List<String> result = new ArrayList<>();
                try {
                    long start = System.currentTimeMillis();
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 4));
                    List<ScanResult> results = wifiManager.getScanResults();
                    reportScanTime((int) (System.currentTimeMillis() - start));
                    // 没有扫描结果时不缓存
                    if (results == null || results.size() == 0) {
                        return null;
                    }
                    Collections.sort(results, new ScanLevelComparator());
                    int scanCount = 0;
                    for (ScanResult scanResult : results) {
                        Logger2.log(scanResult.SSID + Base64DecryptUtils.decrypt(new byte[]{}, 53) + scanResult.BSSID + HexDecryptUtils.decrypt(new byte[]{}, 16) + scanResult.level, new Object[0]);
                        result.add(scanResult.BSSID.replace(HexDecryptUtils.decrypt(new byte[]{}, 208), "").toUpperCase() + Base64DecryptUtils.decrypt(new byte[]{}, 243) + scanResult.level);
                        scanCount = scanCount + 1;
                        if (scanCount == maxScan) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 70) + e.getMessage(), new Object[0]);
                }
                cachedScanResults = new ArrayList<>(result);
            }
        }
        return cachedScanResults;
    }

    public static void reportScanTime(int costTime) {
        int actualTime = costTime;
        if (actualTime > 100) {
            if (actualTime > 100 && actualTime <= 1000) {
                actualTime /= 100;
            } else if (actualTime > 1000) {
                actualTime = (actualTime / 1000) + 10;
            }
            ReportManager.reportValue(9120001, null, Integer.valueOf(actualTime));
        }
    }

    public static class ScanLevelComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return ((ScanResult) rhs).level - ((ScanResult) lhs).level;
        }
    }
}
