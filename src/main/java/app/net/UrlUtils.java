/*
 * Rewrites and inspects URL query strings. replaceParam substitutes the value of one named
 * parameter using a regular expression built around the name. replaceAllParams applies it once per
 * map entry, feeding each result into the next. hasAnyQueryParam parses the URL and reports
 * whether any given name appears as a query parameter. buildQueryString URL-encodes a list of
 * name/value pairs into one joined string.
 */
package app.net;

import app.ads.util.LogUtils;

import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import network.HeaderPair;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * Url工具类
 */
public class UrlUtils {
    
    /**
     * 替换参数
     * @param orgUrl 原串
     * @param paramName 参数名
     * @param paramValue 替换值
     * @return 替换后的
     */
    public static String replaceParam(final String orgUrl, final String paramName, final String paramValue) {
        // The input is returned unchanged when the URL or name is empty before or after trimming.
        String orgUrl2 = orgUrl;
        
        if (!TextUtils.isEmpty(orgUrl) && !TextUtils.isEmpty(paramName)) {
            final String orgUrl3 = orgUrl.trim();
            final String paramName2 = paramName.trim();
            // Trimming can empty a whitespace-only argument, so emptiness is checked again.
            if (!TextUtils.isEmpty(orgUrl3) && !TextUtils.isEmpty(paramName2)) {
                final String regexPrefix = Base64DecryptUtils.decrypt(new byte[] {}, 90);
                final String regexSuffix = Base64DecryptUtils.decrypt(new byte[] {}, 100);
                // The name is inserted into the pattern unquoted, so regex metacharacters in it
                // act as pattern syntax.
                final String regExp = regexPrefix + paramName2 + regexSuffix;
                // A null paramValue passes through String.valueOf and is written as the text null.
                final String separator = HexDecryptUtils.decrypt(new byte[] {}, 236);
                // the value is literal text, not a replacement pattern
                orgUrl2 = orgUrl3.replaceAll(regExp, paramName2 + separator
                        + Matcher.quoteReplacement(String.valueOf(paramValue)));
            }
        }
        
        return orgUrl2;
    }
    
    /**
     * 是否有任意一个指定参数
     * @param orgUrl 原串
     * @param name 参数名
     */
    public static boolean hasAnyQueryParam(final String orgUrl, final List<String> name) {
        boolean found = false;
        // An empty URL, or a null or empty name list, gives false without parsing.
        if (!TextUtils.isEmpty(orgUrl) && ((name != null) && (!name.isEmpty()))) {
            Uri uri = null;
            try {
                uri = Uri.parse(orgUrl);
                
            } catch (Exception e) {}
            
            // A parse failure leaves uri null, which returns false.
            if (uri == null) return false;
            Set<String> paramNames = uri.getQueryParameterNames();
            if ((paramNames != null) && (!paramNames.isEmpty())) {
                final Iterator<String> iterator = name.iterator();
                while (iterator.hasNext()) {
                    // Stops at the first name present; list order only changes how soon the loop
                    // stops, not the result.
                    if (!paramNames.contains(iterator.next())) continue;
                    found = true;
                    break;
                }
            }
        }
        
        return found;
    }
    
    /**
     * 构建参数
     * @param dataList 数据
     */
    public static String buildQueryString(final List<HeaderPair> dataList) {
        // Each pair appends name, separator, value and a trailing joiner, and the last character
        // is removed at the end.
        final StringBuffer strBuf = new StringBuffer();
        if (dataList != null) {
            for (final HeaderPair item : dataList) {
                try {
                    // A pair whose value is null is skipped entirely, name included.
                    if (item.getValue() == null) continue;
                    strBuf.append(URLEncoder.encode(item.getName(), HexDecryptUtils.decrypt(new byte[] {}, 12)));
                    strBuf.append(Base64DecryptUtils.decrypt(new byte[] {}, 110));
                    strBuf.append(URLEncoder.encode(item.getValue(), Base64DecryptUtils.decrypt(new byte[] {}, 187)));
                    strBuf.append(HexDecryptUtils.decrypt(new byte[] {}, 77));
                    
                } catch (Exception e) {
                    final String errorPrefix = HexDecryptUtils.decrypt(new byte[] {}, 53);
                    final String msg = errorPrefix + e.toString();
                    final String errorTag = Base64DecryptUtils.decrypt(new byte[] {}, 96);
                    LogUtils.info(errorTag, msg);
                    final String itemPrefix = HexDecryptUtils.decrypt(new byte[] {}, 91);
                    final String itemMsg = itemPrefix + item.toString();
                    final String itemTag = Base64DecryptUtils.decrypt(new byte[] {}, 172);
                    LogUtils.info(itemTag, itemMsg);
                    
                    return null;
                }
            }
        }
        
        String result = null;
        // Removes the final character, which follows the last appended pair. An empty or null list
        // yields an empty string rather than null.
        if (strBuf.length() > 0) strBuf.deleteCharAt(strBuf.length() - 1);
        result = strBuf.toString();
        
        return result;
    }
    
    /**
     * 替换所有参数
     * @param orgUrl 原串
     * @param map 参数
     */
    public static String replaceAllParams(final String orgUrl, final Map<String, String> map) {
        // Entries are applied in the map's iteration order, each rewriting the previous output. An
        // empty URL or a null or empty map returns orgUrl as given.
        String ret = orgUrl;
        
        if (!TextUtils.isEmpty(orgUrl) && ((map != null) && (!map.isEmpty()))) {
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                if (entry == null) continue;
                ret = replaceParam(ret, entry.getKey(), entry.getValue());
            }
        }
        
        return ret;
    }
    
}
