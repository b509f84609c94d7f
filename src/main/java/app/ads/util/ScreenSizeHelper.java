/*
 * Maps string keys to pixel sizes, screen dimensions, resource ids and yes-or-no answers about
 * whether a key is recognised. Each method first switches on key.hashCode() and then confirms the
 * hit with equals against a string returned by HexDecryptUtils.decrypt or
 * Base64DecryptUtils.decrypt, turning the match into a small local index. A second step maps
 * ranges of that index to the result. The size methods scale dp figures through
 * BitmapHelper.dpToPx, the layout methods pick between DeviceInfo's minimum and maximum screen
 * size, and the getCodeFor methods pass a chosen name to ResourceIdUtils.getResourceIdD. The class
 * declares no fields, so calls share no state and may come in any order.
 */
package app.ads.util;

import app.net.BitmapHelper;
import app.reflect.DeviceInfo;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Holds only static methods and declares no fields, so each result depends on the arguments and
 * the helpers it calls.
 */
public class ScreenSizeHelper {

    /**
     * Returns a doubled pixel height for one of eight keys, or 0 when the key is empty or
     * unmatched; TextUtils.isEmpty also treats null as empty, so null never reaches hashCode here.
     */
    public static int getPixelHeight(Context context, String key) {
        if (TextUtils.isEmpty(key)) return 0;
        // Keys are matched by hash code first, then by value.
        int index = -1;
        // Eight hashes in two runs of four consecutive values; a hash hit alone is not enough,
        // since different strings can share a hash, so each case also checks equals before setting
        // index.
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 135))) index = 0;
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 204))) index = 1;
                break;
            case -791633787:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 35))) index = 2;
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 252))) index = 3;
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 55))) index = 4;
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 128))) index = 5;
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 120))) index = 6;
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 160))) index = 7;
                break;
            default:
                break;
        }
        // Indexes pair up, one from each hash run, so two keys give each height. dpToPx converts
        // the dp figure for this context and the result is doubled; if dpToPx gives 885 px for 295
        // dp, indexes 0 and 1 return 1770.
        switch (index) {
            case 0:
            case 1:
                return BitmapHelper.dpToPx(context, 295) * 2;
            case 2:
            case 3:
                return BitmapHelper.dpToPx(context, 190) * 2;
            case 4:
            case 5:
                return BitmapHelper.dpToPx(context, 60) * 2;
            case 6:
            case 7:
                return BitmapHelper.dpToPx(context, 12) * 2;
        }
        // Reached for index -1, that is, a non-empty key that matched no case.
        return 0;
    }

    /**
     * Picks DeviceInfo's minimum or maximum screen size for a key. There is no isEmpty guard here,
     * so a null key throws NullPointerException at hashCode.
     */
    public static int getLayoutMode(Context context, String key) {
        int index = -1;
        // Here the 1733928085 run yields indexes 0 to 3 and the -791633789 run yields 4 to 7, the
        // reverse of getPixelHeight's order.
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 169))) index = 4;
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 221))) index = 5;
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 81))) index = 6;
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 243))) index = 7;
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 76))) index = 0;
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 34))) index = 1;
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 70))) index = 2;
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 64))) index = 3;
                break;
            default:
                break;
        }
        // Only a match in the 1733928085 run gets the minimum size; the other run and any
        // unmatched key, index -1, get the maximum.
        if (index >= 0 && index <= 3) {
            return DeviceInfo.getMinScreenSize(context);
        }
        return DeviceInfo.getMaxScreenSize(context);
    }

    /**
     * Returns true for a non-empty key that matches none of sixteen checked values, false for a
     * matched key, and false for an empty or null key, so empty input is never reported as
     * unknown.
     */
    public static boolean isUnknownKey(String key) {
        if (TextUtils.isEmpty(key)) return false;
        boolean matched = false;
        // Sixteen hashes in two runs of eight; matched is assigned straight from equals, so a hash
        // hit with a different string leaves it false.
        switch (key.hashCode()) {
            case -791633793:
                matched = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 180));
                break;
            case -791633792:
                matched = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 54));
                break;
            case -791633791:
                matched = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 79));
                break;
            case -791633790:
                matched = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 134));
                break;
            case -791633789:
                matched = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 164));
                break;
            case -791633788:
                matched = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 174));
                break;
            case -791633787:
                matched = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209));
                break;
            case -791633786:
                matched = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 233));
                break;
            case 1733928081:
                matched = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 62));
                break;
            case 1733928082:
                matched = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 253));
                break;
            case 1733928083:
                matched = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 172));
                break;
            case 1733928084:
                matched = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 229));
                break;
            case 1733928085:
                matched = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 143));
                break;
            case 1733928086:
                matched = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 249));
                break;
            case 1733928087:
                matched = key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 161));
                break;
            case 1733928088:
                matched = key.equals(HexDecryptUtils.decrypt(new byte[]{}, 56));
                break;
            default:
                break;
        }
        // Negated so that true means the key is outside the checked set.
        return !matched;
    }

    /**
     * Returns a new two-element array, width then height, with a 16:9 or 9:16 shape and a minimum
     * edge; the passed width and height are only starting points. A null key throws
     * NullPointerException at hashCode.
     */
    public static int[] computeSize(String key, int width, int height) {
        int index = -1;
        // Index groups: 0 to 3 are landscape, 4 and 5 portrait with a 650 floor, and everything
        // else, including unmatched index -1, portrait with a 1000 floor.
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 106))) index = 2;
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 5))) index = 3;
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 103))) index = 6;
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) index = 7;
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 45))) index = 0;
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 63))) index = 1;
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 45))) index = 4;
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 195))) index = 5;
                break;
            default:
                break;
        }
        // Width is raised to at least 650 and height recomputed from it, so the incoming height is
        // ignored; width 400 becomes 650 and height 650 * 9 / 16 = 365 after integer truncation,
        // while width 1280 gives height 720.
        if (index >= 0 && index <= 3) {
            width = width >= 650 ? width : 650;
            // width * 9 overflows int once width exceeds Integer.MAX_VALUE / 9, about 238 million,
            // which yields a wrong or negative height.
            height = width * 9 / 16;
        } else if (index == 4 || index == 5) {
            height = height >= 650 ? height : 650;
            width = height * 9 / 16;
        } else {
            height = height >= 1000 ? height : 1000;
            width = height * 9 / 16;
        }
        return new int[]{width, height};
    }

    /**
     * Chooses a resource name for a key and returns whatever int ResourceIdUtils.getResourceIdD
     * gives for it. An empty or null key takes its own decrypt call rather than the default
     * branch.
     */
    public static int getCodeForKey(String key) {
        String name;
        if (TextUtils.isEmpty(key)) {
            name = HexDecryptUtils.decrypt(new byte[]{}, 74);
        } else {
            int index = -1;
            // Sixteen hashes in two runs of eight; indexes 0 to 7 drive the named pairs below,
            // while 8 to 15 are matched but have no case of their own.
            switch (key.hashCode()) {
                case -791633793:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 36))) index = 10;
                    break;
                case -791633792:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209))) index = 11;
                    break;
                case -791633791:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 6))) index = 14;
                    break;
                case -791633790:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 139))) index = 15;
                    break;
                case -791633789:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233))) index = 1;
                    break;
                case -791633788:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 6))) index = 3;
                    break;
                case -791633787:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 118))) index = 5;
                    break;
                case -791633786:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 227))) index = 7;
                    break;
                case 1733928081:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 170))) index = 8;
                    break;
                case 1733928082:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 134))) index = 9;
                    break;
                case 1733928083:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 62))) index = 12;
                    break;
                case 1733928084:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 230))) index = 13;
                    break;
                case 1733928085:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 2))) index = 0;
                    break;
                case 1733928086:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 84))) index = 2;
                    break;
                case 1733928087:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 122))) index = 4;
                    break;
                case 1733928088:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 165))) index = 6;
                    break;
                default:
                    break;
            }
            // Pairs 0-1, 2-3, 4-5 and 6-7 each share a name; indexes 8 to 15 and an unmatched -1
            // all fall to default, so a matched key outside 0 to 7 resolves the same as an
            // unmatched one.
            switch (index) {
                case 0:
                case 1:
                    name = HexDecryptUtils.decrypt(new byte[]{}, 38);
                    break;
                case 2:
                case 3:
                    name = Base64DecryptUtils.decrypt(new byte[]{}, 6);
                    break;
                case 4:
                case 5:
                    name = HexDecryptUtils.decrypt(new byte[]{}, 214);
                    break;
                case 6:
                case 7:
                    name = HexDecryptUtils.decrypt(new byte[]{}, 94);
                    break;
                default:
                    name = Base64DecryptUtils.decrypt(new byte[]{}, 108);
                    break;
            }
        }
        // Every path above assigns name before this line, so the lookup always receives the result
        // of one of the decrypt calls.
        return ResourceIdUtils.getResourceIdD(name);
    }

    /**
     * Same pattern as getCodeForKey with a different grouping: three indexes get their own names,
     * twelve share one, and the rest use a default.
     */
    public static int getCodeForName(String key) {
        String name;
        if (TextUtils.isEmpty(key)) {
            name = HexDecryptUtils.decrypt(new byte[]{}, 14);
        } else {
            int index = -1;
            // Index 0 comes from the 1733928082 case and 15 from 1733928081, so index order does
            // not follow hash order.
            switch (key.hashCode()) {
                case -791633793:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 58))) index = 1;
                    break;
                case -791633792:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 190))) index = 2;
                    break;
                case -791633791:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 216))) index = 5;
                    break;
                case -791633790:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 231))) index = 6;
                    break;
                case -791633789:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 12))) index = 11;
                    break;
                case -791633788:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 115))) index = 12;
                    break;
                case -791633787:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 226))) index = 13;
                    break;
                case -791633786:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 128))) index = 14;
                    break;
                case 1733928081:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 158))) index = 15;
                    break;
                case 1733928082:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 48))) index = 0;
                    break;
                case 1733928083:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 243))) index = 3;
                    break;
                case 1733928084:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 148))) index = 4;
                    break;
                case 1733928085:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 142))) index = 7;
                    break;
                case 1733928086:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 171))) index = 8;
                    break;
                case 1733928087:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 249))) index = 9;
                    break;
                case 1733928088:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 88))) index = 10;
                    break;
                default:
                    break;
            }
            // Indexes 3 through 14 share one name; index 15 and an unmatched key go to default.
            switch (index) {
                case 0:
                    name = Base64DecryptUtils.decrypt(new byte[]{}, 148);
                    break;
                case 1:
                    name = Base64DecryptUtils.decrypt(new byte[]{}, 16);
                    break;
                case 2:
                    name = HexDecryptUtils.decrypt(new byte[]{}, 167);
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
                    name = HexDecryptUtils.decrypt(new byte[]{}, 193);
                    break;
                default:
                    name = HexDecryptUtils.decrypt(new byte[]{}, 60);
                    break;
            }
        }
        return ResourceIdUtils.getResourceIdD(name);
    }

    /**
     * Resolves a resource id for one of six mode keys; empty or null input uses its own name.
     */
    public static int getCodeForMode(String key) {
        String name;
        if (TextUtils.isEmpty(key)) {
            name = Base64DecryptUtils.decrypt(new byte[]{}, 247);
        } else {
            int index = -1;
            // Hashes in two runs of three, -158236773 to -158236771 and 543108269 to 543108271;
            // isUnknownFormat checks the same six hashes.
            switch (key.hashCode()) {
                case -158236773:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 134))) index = 0;
                    break;
                case -158236772:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 239))) index = 1;
                    break;
                case -158236771:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 135))) index = 2;
                    break;
                case 543108269:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 198))) index = 3;
                    break;
                case 543108270:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 152))) index = 4;
                    break;
                case 543108271:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 243))) index = 5;
                    break;
                default:
                    break;
            }
            // Only indexes 0 to 2 get specific names, with 0 and 1 sharing one; 3 to 5 resolve
            // like an unmatched key.
            switch (index) {
                case 0:
                case 1:
                    name = Base64DecryptUtils.decrypt(new byte[]{}, 65);
                    break;
                case 2:
                    name = HexDecryptUtils.decrypt(new byte[]{}, 30);
                    break;
                default:
                    name = HexDecryptUtils.decrypt(new byte[]{}, 173);
                    break;
            }
        }
        return ResourceIdUtils.getResourceIdD(name);
    }

    /**
     * Resolves a resource id for a type key; four hashes are checked, and empty or null input uses
     * its own name.
     */
    public static int getCodeForType(String key) {
        String name;
        if (TextUtils.isEmpty(key)) {
            name = Base64DecryptUtils.decrypt(new byte[]{}, 233);
        } else {
            int index = -1;
            // These four hashes are a subset of the ones getCodeForKey checks.
            switch (key.hashCode()) {
                case -791633791:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 105))) index = 0;
                    break;
                case -791633790:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 239))) index = 1;
                    break;
                case 1733928083:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 29))) index = 2;
                    break;
                case 1733928084:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 239))) index = 3;
                    break;
                default:
                    break;
            }
            // Indexes 0 and 1 share a name; 2, 3 and unmatched keys share the default.
            switch (index) {
                case 0:
                case 1:
                    name = Base64DecryptUtils.decrypt(new byte[]{}, 225);
                    break;
                default:
                    name = HexDecryptUtils.decrypt(new byte[]{}, 137);
                    break;
            }
        }
        return ResourceIdUtils.getResourceIdD(name);
    }

    /**
     * Same shape as getPixelHeight with other dp figures, 10, 60, 177 and 270, each doubled after
     * conversion; returns 0 for empty, null or unmatched keys.
     */
    public static int getSizeForCategory(Context context, String key) {
        if (TextUtils.isEmpty(key)) return 0;
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209))) index = 0;
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 231))) index = 1;
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 159))) index = 2;
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 64))) index = 3;
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 187))) index = 4;
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 163))) index = 5;
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 169))) index = 6;
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 130))) index = 7;
                break;
            default:
                break;
        }
        // Example: if dpToPx turns 177 dp into 531 px, indexes 4 and 5 return 1062.
        switch (index) {
            case 0:
            case 1:
                return BitmapHelper.dpToPx(context, 10) * 2;
            case 2:
            case 3:
                return BitmapHelper.dpToPx(context, 60) * 2;
            case 4:
            case 5:
                return BitmapHelper.dpToPx(context, 177) * 2;
            case 6:
            case 7:
                return BitmapHelper.dpToPx(context, 270) * 2;
        }
        // Reached only for a non-empty key left at index -1.
        return 0;
    }

    /**
     * Mirror of getLayoutMode: a match in the 1733928085 run returns the maximum screen size,
     * anything else the minimum. No isEmpty guard, so null throws NullPointerException at
     * hashCode.
     */
    public static int getLayoutForCategory(Context context, String key) {
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 235))) index = 4;
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 109))) index = 5;
                break;
            case -791633787:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 95))) index = 6;
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 242))) index = 7;
                break;
            case 1733928085:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 125))) index = 0;
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 89))) index = 1;
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 227))) index = 2;
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 161))) index = 3;
                break;
            default:
                break;
        }
        // Unmatched keys, index -1, get the minimum size here, whereas getLayoutMode gives them
        // the maximum.
        if (index >= 0 && index <= 3) {
            return DeviceInfo.getMaxScreenSize(context);
        }
        return DeviceInfo.getMinScreenSize(context);
    }

    /**
     * Resolves a resource id for a state key across five consecutive hashes, -336959851 to
     * -336959847; empty or null input uses its own name.
     */
    public static int getCodeForState(String key) {
        String name;
        if (TextUtils.isEmpty(key)) {
            name = Base64DecryptUtils.decrypt(new byte[]{}, 104);
        } else {
            int index = -1;
            // Index numbers are assigned out of hash order; the lowest hash yields index 4, which
            // has no case below.
            switch (key.hashCode()) {
                case -336959851:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 213))) index = 4;
                    break;
                case -336959850:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 171))) index = 0;
                    break;
                case -336959849:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 215))) index = 1;
                    break;
                case -336959848:
                    if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 117))) index = 3;
                    break;
                case -336959847:
                    if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 229))) index = 2;
                    break;
                default:
                    break;
            }
            // Index 0 and index 3 get their own names, 1 and 2 share one, and index 4 resolves
            // like an unmatched key.
            switch (index) {
                case 0:
                    name = HexDecryptUtils.decrypt(new byte[]{}, 255);
                    break;
                case 1:
                case 2:
                    name = Base64DecryptUtils.decrypt(new byte[]{}, 153);
                    break;
                case 3:
                    name = Base64DecryptUtils.decrypt(new byte[]{}, 119);
                    break;
                default:
                    name = HexDecryptUtils.decrypt(new byte[]{}, 110);
                    break;
            }
        }
        return ResourceIdUtils.getResourceIdD(name);
    }

    /**
     * Returns true for a non-empty format outside the six checked values, false for a match, and
     * false for empty or null input.
     */
    public static boolean isUnknownFormat(String format) {
        if (TextUtils.isEmpty(format)) return false;
        boolean matched = false;
        // Same six hashes as getCodeForMode, each confirmed with equals before counting as a
        // match.
        switch (format.hashCode()) {
            case -158236773:
                matched = format.equals(HexDecryptUtils.decrypt(new byte[]{}, 117));
                break;
            case -158236772:
                matched = format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 158));
                break;
            case -158236771:
                matched = format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 21));
                break;
            case 543108269:
                matched = format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 203));
                break;
            case 543108270:
                matched = format.equals(HexDecryptUtils.decrypt(new byte[]{}, 40));
                break;
            case 543108271:
                matched = format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 7));
                break;
            default:
                break;
        }
        return !matched;
    }

    /**
     * Like isUnknownFormat but over five values whose hashes are those getCodeForState uses; true
     * means non-empty and unmatched, false means matched or empty.
     */
    public static boolean isNotSupported(String format) {
        if (TextUtils.isEmpty(format)) return false;
        boolean matched = false;
        switch (format.hashCode()) {
            case -336959851:
                matched = format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 213));
                break;
            case -336959850:
                matched = format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 128));
                break;
            case -336959849:
                matched = format.equals(HexDecryptUtils.decrypt(new byte[]{}, 29));
                break;
            case -336959848:
                matched = format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 190));
                break;
            case -336959847:
                matched = format.equals(Base64DecryptUtils.decrypt(new byte[]{}, 246));
                break;
            default:
                break;
        }
        // Negated, so a matched format returns false.
        return !matched;
    }
}
