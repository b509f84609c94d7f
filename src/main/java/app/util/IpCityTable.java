/*
 * Loads a table of IP ranges and their cities from a cached config file and answers lookups
 * against it. The constructor reads the file at a digest-based path derived from the resolved
 * cache directory, Base64-decodes it, and parses each two-field line. A line whose first field
 * starts with a marker becomes a sub-entry of the last top-level range seen; any other line adds a
 * top-level range and its city. rangeToCity and subRanges are filled only there, and the lookup
 * methods only read them, returning the key itself or "" when nothing matches.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

//ip归属地数据
public class IpCityTable {

    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 105);

    /**
     * A later line with the same cleaned range replaces the earlier city.
     */
    public HashMap<String, String> rangeToCity = new HashMap<>();
    /**
     * Keyed by the top-level range that came before the sub-entries; each value is a raw map from
     * uncleaned sub-range to its value.
     */
    public HashMap<String, HashMap> subRanges = new HashMap<>();

    public static IpCityTable instance;

    public static String readContent(String filePath, Context sContext) {
        // Without a context, "" is returned and no file is read.
        if (sContext == null) return "";
        return ConfigLoader.readConfig(sContext, filePath);
    }

    /**
     * Only the context of the first call builds the table; later calls ignore their context.
     */
    public static IpCityTable getInstance(Context context) {
        if (null != instance) {
            return instance;
        }
        instance = new IpCityTable(context);
        return instance;

    }


    public IpCityTable(Context context) {

        LogUtils.warn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 206) + buildFilePath(CachePathResolver.resolveCacheDir(context)));

        //从文件中读取
        String result = readContent(buildFilePath(CachePathResolver.resolveCacheDir(context)), context);

        String decodeResult = new String(Base64Codec.decode(result));

        if ( !TextUtils.isEmpty(decodeResult)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(decodeResult.getBytes(charset(HexDecryptUtils.decrypt(new byte[]{}, 38)))), charset(HexDecryptUtils.decrypt(new byte[]{}, 122))));
            String line;
            String keyTmp = "";
            try {
                while (reader.ready()) {
                    line = reader.readLine();
                    if ( !TextUtils.isEmpty(line) ) {
                        // A line that does not split into exactly two fields is skipped.
                        String[] strings = line.split(Base64DecryptUtils.decrypt(new byte[]{}, 2));
                        if ((strings != null) && (strings.length == 2)) {
                            //子项归入上一个ip段
                            if ((strings[0].startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 109))) && (keyTmp != "")) {
                                HashMap ipRangeMap;
                                if (!subRanges.containsKey(keyTmp)) {
                                    ipRangeMap = new HashMap();
                                    subRanges.put(keyTmp, ipRangeMap);
                                } else {
                                    ipRangeMap = subRanges.get(keyTmp);
                                }
                                ipRangeMap.put(strings[0], strings[1]);
                            } else {
                                // The cleaned range becomes the parent key for the sub-entry lines
                                // that follow it.
                                String ipSegment = strings[0].replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 43), "");//ip段
                                String city = strings[1].replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 211), "");//城市
                                keyTmp = ipSegment;
                                rangeToCity.put(keyTmp, city);
                            }
                        }
                    }
                }
                LogUtils.warn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 164) + rangeToCity.size());
            } catch (IOException e) {
            }
        } else {
            LogUtils.warn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 75));
        }
    }

    // hidden charset names come as "": those read with the default charset
    public static Charset charset(String name) {
        return TextUtils.isEmpty(name) ? Charset.defaultCharset() : Charset.forName(name);
    }

    //文件路径
    public final String buildFilePath(String dataPath) {
        // Splits the hex digest into two single-character directory levels and a file name; a
        // digest "abcdef" gives "a/b/cdef" with the platform separator.
        String md5 = HashUtils.digestHex(dataPath);
        return (md5.substring(0, 1) + File.separator
                + md5.substring(1, 2) + File.separator
                + md5.substring(2));
    }

    /**
     * With exactMatch true, only an identical key matches. Otherwise the range and the key must
     * each contain a tested substring, and the first range whose first two split fields equal the
     * key's wins; rangeToCity is a HashMap, so with several candidates the winner is not fixed.
     * For example, a key splitting into [A, B, C] matches a range splitting into [A, B, D]. With
     * no match, the key itself is returned.
     */
    public String lookupValue(String key, boolean exactMatch) {
        String res = key;
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 61) + key +Base64DecryptUtils.decrypt(new byte[]{}, 128) + exactMatch);
        //exactMatch:如果为true则精准配对;否则按前两段配对
        if ( !exactMatch ) {
            String isp = null;
            for (String ipRangeSegment : rangeToCity.keySet()) {
                if (ipRangeSegment.contains(Base64DecryptUtils.decrypt(new byte[]{}, 6)) && key.contains(HexDecryptUtils.decrypt(new byte[]{}, 217))) {
                    LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 10) + ipRangeSegment);
                    String[] segements = key.split(Base64DecryptUtils.decrypt(new byte[]{}, 216));
                    String[] ipRanges = ipRangeSegment.split(Base64DecryptUtils.decrypt(new byte[]{}, 192));
                    //前两段相同即视为匹配
                    if (segements.length >= 2 && ipRanges.length >= 2 && segements[0].equals(ipRanges[0]) && segements[1].equals(ipRanges[1])) {
                        isp = rangeToCity.get(ipRangeSegment);
                        break;
                    }
                }
            }
            if(isp != null) {
                res = isp;
            }
        } else if (rangeToCity.containsKey(key)) {
            res = rangeToCity.get(key);
        }
        return res;
    }

    /**
     * Exact lookup like lookupValue with exactMatch true, without the log call.
     */
    public String resolveValue(String key) {
        String res = key;
        if (rangeToCity.containsKey(key)) {
            res = rangeToCity.get(key);
        }
        return res;
    }

    /**
     * Returns the value of the first sub-entry under key whose name contains subKey, in HashMap
     * order. Null or empty arguments, an unknown key or no match give "".
     */
    public String findSubValue(String key, String subKey) {
        String value = "";

        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(subKey)) {
            return value;
        }

        if (subRanges.containsKey(key)) {
            HashMap<String, String> ipRangeMap = subRanges.get(key);
            for (String ipSegment : ipRangeMap.keySet()) {
                if (ipSegment.contains(subKey)) {
                    value = ipRangeMap.get(ipSegment);
                    break;
                }
            }
        }

        return value;
    }

}
