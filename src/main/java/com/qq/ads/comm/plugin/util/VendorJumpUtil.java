/*
 * Builds an Intent that hands a schema string to a manufacturer-specific app. The settings for
 * this device are parsed lazily by loadConfig into the shared volatile config the first time a
 * flag check finds it null. createJumpIntent passes only if isFlagSet succeeds, then tries each
 * configured package in order and returns the first intent some activity can resolve. matchesFlag
 * differs from isFlagSet by requiring an exact flags value rather than an overlapping bit.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.encoding.Charsets;
import com.qq.e.comm.plugin.core.SdkContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorJumpUtil {
    /**
     * Stays null until loadConfig finds an entry for this device's manufacturer; while nothing
     * matches, every flag check repeats the load.
     */
    public static volatile VendorConfig config;
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 41);

    public static Intent createJumpIntent(Context context, String vendorSchema, long flags) {
        // When isFlagSet returns true, config is non-null, so the body below can read it. An empty
        // schema or a zero or negative flag returns null.
        if (!TextUtils.isEmpty(vendorSchema) && VendorJumpUtil.isFlagSet(flags)) {
            String[] packages = VendorJumpUtil.config.packages;
            String urlFormat = VendorJumpUtil.config.urlFormat;
            Object[] logArgs = {packages, urlFormat};
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 6),
                    HexDecryptUtils.decrypt(new byte[]{}, 109), logArgs);
            if (packages != null) {
                for (String packageName : packages) {
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(urlFormat)) {
                        Uri uri = Uri.parse(String.format(urlFormat, vendorSchema));
                        String action = HexDecryptUtils.decrypt(new byte[]{}, 142);
                        Intent intent = new Intent(action, uri);
                        intent.setPackage(packageName);
                        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed when the
                        // caller's context is not an Activity.
                        intent.addFlags(0x10000000);
                        Intent resolved = VendorJumpUtil.resolveIntent(context, intent);
                        if (resolved != null) {
                            return resolved;
                        }
                    }
                }
            }
        }

        return null;
    }

    public static boolean isFlagSet(long flag) {
        // The check is a bitwise overlap: with config flags 15, flag 4 gives 15 & 4 = 4 > 0, which
        // is true, while flag 16 gives 0, which is false.
        if (flag > 0) {
            if (VendorJumpUtil.config == null) {
                VendorJumpUtil.loadConfig();
            }
            if (VendorJumpUtil.config != null && (VendorJumpUtil.config.flags & flag) > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesFlag(long flag) {
        if (flag > 0) {
            if (VendorJumpUtil.config == null) {
                VendorJumpUtil.loadConfig();
            }
            // The check is an exact match: with config flags 15, matchesFlag(4) is false even
            // though isFlagSet(4) is true.
            if (VendorJumpUtil.config != null && VendorJumpUtil.config.flags == flag) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFlagFour() {
        return VendorJumpUtil.matchesFlag(4);
    }

    public static boolean isFlagEight() {
        return VendorJumpUtil.matchesFlag(8);
    }

    public static long getVendorFlag() {
        // The value 15 has bits 1, 2, 4 and 8 set.
        return 15;
    }

    // Reads the vendor list from the SDK settings (or the bundled Base64 default) and keeps
    // the first entry whose manufacturer list contains this device's manufacturer.
    public static void loadConfig() {
        String json = SdkContext.getInstance().getSettings().getString(Base64DecryptUtils.decrypt(new byte[]{}, 124));
        if (TextUtils.isEmpty(json)) {
            byte[] decoded = Base64.decode(Base64DecryptUtils.decrypt(new byte[]{}, 47), 0);
            if (decoded != null) {
                json = new String(decoded, Charsets.DEFAULT);
            }
        }

        try {
            // Malformed JSON raises a JSONException, which is only logged, so config keeps its
            // previous value.
            JSONArray array = new JSONArray(json);
            int length = array.length();
            for (int index = 0; index < length; index++) {
                JSONObject object = array.optJSONObject(index);
                if (object == null) {
                    continue;
                }
                VendorConfig candidate = new VendorConfig();
                candidate.manufacturers = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 115));
                String packageList = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                // optString returns an empty string, not null, for a missing key. Splitting that
                // gives one empty entry, which createJumpIntent skips.
                if (packageList != null) {
                    candidate.packages = packageList.split(Base64DecryptUtils.decrypt(new byte[]{}, 150));
                }
                candidate.urlFormat = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 127),
                        HexDecryptUtils.decrypt(new byte[]{}, 31));
                candidate.flags = object.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 90));
                if (TextUtils.isEmpty(candidate.manufacturers)) {
                    continue;
                }
                String[] manufacturers = candidate.manufacturers.split(Base64DecryptUtils.decrypt(new byte[]{}, 48));
                if (manufacturers.length <= 0) {
                    continue;
                }
                for (String manufacturer : manufacturers) {
                    // The comparison ignores case. The first matching array entry wins, and later
                    // entries are never read.
                    if (!TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase(Build.MANUFACTURER)) {
                        VendorJumpUtil.config = candidate;
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.log(VendorJumpUtil.TAG, e.getMessage());
        }
    }

    public static Intent resolveIntent(Context ctx, Intent intent) {
        // 0x10000 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept
        // CATEGORY_DEFAULT count. When one exists, the same intent is returned unchanged.
        return ctx.getPackageManager().resolveActivity(intent, 0x10000) == null ? null : intent;
    }

    /**
     * Holds one parsed JSON entry: manufacturers is a delimited list, packages are tried in order,
     * and flags is a bitmask tested by isFlagSet and matchesFlag.
     */
    public static class VendorConfig {
        public String manufacturers;
        public String[] packages;
        public String urlFormat;
        public long flags;

        public VendorConfig() {
        }
    }

}
