/*
 * Maps ad source, position and format strings onto resource ids, screen dimensions, pixel widths,
 * ad sizes and yes/no checks, all through static methods that keep no state and can be called in
 * any order. Each method uses the same two-step lookup. A switch on the input's hashCode picks a
 * candidate, and equals against a string from HexDecryptUtils or Base64DecryptUtils confirms it,
 * leaving an index that stays -1 when nothing matches. A second switch or ternary chain then folds
 * several indices onto one outcome, so many inputs share a result. Resource-id lookups end in
 * ResourceIds.getResId, and sizes end in the screen helpers of PlaceholderHolder or in
 * dimens.dpToPx.
 */
package CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.ad;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.ad.PlaceholderHolder.PlaceholderHolder;
import CyreZo.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.PlaceholderHolder.ad.util.dimens;

/**
 * Static lookups that map ad source / position strings to resource ids,
 * sizes and flags. Each lookup first matches the string's hash code and then
 * compares it against the expected value.
 */
public class AdSource {

    /**
     * Resolves the resource id for the given ad source.
     */
    public static int getAdKey(String adSource) {
        // TextUtils.isEmpty is true for both null and "", so a null source returns here and never
        // reaches hashCode. An empty source gets its own key, separate from the no-match default
        // at the end.
        if (TextUtils.isEmpty(adSource)) {
            return ResourceIds.getResId(Base64DecryptUtils.decrypt(new byte[]{}, 186));
        }
        // -1 marks "no match". The index values do not follow the order of the hash cases: hash
        // 1733928082 yields 0, while -791633793 yields 1. Only the second switch gives the numbers
        // meaning.
        int index = -1;
        // hashCode only narrows the choice. The equals check inside each case must also pass, so
        // an input that shares a hash with an expected value but differs in content leaves index
        // at -1.
        switch (adSource.hashCode()) {
            case -791633793:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 64))) {
                    index = 1;
                }
                break;
            case -791633792:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 96))) {
                    index = 2;
                }
                break;
            case -791633791:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 60))) {
                    index = 5;
                }
                break;
            case -791633790:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 63))) {
                    index = 6;
                }
                break;
            case -791633789:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 47))) {
                    index = 11;
                }
                break;
            case -791633788:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 26))) {
                    index = 12;
                }
                break;
            case -791633787:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 235))) {
                    index = 13;
                }
                break;
            case -791633786:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 130))) {
                    index = 14;
                }
                break;
            case 1733928081:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 246))) {
                    index = 15;
                }
                break;
            case 1733928082:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 131))) {
                    index = 0;
                }
                break;
            case 1733928083:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 233))) {
                    index = 3;
                }
                break;
            case 1733928084:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 69))) {
                    index = 4;
                }
                break;
            case 1733928085:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 63))) {
                    index = 7;
                }
                break;
            case 1733928086:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 32))) {
                    index = 8;
                }
                break;
            case 1733928087:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 88))) {
                    index = 9;
                }
                break;
            case 1733928088:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 37))) {
                    index = 10;
                }
                break;
            default:
                break;
        }
        String key;
        // Indices 0, 1 and 2 each get their own key, and 3 through 14 share one key. Index 15 has
        // no label, so it joins the no-match value -1 in the default. Example: an input confirmed
        // under hash 1733928081 sets index 15 and resolves the same key as an unknown source.
        switch (index) {
            case 0:
                key = HexDecryptUtils.decrypt(new byte[]{}, 190);
                break;
            case 1:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 233);
                break;
            case 2:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 175);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                key = HexDecryptUtils.decrypt(new byte[]{}, 111);
                break;
            default:
                key = HexDecryptUtils.decrypt(new byte[]{}, 199);
                break;
        }
        // Every path, including no match, reaches this call with a non-null key expression, so the
        // method always asks ResourceIds.getResId for some id rather than returning a sentinel
        // itself.
        return ResourceIds.getResId(key);
    }

    /**
     * Resolves the video resource id for the given ad source.
     */
    public static int getVideoSlotId(String adSource) {
        // Null or empty input returns early with a key of its own, before hashCode could be called
        // on null.
        if (TextUtils.isEmpty(adSource)) {
            return ResourceIds.getResId(Base64DecryptUtils.decrypt(new byte[]{}, 110));
        }
        int index = -1;
        // These six hash values are also the only ones checked by isUnknownSource. The two methods
        // compare against separately produced strings, though, so the shown code does not prove
        // they accept the same inputs.
        switch (adSource.hashCode()) {
            case -158236773:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 91))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 2))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 44))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 215))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 212))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        // The ternary has three outcomes. Indices 0 and 1 take the last call (argument 69), and
        // index 2 takes the middle one (argument 68). Indices 3, 4 and 5 and the no-match value -1
        // all take the first one (argument 111). Example: an input confirmed under hash 543108270
        // sets index 4, so it resolves the same key as an unknown source.
        return ResourceIds.getResId(index != 0 && index != 1
                ? index != 2
                ? Base64DecryptUtils.decrypt(new byte[]{}, 111)
                : HexDecryptUtils.decrypt(new byte[]{}, 68)
                : Base64DecryptUtils.decrypt(new byte[]{}, 69));
    }

    /**
     * Resolves the slot resource id for the given ad source.
     */
    public static int getSlotId(String adSource) {
        // Null and empty input return early, so the hash switch below only ever sees a non-null
        // string.
        if (TextUtils.isEmpty(adSource)) {
            return ResourceIds.getResId(HexDecryptUtils.decrypt(new byte[]{}, 230));
        }
        int index = -1;
        // This uses the same sixteen hash values as getAdKey and isUnsupported, but assigns
        // different indices. For example, hash -791633789 gives 1 here and 11 in getAdKey, so
        // indices cannot be carried from one method to another.
        switch (adSource.hashCode()) {
            case -791633793:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 178))) {
                    index = 10;
                }
                break;
            case -791633792:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 13))) {
                    index = 11;
                }
                break;
            case -791633791:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 184))) {
                    index = 14;
                }
                break;
            case -791633790:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 187))) {
                    index = 15;
                }
                break;
            case -791633789:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 145))) {
                    index = 1;
                }
                break;
            case -791633788:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 3))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 57))) {
                    index = 5;
                }
                break;
            case -791633786:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 35))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 71))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 34))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 74))) {
                    index = 12;
                }
                break;
            case 1733928084:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 124))) {
                    index = 13;
                }
                break;
            case 1733928085:
                if (adSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 207))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 32))) {
                    index = 2;
                }
                break;
            case 1733928087:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 253))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (adSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 36))) {
                    index = 6;
                }
                break;
            default:
                break;
        }
        String key;
        // Indices are paired: 0/1, 2/3, 4/5 and 6/7 each share a key. The default uses the same
        // call as 6 and 7 (HexDecryptUtils with 28), so indices 6 through 15 and the no-match
        // value all resolve the same key.
        switch (index) {
            case 0:
            case 1:
                key = HexDecryptUtils.decrypt(new byte[]{}, 33);
                break;
            case 2:
            case 3:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 109);
                break;
            case 4:
            case 5:
                key = HexDecryptUtils.decrypt(new byte[]{}, 188);
                break;
            case 6:
            case 7:
                key = HexDecryptUtils.decrypt(new byte[]{}, 28);
                break;
            default:
                key = HexDecryptUtils.decrypt(new byte[]{}, 28);
                break;
        }
        return ResourceIds.getResId(key);
    }

    /**
     * Resolves the resource id for the given ad position.
     */
    public static int getAdPosition(String adPosition) {
        // An empty or null position returns a key of its own, distinct from both results of the
        // final ternary.
        if (TextUtils.isEmpty(adPosition)) {
            return ResourceIds.getResId(Base64DecryptUtils.decrypt(new byte[]{}, 135));
        }
        int index = -1;
        // Only four of the hash values used elsewhere in the class are checked here. Any other
        // input, including one accepted by getAdKey, stays at -1.
        switch (adPosition.hashCode()) {
            case -791633791:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 107))) {
                    index = 0;
                }
                break;
            case -791633790:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 91))) {
                    index = 1;
                }
                break;
            case 1733928083:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 18))) {
                    index = 2;
                }
                break;
            case 1733928084:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 223))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // Two outcomes only. Indices 0 and 1 pick the call with argument 144, while indices 2 and
        // 3 and no match pick the one with argument 54. Example: an input confirmed under hash
        // 1733928083 sets index 2 and shares its key with unknown positions.
        return ResourceIds.getResId(index != 0 && index != 1
                ? HexDecryptUtils.decrypt(new byte[]{}, 54)
                : HexDecryptUtils.decrypt(new byte[]{}, 144));
    }

    /**
     * Returns true when the source is non-empty and matches none of the known values.
     */
    public static boolean isUnknownSource(String source) {
        // Empty and null sources count as known here, so callers cannot tell "missing" from
        // "recognised" by this result alone.
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        int index = -1;
        switch (source.hashCode()) {
            case -158236773:
                if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 251))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (source.equals(HexDecryptUtils.decrypt(new byte[]{}, 17))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 46))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 150))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 7))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        // Every successful case sets a value from 0 to 5, so this is true exactly when index
        // stayed -1. That happens when either no hash case fired or the hash matched but equals
        // failed.
        return index != 0 && index != 1 && index != 2 && index != 3 && index != 4 && index != 5;
    }

    /** Returns true when the format is non-empty and matches none of the known values. */
    public static boolean isUnsupported(String format) {
        // As in isUnknownSource, null or empty format is reported as supported (false).
        if (TextUtils.isEmpty(format)) {
            return false;
        }
        int index = -1;
        // The sixteen hash cases set indices 0 through 15 in order. Any confirmed match therefore
        // lands in the listed labels of the second switch.
        switch (format.hashCode()) {
            case -791633793:
                if (format.equals(HexDecryptUtils.decrypt(new byte[]{}, 99))) {
                    index = 0;
                }
                break;
            case -791633792:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 172))) {
                    index = 1;
                }
                break;
            case -791633791:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 35))) {
                    index = 2;
                }
                break;
            case -791633790:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 21))) {
                    index = 3;
                }
                break;
            case -791633789:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 5))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 124))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 96))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (format.equals(HexDecryptUtils.decrypt(new byte[]{}, 239))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 169))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (format.equals(HexDecryptUtils.decrypt(new byte[]{}, 171))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (format.equals(HexDecryptUtils.decrypt(new byte[]{}, 34))) {
                    index = 10;
                }
                break;
            case 1733928084:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 143))) {
                    index = 11;
                }
                break;
            case 1733928085:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 99))) {
                    index = 12;
                }
                break;
            case 1733928086:
                if (format.equals(HexDecryptUtils.decrypt(new byte[]{}, 34))) {
                    index = 13;
                }
                break;
            case 1733928087:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 187))) {
                    index = 14;
                }
                break;
            case 1733928088:
                if (format.equals(HexDecryptUtils.decrypt(new byte[]{}, 107))) {
                    index = 15;
                }
                break;
            default:
                break;
        }
        // The flag starts false and is set only by the default branch. It is reached only when
        // index is still -1, meaning the input is non-empty but matched no expected value.
        boolean unsupported = false;
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                break;
            default:
                unsupported = true;
                break;
        }
        return unsupported;
    }

    /**
     * Returns true when the format is non-empty and matches none of the known values.
     */
    public static boolean isInvalidFormat(String format) {
        // Null and empty return false before hashing, the same convention as the other boolean
        // checks in the class.
        if (TextUtils.isEmpty(format)) {
            return false;
        }
        int index = -1;
        // These five consecutive hash values are the same set that getIconKey switches on. A
        // format that passes this check can still resolve a different icon key depending on its
        // index there.
        switch (format.hashCode()) {
            case -336959851:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 32))) {
                    index = 0;
                }
                break;
            case -336959850:
                if (format.equals(HexDecryptUtils.decrypt(new byte[]{}, 200))) {
                    index = 1;
                }
                break;
            case -336959849:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 46))) {
                    index = 2;
                }
                break;
            case -336959848:
                if (format.equals(HexDecryptUtils.decrypt(new byte[]{}, 232))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 51))) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        // True exactly when none of the five cases confirmed a match, because each successful case
        // sets an index from 0 to 4.
        return index != 0 && index != 1 && index != 2 && index != 3 && index != 4;
    }

    /**
     * Picks one of the two screen dimensions depending on the ad position.
     */
    public static int getSourceType(Context context, String adPosition) {
        // There is no isEmpty guard, so adPosition must be non-null or hashCode throws
        // NullPointerException. An empty string has hash 0, matches no case and takes the width
        // branch.
        int index = -1;
        switch (adPosition.hashCode()) {
            case -791633789:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 123))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 117))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 172))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 166))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 197))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // Indices 0 to 3 return the height, and 4 to 7 and no match return the width. Example: an
        // input confirmed under hash 1733928086 sets index 1 and yields the screen height.
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            return PlaceholderHolder.getScreenWidth(context);
        }
        return PlaceholderHolder.getScreenHeight(context);
    }

    /**
     * Counterpart of {@link #getSourceType(Context, String)} that picks the other dimension.
     */
    public static int getInverseSourceType(Context context, String adPosition) {
        // Like getSourceType, this needs a non-null adPosition because it calls hashCode without a
        // guard.
        int index = -1;
        switch (adPosition.hashCode()) {
            case -791633789:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 77))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 230))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 165))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 182))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 110))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 31))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 47))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 24))) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // The branches are swapped relative to getSourceType: indices 0 to 3 return the width, and
        // 4 to 7 and no match return the height. An empty string or unknown position therefore
        // yields the screen height here.
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            return PlaceholderHolder.getScreenHeight(context);
        }
        return PlaceholderHolder.getScreenWidth(context);
    }

    /**
     * Banner width for the ad position, converted from dp and doubled; 0 when unknown.
     */
    public static int getBannerWidth(Context context, String adPosition) {
        // Null or empty returns 0 without converting anything, the same value as an unrecognised
        // position.
        if (TextUtils.isEmpty(adPosition)) {
            return 0;
        }
        int index = -1;
        switch (adPosition.hashCode()) {
            case -791633789:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 23))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 236))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 191))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 59))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 141))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 232))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 178))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 231))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        int key;
        // Indices are paired onto dp values that shrink as the index grows: 0/1 give 295, 2/3 give
        // 190, 4/5 give 60 and 6/7 give 12. Example: a position confirmed under hash -791633788
        // sets index 1, so the result is twice dimens.dpToPx(context, 295).
        switch (index) {
            case 0:
            case 1:
                key = 295;
                break;
            case 2:
            case 3:
                key = 190;
                break;
            case 4:
            case 5:
                key = 60;
                break;
            case 6:
            case 7:
                key = 12;
                break;
            default:
                // Returning here skips the conversion entirely, so an unknown position always
                // yields 0 regardless of the device.
                return 0;
        }
        // The doubling is applied after conversion, so any rounding inside dpToPx is doubled as
        // well.
        return dimens.dpToPx(context, key) * 2;
    }

    /**
     * Returns {width, height} for the ad position: one side is raised to a
     * minimum and the other derived from it at a 9:16 ratio.
     */
    public static int[] getAdSize(String adPosition, int reqWidth, int reqHeight) {
        // adPosition must be non-null because hashCode is called without a guard. reqWidth and
        // reqHeight are overwritten locally, so only the returned array carries the adjusted
        // values.
        int index = -1;
        switch (adPosition.hashCode()) {
            case -791633789:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 102))) {
                    index = 2;
                }
                break;
            case -791633788:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 148))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 156))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 72))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (adPosition.equals(Base64DecryptUtils.decrypt(new byte[]{}, 52))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 37))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 146))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (adPosition.equals(HexDecryptUtils.decrypt(new byte[]{}, 239))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        // Indices 0 to 3 lead with width and take the else branch. Indices 4 and 5 lead with
        // height with a floor of 650. Everything else, including no match and the empty string,
        // leads with height with a floor of 1000. Only the leading side's request is used; the
        // other request is discarded.
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            if (index != 4 && index != 5) {
                // Example for an unknown position with reqHeight 800: it is raised to 1000, and
                // width becomes 1000 * 9 / 16 = 562, because 9000 / 16 truncates from 562.5.
                if (reqHeight < 1000) {
                    reqHeight = 1000;
                }
            } else if (reqHeight < 650) {
                reqHeight = 650;
            }
            // Multiplying before dividing keeps precision, and integer division truncates toward
            // zero. With height 650 this gives 5850 / 16 = 365. Very large requested heights can
            // overflow int in the multiplication.
            reqWidth = reqHeight * 9 / 16;
        } else {
            if (reqWidth < 650) {
                reqWidth = 650;
            }
            // Example for index 0 with reqWidth 500: width is raised to 650, and height becomes
            // 650 * 9 / 16 = 365. A request above the floor, such as 1280, is kept and gives 720.
            reqHeight = reqWidth * 9 / 16;
        }
        return new int[]{reqWidth, reqHeight};
    }

    /**
     * Feed width for the given source, converted from dp and doubled; 0 when unknown.
     */
    public static int getFeedWidth(Context context, String feedSource) {
        // Null or empty returns 0, matching the unknown-source result.
        if (TextUtils.isEmpty(feedSource)) {
            return 0;
        }
        int index = -1;
        switch (feedSource.hashCode()) {
            case -791633789:
                if (feedSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 51))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (feedSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 59))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (feedSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 77))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (feedSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 147))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (feedSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 39))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (feedSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 42))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (feedSource.equals(HexDecryptUtils.decrypt(new byte[]{}, 228))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (feedSource.equals(Base64DecryptUtils.decrypt(new byte[]{}, 148))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        int key;
        // Indices pair onto dp values that grow with the index: 0/1 give 10, 2/3 give 60, 4/5 give
        // 177 and 6/7 give 270. These run opposite to getBannerWidth, even though the same eight
        // hash values are checked.
        switch (index) {
            case 0:
            case 1:
                key = 10;
                break;
            case 2:
            case 3:
                key = 60;
                break;
            case 4:
            case 5:
                key = 177;
                break;
            case 6:
            case 7:
                key = 270;
                break;
            default:
                // An unrecognised source returns 0 directly, without calling dimens.dpToPx.
                return 0;
        }
        return dimens.dpToPx(context, key) * 2;
    }

    /**
     * Resolves the icon resource id for the given source.
     */
    public static int getIconKey(String source) {
        // Null or empty source returns a key of its own before hashing.
        if (TextUtils.isEmpty(source)) {
            return ResourceIds.getResId(Base64DecryptUtils.decrypt(new byte[]{}, 213));
        }
        int index = -1;
        // The indices do not follow hash order: -336959851 gives 4 and -336959847 gives 2. Index 4
        // has no branch of its own in the ternary below.
        switch (source.hashCode()) {
            case -336959851:
                if (source.equals(HexDecryptUtils.decrypt(new byte[]{}, 33))) {
                    index = 4;
                }
                break;
            case -336959850:
                if (source.equals(HexDecryptUtils.decrypt(new byte[]{}, 59))) {
                    index = 0;
                }
                break;
            case -336959849:
                if (source.equals(HexDecryptUtils.decrypt(new byte[]{}, 202))) {
                    index = 1;
                }
                break;
            case -336959848:
                if (source.equals(HexDecryptUtils.decrypt(new byte[]{}, 103))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 79))) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        // Reading the nested ternary from the outside in: index 0 takes the last call (argument
        // 36), indices 1 and 2 take argument 128, and index 3 takes argument 89. Index 4 and no
        // match fall through to argument 171. Example: a source confirmed under hash -336959851
        // sets index 4 and resolves the same key as an unknown source.
        return ResourceIds.getResId(index != 0
                ? index != 1 && index != 2
                ? index != 3
                ? Base64DecryptUtils.decrypt(new byte[]{}, 171)
                : HexDecryptUtils.decrypt(new byte[]{}, 89)
                : Base64DecryptUtils.decrypt(new byte[]{}, 128)
                : Base64DecryptUtils.decrypt(new byte[]{}, 36));
    }
}
