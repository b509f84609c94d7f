/*
 * Picks one vendor entry from a JSON config by matching the device manufacturer, then uses it to
 * build intents that open a formatted URI in one of the entry's packages. loadConfig fills the
 * shared config lazily, the first time hasFlag or isFlagExact finds it null. buildVendorIntent
 * goes through hasFlag first, so the config is loaded before it reads packages and the template.
 * When no entry matches, config stays null, every check returns false and loading is tried again
 * on the next call.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.config.CharsetConfig;
import com.qq.e.comm.plugin.core.SdkContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorConfigUtil {
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 111);
    /**
     * Stays null until loadConfig finds an entry for this manufacturer; volatile so other threads
     * see the assigned entry, though concurrent first calls may each run loadConfig.
     */
    public static volatile VendorConfig config;

    /**
     * One parsed JSON entry: manufacturers and packages are split from delimited strings, and
     * flags is a bit mask of enabled features.
     */
    public static class VendorConfig {
        public String manufacturers;
        public String[] packages;
        public String uriTemplate;
        public long flags;
    }

    /**
     * Returns the same intent only when some activity accepting the default category can handle
     * it, otherwise null.
     */
    public static Intent resolveIntent(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY) == null ? null : intent;
    }

    public static Intent buildVendorIntent(Context context, String templateValue, long flag) {

        Intent vendorIntent = null;
        // hasFlag returns true only with a non-null config, so config is set for the reads below.
        if (TextUtils.isEmpty(templateValue) || !hasFlag(flag)) {
            return vendorIntent;
        }
        String[] packages = config.packages;
        String uriTemplate = config.uriTemplate;
        ErrorLogger.logFormatted(Base64DecryptUtils.decrypt(new byte[]{}, 82),
                Base64DecryptUtils.decrypt(new byte[]{}, 184),
                new Object[]{packages, uriTemplate});
        if (packages == null) {
            return vendorIntent;
        }
        // Try each configured package until one can handle the vendor URI
        for (String pkg : packages) {
            // The template is shared by all packages, so an empty template skips every one of
            // them.
            if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(uriTemplate)) {
                continue;
            }
            Uri uri = Uri.parse(String.format(uriTemplate, templateValue));
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context.
            vendorIntent = resolveIntent(context, new Intent(HexDecryptUtils.decrypt(new byte[]{}, 19), uri).setPackage(pkg)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (vendorIntent != null) {
                return vendorIntent;
            }
        }
        // Reached only when every package was skipped or failed to resolve, so this is null.
        return vendorIntent;
    }

    /**
     * 0xF sets the four low bits, covering both 0x4 and 0x8.
     */
    public static long getDefaultFlags() {
        return 0xFL;
    }

    /**
     * Any shared bit counts: with config.flags 0x6, a request of 0x4 gives 0x4 & 0x6 = 0x4 and
     * returns true, while 0x8 gives 0 and returns false.
     */
    public static boolean hasFlag(long flags) {
        if (flags <= 0) {
            return false;
        }
        if (config == null) {
            loadConfig();
        }
        return config != null && (flags & config.flags) > 0L;
    }

    /**
     * Loads the vendor config matching the device manufacturer, falling back to the
     * bundled config when none is provided.
     */
    public static void loadConfig() {
        // A config string from SDK settings wins; the bundled Base64 constant is decoded only when
        // it is empty.
        String hardCodeConfig = SdkContext.getInstance().getConfig().getString(Base64DecryptUtils.decrypt(new byte[]{}, 80));
        JSONArray configs = null;
        if (TextUtils.isEmpty(hardCodeConfig)) {
            byte[] deBase64Config = Base64.decode(HexDecryptUtils.decrypt(new byte[]{}, 170), Base64.DEFAULT);
            if (deBase64Config != null) {
                hardCodeConfig = new String(deBase64Config, CharsetConfig.DEFAULT_CHARSET);
            }
        }
        try {
            // Malformed JSON jumps to the catch and leaves config unchanged.
            configs = new JSONArray(hardCodeConfig);
            String str = HexDecryptUtils.decrypt(new byte[]{}, 232);
            JSONObject curConfig = null;
            for (int i = 0, len = configs.length(); i < len; i++) {
                curConfig = configs.optJSONObject(i);
                if (curConfig == null) {
                    continue;
                }
                VendorConfig vendorConfig = new VendorConfig();
                vendorConfig.manufacturers = curConfig.optString(str);
                String pkgs = curConfig.optString(HexDecryptUtils.decrypt(new byte[]{}, 140));
                // optString returns an empty string for a missing key, which splits into one empty
                // package that buildVendorIntent skips.
                if (pkgs != null) {
                    vendorConfig.packages = pkgs.split(Base64DecryptUtils.decrypt(new byte[]{}, 22));
                }
                // The second argument is the template used when the key is absent.
                vendorConfig.uriTemplate = curConfig.optString(Base64DecryptUtils.decrypt(new byte[]{}, 201),
                        HexDecryptUtils.decrypt(new byte[]{}, 17));
                // optLong gives 0 for a missing key, and a zero mask makes every flag check false.
                vendorConfig.flags = curConfig.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 164));
                if (TextUtils.isEmpty(vendorConfig.manufacturers)) {
                    continue;
                }

                String[] mansSplit = vendorConfig.manufacturers.split(HexDecryptUtils.decrypt(new byte[]{}, 151));
                if (mansSplit.length <= 0) {
                    continue;
                }
                for(String m:mansSplit)
                {
                    // Case is ignored, so a listed "abc" matches manufacturer "ABC"; the first
                    // matching entry in array order wins and ends the load.
                    if(!TextUtils.isEmpty(m) && m.equalsIgnoreCase(Build.MANUFACTURER)) {
                        config = vendorConfig;
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            // Only logged; config stays null after a failed first load, so the next check parses
            // again.
            ErrorLogger.log(TAG, e.getMessage());
        }
    }

    public static boolean isFlag4() {
        return isFlagExact(0x4L);
    }

    public static boolean isFlag8() {
        return isFlagExact(0x8L);
    }

    public static boolean isFlagExact(long flag) {
        if (flag <= 0) {
            return false;
        }
        if (config == null) {
            loadConfig();
        }
        // The whole mask must equal the request: config.flags 0xC fails both isFlag4 and isFlag8
        // yet passes hasFlag for each.
        return config != null && config.flags == flag;
    }
}
