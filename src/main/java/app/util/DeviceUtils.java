/*
 * Static helpers that read device and app state through Android services: a rounded decimal
 * division, a label for the active network, lookups of app meta-data and resource ids, a
 * screen-size check, and immersive full-screen mode. The class has no fields, so nothing carries
 * over between calls, and each method asks the Context or Activity it is given. Lookups that fail
 * return a fallback: the empty string from getNetworkType and getMetaData, and 0 from the
 * resource-id methods.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigDecimal;

public final class DeviceUtils {

    // rounding mode 4 is ROUND_HALF_UP
    public static double divide(double dividend, double divisor, int scale) {
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
        // rather than the long binary expansion that new BigDecimal(0.1) would produce.
        BigDecimal dividendDecimal = new BigDecimal(Double.toString(dividend));
        BigDecimal divisorDecimal = new BigDecimal(Double.toString(divisor));
        // Example: divide(2, 3, 2) divides 2.0 by 3.0, rounds 0.666... at two places and returns
        // 0.67; a zero divisor throws ArithmeticException.
        return dividendDecimal.divide(divisorDecimal, scale, 4).doubleValue();
    }

    /**
     * Returns the empty string when there is no context or no connected network, one fixed label
     * when the lowercased type name matches a given string, and otherwise a label chosen by the
     * mobile subtype.
     */
    public static String getNetworkType(Context ctx) {
        if (ctx == null) {
            return "";
        }

        ConnectivityManager cm =
            (ConnectivityManager)ctx.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 105));
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnectedOrConnecting()) {
            return "";
        }

        // Lowercasing first means the case of the type name reported by the platform does not
        // affect the match.
        if (info.getTypeName().toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 170))) {
            return HexDecryptUtils.decrypt(new byte[]{}, 98);
        }

        // Default label, kept for any subtype not listed in the switch below.
        String subType = HexDecryptUtils.decrypt(new byte[]{}, 100);
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS: {
                subType = Base64DecryptUtils.decrypt(new byte[]{}, 158);
                break;
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_0: {
                subType = Base64DecryptUtils.decrypt(new byte[]{}, 204);
                break;
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_A: {
                subType = HexDecryptUtils.decrypt(new byte[]{}, 106);
                break;
            }
            case TelephonyManager.NETWORK_TYPE_1xRTT: {
                subType = Base64DecryptUtils.decrypt(new byte[]{}, 178);
                break;
            }
            case TelephonyManager.NETWORK_TYPE_HSDPA: {
                subType = HexDecryptUtils.decrypt(new byte[]{}, 170);
                break;
            }
            case TelephonyManager.NETWORK_TYPE_HSUPA: {
                subType = Base64DecryptUtils.decrypt(new byte[]{}, 230);
                break;
            }
            case TelephonyManager.NETWORK_TYPE_HSPA: {
                subType = Base64DecryptUtils.decrypt(new byte[]{}, 223);
                break;
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_B: {
                subType = Base64DecryptUtils.decrypt(new byte[]{}, 137);
                break;
            }
            case TelephonyManager.NETWORK_TYPE_LTE: {
                subType = Base64DecryptUtils.decrypt(new byte[]{}, 41);
                break;
            }
            case TelephonyManager.NETWORK_TYPE_EHRPD: {
                subType = HexDecryptUtils.decrypt(new byte[]{}, 164);
                break;
            }
            case TelephonyManager.NETWORK_TYPE_HSPAP: {
                subType = HexDecryptUtils.decrypt(new byte[]{}, 119);
                break;
            }
            default:
                break;
        }

        return subType;
    }

    /**
     * Reads one entry from the application's manifest meta-data; values that are not strings, such
     * as integers or booleans, come back through string concatenation, so 5 becomes "5".
     */
    public static String getMetaData(Context ctx, String name) {
        String value = "";
        try {
            ApplicationInfo info =
                ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                        PackageManager.GET_META_DATA);
            if (info.metaData.get(name) != null) {
                value = info.metaData.get(name) + "";
            }
        } catch (Exception e) {
            // Any failure, including a package with no meta-data bundle, ends here, and the method
            // returns the empty string.
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isLargeScreen(Context ctx) {
        // The size bits of screenLayout are masked out and compared with the large bucket, so
        // large and xlarge screens give true while small and normal give false; for example xlarge
        // has size value 4, which is at least large's 3.
        return (ctx.getResources()
            .getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns 0 when the context is null, when the app's resources can't be loaded, or when
     * getIdentifier finds no resource with that name and type.
     */
    public static int getResourceId(Context ctx, String name, String type) {
        if (ctx == null) {
            return 0;
        }
        int id = 0;
        PackageManager pm = ctx.getPackageManager();
        try {
            Resources res =
                pm.getResourcesForApplication(ctx.getPackageName());
            id = res.getIdentifier(name, type, ctx.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }

    public static void setFullScreenImmersive(Activity act) {
        // The sticky immersive flag used below first appeared in KITKAT, so older versions are
        // left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The mask combines layout-stable, layout-hide-navigation and layout-fullscreen (256,
            // 512, 1024) with hide-navigation, fullscreen and immersive-sticky (2, 4, 4096), so
            // content is drawn under hidden system bars that reappear only briefly after a swipe.
            act.getWindow()
                .getDecorView()
                .setSystemUiVisibility(1024 | 4096 | 4 | 2 | 512 | 256);
        }
    }

    public static int getDefaultResourceId(Context ctx) {
        // Looks up the resource whose name and type are the two decrypted strings, falling back to
        // 0 for a null context, as getResourceId also does.
        return ctx != null ? getResourceId(ctx, Base64DecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 193)) : 0;
    }
}
