/*
 * Checks an identity number string and returns a message string chosen by the first check it
 * fails. validateIdNumber runs the steps in order: length, body pattern, date format, date range,
 * month and day ranges, region prefix and check character. Each step can return early.
 * matchesIdBody, matchesBirthDate and getRegionCodes supply the pattern checks and the prefix
 * table. No state is kept between calls.
 */
package app.idcard.validation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * Holds only static methods with no fields, so the methods can be called from anywhere without an
 * instance.
 */
public class CDKeyDialog {
    /**
     * Uses matches(), so the whole string must fit the pattern, not just part of it. The pattern
     * is compiled again on every call. A null argument throws from matcher(), and
     * validateIdNumber's catch handles that.
     */
    public static boolean matchesBirthDate(String str) {
        if (Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 174)).matcher(str).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Whole-string match of the 17-character body. validateIdNumber runs it before any substring
     * or parseInt on the body, so those later steps can rely on its shape.
     */
    public static boolean matchesIdBody(String str) {
        if (Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 189)).matcher(str).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new table on each call. validateIdNumber only tests whether a key is present and
     * never reads the values. A put with a key equal to an earlier one replaces that entry's
     * value.
     */
    public static Hashtable getRegionCodes() {
        Hashtable hashtable = new Hashtable();
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 225));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 84));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 124));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 179));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 168));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 57));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 152));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 26));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 7));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 171));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 53));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 69));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 177));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), HexDecryptUtils.decrypt(new byte[]{}, 51));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 115));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 58));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 201));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 59));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 204));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 222));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 211));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 231));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 90));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 206));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 196));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), HexDecryptUtils.decrypt(new byte[]{}, 77));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 229));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 165));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 98));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 197));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 141));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 93));
        hashtable.put(HexDecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 222));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 147));
        hashtable.put(Base64DecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 64));
        return hashtable;
    }

    /**
     * Returns a different message for each failing step. Passing input and any thrown exception
     * both reach the final return. A null id throws on length() and goes to that catch.
     */
    public static String validateIdNumber(String id) {
        // Has exactly 11 entries, one for each possible remainder of the weighted sum modulo 11.
        String[] checkCodeWi = {HexDecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 108)};
        // Has 17 entries, one per body position. Each is parsed with Integer.parseInt at the
        // matching index i.
        String[] weights = {Base64DecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 202), Base64DecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 83)};
        String id17 = "";
        try {
            // Only lengths 15 and 18 go on. The 18-character form keeps its last character as the
            // check character, compared at the end.
            if (id.length() != 15 && id.length() != 18) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 254);
            }
            if (id.length() == 18) {
                id17 = id.substring(0, 17);
            } else if (id.length() == 15) {
                // expand the 15-digit form to the 17-digit body
                id17 = id.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{}, 192) + id.substring(6, 15);
            }
            // The later substring(6, 14) and parseInt calls assume the shape this check enforces.
            if (!matchesIdBody(id17)) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 82);
            }
            // Characters at indexes 6 to 9 give the year, 10 to 11 the month, and 12 to 13 the
            // day.
            String strYear = id17.substring(6, 10);
            String strMonth = id17.substring(10, 12);
            String strDay = id17.substring(12, 14);
            // Joins the parts with separators and tests them against the date pattern before any
            // calendar parsing.
            if (!matchesBirthDate(strYear + HexDecryptUtils.decrypt(new byte[]{}, 166) + strMonth + HexDecryptUtils.decrypt(new byte[]{}, 27) + strDay)) {
                return HexDecryptUtils.decrypt(new byte[]{}, 3);
            }
            GregorianCalendar gc = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 102));
            String strYear2 = strYear + Base64DecryptUtils.decrypt(new byte[]{}, 45) + strMonth + Base64DecryptUtils.decrypt(new byte[]{}, 115) + strDay;
            // gc.get(1) is Calendar.YEAR. The check rejects a birth year more than 150 years
            // before now. It also rejects a birth date after now, since the current time minus the
            // parsed time is then negative.
            if (gc.get(1) - Integer.parseInt(strYear) > 150 || gc.getTime().getTime() - sdf.parse(strYear2).getTime() < 0) {
                return HexDecryptUtils.decrypt(new byte[]{}, 241);
            }
            // Month 00 and months above 12 are rejected here, separately from the pattern check.
            if (Integer.parseInt(strMonth) > 12 || Integer.parseInt(strMonth) == 0) {
                return HexDecryptUtils.decrypt(new byte[]{}, 206);
            }
            // Day 00 and days above 31 are rejected. This does not depend on the month.
            if (Integer.parseInt(strDay) > 31 || Integer.parseInt(strDay) == 0) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 44);
            }
            // The first two body characters must be a key in the table built by getRegionCodes.
            if (getRegionCodes().get(id17.substring(0, 2)) == null) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 224);
            }
            // weighted digit sum selects the check character
            int iS = 0;
            // Multiplies each digit by its position weight. For example, if the digits and weights
            // give iS = 250, then 250 % 11 = 8 and checkCodeWi[8] is chosen.
            for (int i = 0; i < 17; i++) {
                iS += Integer.parseInt(String.valueOf(id17.charAt(i))) * Integer.parseInt(weights[i]);
            }
            // iS is never negative, so iS % 11 always falls in 0 to 10 and indexes within
            // checkCodeWi.
            String id18 = id17 + checkCodeWi[iS % 11];
            // Only 18-character input is compared. A 15-character number has no check character,
            // so it skips this test.
            if (id.length() == 18 && !id18.equals(id)) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 218);
            }
        } catch (Exception e) {
            // A NumberFormatException, a ParseException or a null argument lands here. The trace
            // is printed and control falls through to the final return.
            e.printStackTrace();
        }
        // Reached by input that passes every check and by any exception caught above.
        return HexDecryptUtils.decrypt(new byte[]{}, 238);
    }
}
