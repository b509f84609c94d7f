/*
 * Reports the outcome of an ad bidding round, as a win or a loss, to the internal stat reporter
 * and to notice URLs fetched by HTTP GET. Prices are encrypted before they go into a URL or into
 * the cache. Two static collections are shared by all callers. reportedKeys holds one key per
 * request and bidding pair that has been reported, and when the dedup setting is on, a repeat
 * report is logged and skipped. encryptedPrices holds encrypted prices until removeEncryptedPrice
 * takes them out.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.manager.SdkContext;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.stat.EventCallback;
import com.qq.e.comm.plugin.stat.ReportManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BiddingReporter {

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{},128);

    /**
     * A plain HashMap with no locking; a later put with the same key replaces the earlier value.
     */
    public static final Map<String, String> encryptedPrices = new HashMap();

    /**
     * Filled by reportWin and reportLoss whether dedup is on or off; no code here removes entries,
     * so the set grows for the life of the process.
     */
    public static final Set<String> reportedKeys = new HashSet();

    /**
     * The price goes in as its decimal string, e.g. 150 becomes "150" before ReportCodec encrypts
     * it; each caller in this class catches and logs a CipherDataException.
     */
    public static String encryptPrice(int price) throws CipherUtil.CipherDataException {
        return ReportCodec.encrypt(String.valueOf(price));
    }

    // Key identifying one bidding report
    public static String buildKey(String requestId, IBidding bidding) {
        // Plain concatenation, e.g. request id "r1" and hash code 42 give "r142"; a null bidding
        // throws here.
        return requestId + bidding.hashCode();
    }

    // Whether repeated reports for the same bidding are skipped
    public static boolean isDedupEnabled() {
        // The setting defaults to 0, so dedup is on only when the setting is exactly 1.
        return 1 == SdkContext.getInstance().getSettings().getInteger(HexDecryptUtils.decrypt(new byte[]{},224), 0);
    }

    /**
     * The stat event with the reason is sent before the dedup check, so duplicates are still
     * counted there.
     */
    public static void reportLoss(int price, int reason, String winner, String requestId, AdItem adItem, EventCallback eventCallback, IBidding bidding) {
        ReportManager.reportWithCode(1408005, eventCallback, Integer.valueOf(reason));
        if (isDedupEnabled() && isReported(requestId, bidding)) {
            ErrorLogger.log(TAG, HexDecryptUtils.decrypt(new byte[]{},229));
            return;
        }
        ErrorLogger.logFormatted(TAG, Base64DecryptUtils.decrypt(new byte[]{},47), Integer.valueOf(price), Integer.valueOf(reason), winner, requestId);
        // Reason 1 with an ad item sends the loss notice. Reason 2 without an ad item sends error
        // 5051, and reasons 3, 4 or 10001 without one send 5052. Any other combination sends
        // nothing, but the key is still recorded.
        if (reason != 1) {
            if (reason != 2) {
                if (reason == 10001 || reason == 3 || reason == 4) {
                    if (adItem == null) {
                        sendErrorReport(requestId, 5052);
                    }
                }
            } else if (adItem == null) {
                sendErrorReport(requestId, 5051);
            }
        } else if (adItem != null) {
            sendLossNotice(adItem.getLossNoticeUrl(), winner, price);
        }
        reportedKeys.add(buildKey(requestId, bidding));
    }

    /**
     * The stat event is always sent; the key is recorded even when there is no ad item and so no
     * win notice.
     */
    public static void reportWin(int price, AdItem adItem, String requestId, EventCallback eventCallback, IBidding bidding) {
        ReportManager.report(1408004, eventCallback);
        if (isDedupEnabled() && isReported(requestId, bidding)) {
            ErrorLogger.log(TAG, Base64DecryptUtils.decrypt(new byte[]{},4));
        } else {
            if (adItem != null) {
                sendWinNotice(adItem.getWinNoticeUrl(), price);
            }
            reportedKeys.add(buildKey(requestId, bidding));
        }
    }

    /**
     * A null or empty key is ignored without logging, and an encryption failure leaves any earlier
     * cached value in place.
     */
    public static void cacheEncryptedPrice(String key, int price) {
        if (!TextUtils.isEmpty(key)) {
            try {
                String encrypted = encryptPrice(price);
                ErrorLogger.logFormatted(TAG, HexDecryptUtils.decrypt(new byte[]{},21), encrypted);
                encryptedPrices.put(key, encrypted);
            } catch (CipherUtil.CipherDataException e) {
                ErrorLogger.logError(TAG,Base64DecryptUtils.decrypt(new byte[]{},34) + e.getMessage(), e);
            }
        }
    }

    /**
     * Returns null when nothing was cached for the key.
     */
    public static String removeEncryptedPrice(String key) {
        return encryptedPrices.remove(key);
    }

    /**
     * A null or empty URL means no request is sent; only CipherDataException is caught, so other
     * exceptions reach the caller.
     */
    public static void sendLossNotice(String url, String winner, int price) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String encrypted = encryptPrice(price);
                ErrorLogger.logFormatted(TAG, Base64DecryptUtils.decrypt(new byte[]{},65), Integer.valueOf(price), encrypted, winner);
                // Three placeholders are replaced, each at every occurrence: one by the encrypted
                // price, one by the winner and one by a fixed string. A null winner makes
                // String.replace throw.
                HttpUtil.sendGetRequest(url.replace(Base64DecryptUtils.decrypt(new byte[]{},100), encrypted).replace(HexDecryptUtils.decrypt(new byte[]{},148), winner).replace(HexDecryptUtils.decrypt(new byte[]{},17), Base64DecryptUtils.decrypt(new byte[]{},142)), true);
            } catch (CipherUtil.CipherDataException e) {
                ErrorLogger.logError(TAG,Base64DecryptUtils.decrypt(new byte[]{},167) + e.getMessage(), e);
            }
        }
    }

    public static void sendWinNotice(String url, int price) {
        if (!TextUtils.isEmpty(url)) {
            try {
                String encrypted = encryptPrice(price);
                ErrorLogger.logFormatted(TAG, HexDecryptUtils.decrypt(new byte[]{},25), Integer.valueOf(price), encrypted);
                // Only the price placeholder is replaced here, since a win has no winner to
                // report.
                HttpUtil.sendGetRequest(url.replace(Base64DecryptUtils.decrypt(new byte[]{},4), encrypted), true);
            } catch (CipherUtil.CipherDataException e) {
                ErrorLogger.logError(TAG, HexDecryptUtils.decrypt(new byte[]{},30) + e.getMessage(), e);
            }
        }
    }

    /**
     * Checks the set even when dedup is off; it is only called when dedup is on.
     */
    public static boolean isReported(String requestId, IBidding bidding) {
        return reportedKeys.contains(buildKey(requestId, bidding));
    }

    /**
     * Builds the URL from a fixed base by appending the request id parameter first and then the
     * error code parameter.
     */
    public static void sendErrorReport(String requestId, int errorCode) {
        String baseUrl = UrlParamUtil.appendParam(HexDecryptUtils.decrypt(new byte[]{},167), Base64DecryptUtils.decrypt(new byte[]{},180), requestId);
        String code = String.valueOf(errorCode);

        String url = UrlParamUtil.appendParam(baseUrl, Base64DecryptUtils.decrypt(new byte[]{},173), code);
        ErrorLogger.logFormatted(TAG,Base64DecryptUtils.decrypt(new byte[]{},127), url);
        HttpUtil.sendGetRequest(url, true);
    }
}
