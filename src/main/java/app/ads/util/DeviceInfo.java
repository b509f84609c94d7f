/*
 * Computes build-classification flags once, at class initialization, from the build fields
 * inherited from Build and from strings returned by ReflectCall lookups. Static fields and blocks
 * run in textual order, so isReleaseBuild can read isDevBuild only because it is declared below
 * it. Every field is final, so each value holds for the life of the process; containsFlag is the
 * only check that is evaluated again on each call.
 */
package app.ads.util;

import android.os.Build;
import android.text.TextUtils;

import app.reflect.ReflectCall;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DeviceInfo extends Build {

    /**
     * True only when INCREMENTAL is non-empty and String.matches finds that the whole value fits
     * the decrypted pattern. The isEmpty test keeps matches from running on a null value.
     */
    public static final boolean isDevBuild =
            (!TextUtils.isEmpty(Build.VERSION.INCREMENTAL))
                    && Build.VERSION.INCREMENTAL.matches(HexDecryptUtils.decrypt(new byte[]{}, 122));

    /**
     * A build that fits the dev pattern is never counted as a release, whatever TYPE holds.
     */
    public static final boolean isReleaseBuild =
            Base64DecryptUtils.decrypt(new byte[]{}, 9).equals(TYPE) && !isDevBuild;

    /**
     * The first lookup whose result ends with its suffix sets the flag; because of short-circuit
     * evaluation, the second lookup runs only when the first does not match.
     */
    public static final boolean hasSuffixFlag =
            ReflectCall.invokeWithArg(Base64DecryptUtils.decrypt(new byte[]{}, 165), "")
                    .endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 172))
                    || ReflectCall.invokeWithArg(HexDecryptUtils.decrypt(new byte[]{}, 139), "")
                    .endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 122));

    // The result of this comparison is not kept.
    static {
        String value = ReflectCall.invoke(Base64DecryptUtils.decrypt(new byte[]{}, 11));
        HexDecryptUtils.decrypt(new byte[]{}, 106).equals(value);
    }

    /**
     * This is a substring test, so the text may appear anywhere in the looked-up value.
     */
    public static final boolean hasHiddenFlag =
            ReflectCall.invokeWithArg(Base64DecryptUtils.decrypt(new byte[]{}, 244), "").contains(Base64DecryptUtils.decrypt(new byte[]{}, 227));

    static {
        containsFlag();
    }

    /**
     * Unlike the cached fields above, this reads its value again on every call.
     */
    public static boolean containsFlag() {
        return ReflectCall.invoke(Base64DecryptUtils.decrypt(new byte[]{}, 236)).contains(HexDecryptUtils.decrypt(new byte[]{}, 5));
    }
}
