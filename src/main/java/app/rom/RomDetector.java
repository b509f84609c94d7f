/*
 * Identifies the device's ROM family and version once per process and caches the result.
 * getRomInfo lowercases Build.BRAND and Build.MANUFACTURER and tests them against the keyword
 * arrays in a fixed order using containsAny. The first array that matches supplies the name, and
 * getSystemProperty supplies the version using a key chosen for that branch. getSystemProperty
 * tries several sources in turn: a reflected Build method cached in getStringMethod, the first
 * line printed by a shell command, a properties file under the system root, and, below Android P,
 * a reflected getter; after those come Build.DISPLAY and then a default. isTargetRom compares the
 * cached name with the first entry of romKeysBeta.
 */
package app.rom;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

public final class RomDetector {
    /**
     * Filled lazily under the class lock in getSystemProperty. It stays null if the lookup throws
     * NoSuchMethodException, so every later call repeats the lookup.
     */
    public static Method getStringMethod = null;
    /**
     * Assigned at the start of the first getRomInfo call, before its fields are filled; every
     * later call returns this same object. No lock guards it, so threads racing on the first call
     * can each build their own.
     */
    public static RomInfo cachedRomInfo = null;
    /**
     * getRomInfo tries these keyword arrays in declaration order, Alpha through Upsilon. The first
     * array with any entry that is a substring of the brand or manufacturer wins, and its entry at
     * index 0 becomes romName. An array with no entries never matches.
     */
    public static final String[] romKeysAlpha = {};
    public static final String[] romKeysBeta = {HexDecryptUtils.decrypt(new byte[]{}, 201)};
    public static final String[] romKeysGamma = {};
    public static final String[] romKeysDelta = {HexDecryptUtils.decrypt(new byte[]{}, 36)};
    public static final String[] romKeysEpsilon = {};
    public static final String[] romKeysZeta = {};
    public static final String[] romKeysEta = {HexDecryptUtils.decrypt(new byte[]{}, 19)};
    public static final String[] romKeysTheta = {};
    public static final String[] romKeysIota = {};
    public static final String[] romKeysKappa = {};
    public static final String[] romKeysLambda = {HexDecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 172)};
    public static final String[] romKeysMu = {};
    public static final String[] romKeysNu = {};
    public static final String[] romKeysXi = {};
    public static final String[] romKeysOmicron = {};
    public static final String[] romKeysPi = {};
    public static final String[] romKeysRho = {HexDecryptUtils.decrypt(new byte[]{}, 155)};
    public static final String[] romKeysSigma = {};
    public static final String[] romKeysTau = {};
    public static final String[] romKeysUpsilon = {};

    /**
     * Mutable result holder whose fields stay null until getRomInfo assigns them.
     */
    public static class RomInfo {
        public String romName;
        public String romVersion;

        @Override
        public String toString() {
            // Joins name and version between decrypted separators; a null field prints as "null".
            return Base64DecryptUtils.decrypt(new byte[]{}, 49) + romName + Base64DecryptUtils.decrypt(new byte[]{}, 180) + romVersion + HexDecryptUtils.decrypt(new byte[]{}, 185);
        }
    }

    public static RomInfo getRomInfo() {
        if (cachedRomInfo != null) {
            return cachedRomInfo;
        }
        cachedRomInfo = new RomInfo();
        String brand = null;
        // Any failure or an empty value leaves brand null, which the next step replaces with a
        // fixed default, so containsAny never receives null. Because the value is lowercased, only
        // lowercase keywords can match it.
        try {
            String buildBrand = Build.BRAND;
            if (!TextUtils.isEmpty(buildBrand)) {
                brand = buildBrand.toLowerCase();
            }
        } catch (Throwable ignore) {
        }
        if (brand == null) {
            brand = HexDecryptUtils.decrypt(new byte[]{}, 63);
        }
        // Same pattern as brand: lowercased when present, otherwise a fixed default.
        String manufacturer = null;
        try {
            String buildManufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(buildManufacturer)) {
                manufacturer = buildManufacturer.toLowerCase();
            }
        } catch (Throwable ignore) {
        }
        if (manufacturer == null) {
            manufacturer = HexDecryptUtils.decrypt(new byte[]{}, 91);
        }

        if (containsAny(brand, manufacturer, romKeysAlpha)) {
            cachedRomInfo.romName = romKeysAlpha[0];
            String versionInfo = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 132));
            // split treats its argument as a regular expression, and arr[1] is the second piece,
            // not everything after the first match: a value that splits into ["A", "9", "1"]
            // yields "9". When nothing splits, the whole value is kept.
            String[] arr = versionInfo.split(HexDecryptUtils.decrypt(new byte[]{}, 152));
            if (arr.length > 1) {
                cachedRomInfo.romVersion = arr[1];
            } else {
                cachedRomInfo.romVersion = versionInfo;
            }
        } else if (containsAny(brand, manufacturer, romKeysBeta)) {
            cachedRomInfo.romName = romKeysBeta[0];
            cachedRomInfo.romVersion = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 223));
        } else if (containsAny(brand, manufacturer, romKeysGamma)) {
            cachedRomInfo.romName = romKeysGamma[0];
            cachedRomInfo.romVersion = getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 126));
        } else if (containsAny(brand, manufacturer, romKeysDelta)) {
            cachedRomInfo.romName = romKeysDelta[0];
            cachedRomInfo.romVersion = getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 168));
        } else if (containsAny(brand, manufacturer, romKeysEpsilon)) {
            cachedRomInfo.romName = romKeysEpsilon[0];
            cachedRomInfo.romVersion = getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 58));
        } else if (containsAny(brand, manufacturer, romKeysZeta)) {
            cachedRomInfo.romName = romKeysZeta[0];
            cachedRomInfo.romVersion = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 234));
        } else if (containsAny(brand, manufacturer, romKeysEta)) {
            cachedRomInfo.romName = romKeysEta[0];
            cachedRomInfo.romVersion = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 220));
        } else if (containsAny(brand, manufacturer, romKeysTheta)) {
            cachedRomInfo.romName = romKeysTheta[0];
            cachedRomInfo.romVersion = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 45));
        } else if (containsAny(brand, manufacturer, romKeysIota)) {
            cachedRomInfo.romName = romKeysIota[0];
            cachedRomInfo.romVersion = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 18));
        } else if (containsAny(brand, manufacturer, romKeysKappa)) {
            cachedRomInfo.romName = romKeysKappa[0];
            // From this branch onward, including the final else, the key is empty, so
            // getSystemProperty returns "" immediately and romVersion is "".
            cachedRomInfo.romVersion = getSystemProperty("");
        } else if (containsAny(brand, manufacturer, romKeysLambda)) {
            cachedRomInfo.romName = romKeysLambda[0];
            cachedRomInfo.romVersion = getSystemProperty("");
        } else if (containsAny(brand, manufacturer, romKeysMu)) {
            cachedRomInfo.romName = romKeysMu[0];
            cachedRomInfo.romVersion = getSystemProperty("");
        } else if (containsAny(brand, manufacturer, romKeysNu)) {
            cachedRomInfo.romName = romKeysNu[0];
            cachedRomInfo.romVersion = getSystemProperty("");
        } else if (containsAny(brand, manufacturer, romKeysXi)) {
            cachedRomInfo.romName = romKeysXi[0];
            cachedRomInfo.romVersion = getSystemProperty("");
        } else if (containsAny(brand, manufacturer, romKeysOmicron)) {
            cachedRomInfo.romName = romKeysOmicron[0];
            cachedRomInfo.romVersion = getSystemProperty("");
        } else if (containsAny(brand, manufacturer, romKeysPi)) {
            cachedRomInfo.romName = romKeysPi[0];
            cachedRomInfo.romVersion = getSystemProperty("");
        } else if (containsAny(brand, manufacturer, romKeysRho)) {
            cachedRomInfo.romName = romKeysRho[0];
            cachedRomInfo.romVersion = getSystemProperty("");
        } else if (containsAny(brand, manufacturer, romKeysSigma)) {
            cachedRomInfo.romName = romKeysSigma[0];
            cachedRomInfo.romVersion = getSystemProperty("");
        } else if (containsAny(brand, manufacturer, romKeysTau)) {
            cachedRomInfo.romName = romKeysTau[0];
            cachedRomInfo.romVersion = getSystemProperty("");
        } else if (containsAny(brand, manufacturer, romKeysUpsilon)) {
            cachedRomInfo.romName = romKeysUpsilon[0];
            cachedRomInfo.romVersion = getSystemProperty("");
        } else {
            // When no keyword matched, the lowercased manufacturer (or its default) becomes the
            // name.
            cachedRomInfo.romName = manufacturer;
            cachedRomInfo.romVersion = getSystemProperty("");
        }
        return cachedRomInfo;
    }

    public static boolean isTargetRom() {
        // The first call here triggers detection. Calling equals on the constant means a null
        // romName yields false instead of throwing.
        return romKeysBeta[0].equals(RomDetector.getRomInfo().romName);
    }

    public static String getSystemProperty(String key) {
        // A null or empty key returns "" before any lookup, which also skips the Build.DISPLAY and
        // default fallbacks at the end.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String value = "";
        // The class lock ensures only one thread resolves and stores the reflected method at a
        // time.
        synchronized (RomDetector.class) {
            if (getStringMethod == null) {
                try {
                    Method method = Build.class.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 175), String.class);
                    if (method != null) {
                        // Allows invoke to reach a declared method even if it is not public.
                        method.setAccessible(true);
                        getStringMethod = method;
                    }
                } catch (NoSuchMethodException ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (getStringMethod != null) {
            try {
                // The method is static, so the receiver is null. An empty or null result, or any
                // exception, moves on to the next source.
                Object obj = getStringMethod.invoke(null, key);
                if ((!TextUtils.isEmpty(value = (String) obj))) {
                    return value;
                }
            } catch (Exception ignore) {
            }
        }
        // Fall back to a shell command, then a properties file under the system root, then reflection.
        BufferedReader stdInput = null;
        // Always true at this point, since empty keys already returned above.
        if (!TextUtils.isEmpty(key)) {
            try {
                // Runs a command made of a decrypted prefix plus the key and keeps only the first
                // line of standard output. readLine gives null when nothing is printed, which the
                // emptiness check below treats as missing.
                java.lang.Process process = Runtime.getRuntime().exec(HexDecryptUtils.decrypt(new byte[]{}, 84) + key);
                stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                value = stdInput.readLine();
            } catch (IOException ignored) {
            } finally {
                if (stdInput != null) {
                    try {
                        stdInput.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            if (TextUtils.isEmpty(value)) {
                value = "";
                try {
                    Properties properties = new Properties();
                    // Reads a properties file under Environment.getRootDirectory. Any failure,
                    // such as a missing file, leaves value as "".
                    properties.load(new FileInputStream(new File(Environment.getRootDirectory(), Base64DecryptUtils.decrypt(new byte[]{}, 112))));
                    value = properties.getProperty(key, "");
                } catch (Exception ignored) {
                }
                if (TextUtils.isEmpty(value)) {
                    // This reflective getter is attempted only on API levels below 28 (P); any
                    // exception resets value to "".
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        try {
                            Class<?> c = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 224));
                            Method get = c.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 128), String.class, String.class);
                            value = (String) get.invoke(c, key, "");
                        } catch (Exception ignored) {
                            value = "";
                        }
                    }
                }
            }
        }
        // A value that is empty, or equal to a decrypted marker string, is replaced by the
        // lowercased Build.DISPLAY when that is non-empty.
        if (TextUtils.isEmpty(value) || value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 24))) {
            try {
                String display = Build.DISPLAY;
                if (!TextUtils.isEmpty(display)) {
                    value = display.toLowerCase();
                }
            } catch (Throwable ignore) {
            }
        }
        // Last resort when every source came back empty, so a non-empty key gets a non-empty
        // answer whenever this default is non-empty.
        if (TextUtils.isEmpty(value)) {
            value = HexDecryptUtils.decrypt(new byte[]{}, 200);
        }
        return value;
    }

    public static boolean containsAny(String brand, String manufacturer, String... keywords) {
        for (String keyword : keywords) {
            // Case-sensitive substring test on both strings that returns on the first hit; an
            // empty keyword list returns false. Both arguments must be non-null, which getRomInfo
            // ensures through its defaults.
            if (brand.contains(keyword) || manufacturer.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
