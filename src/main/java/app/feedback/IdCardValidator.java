/*
 * Checks an identity number string and returns a result string for it, drawn from strings the
 * decrypt helpers produce at runtime. validateIdNumber runs the checks in a fixed order: length, a
 * 17-character body, the body regex, the birth-date format, the date range, month and day bounds,
 * the region prefix and the check character. Each failure returns its own decoded string at once,
 * so only the first failing check is reported. The regex helpers and getRegionCodes hold no state
 * and are called from validateIdNumber, though they are also public.
 */
package app.feedback;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 身份证验证类 前6位：表示所在省份的地址码 第7位至14位：表示出生年月日 第18位表示检验位
 */

public class IdCardValidator {

	/**
	 * 地址代码
	 */
	public static Hashtable getRegionCodes() {

		// Builds a new table on every call from 35 decoded key/value pairs; nothing is cached, so
		// each validation rebuilds it, and a repeated key would keep only its last value.
		Hashtable areacode = new Hashtable();
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},240),HexDecryptUtils.decrypt(new byte[]{},23));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},17),HexDecryptUtils.decrypt(new byte[]{},96));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},236),HexDecryptUtils.decrypt(new byte[]{},147));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},211),Base64DecryptUtils.decrypt(new byte[]{},55));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},22),Base64DecryptUtils.decrypt(new byte[]{},146));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},96),HexDecryptUtils.decrypt(new byte[]{},94));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},57),HexDecryptUtils.decrypt(new byte[]{},200));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},72),HexDecryptUtils.decrypt(new byte[]{},213));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},64),HexDecryptUtils.decrypt(new byte[]{},132));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},216),Base64DecryptUtils.decrypt(new byte[]{},211));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},142),Base64DecryptUtils.decrypt(new byte[]{},73));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},234),HexDecryptUtils.decrypt(new byte[]{},160));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},159),HexDecryptUtils.decrypt(new byte[]{},161));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},16),HexDecryptUtils.decrypt(new byte[]{},188));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},251),Base64DecryptUtils.decrypt(new byte[]{},118));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},141),HexDecryptUtils.decrypt(new byte[]{},152));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},167),Base64DecryptUtils.decrypt(new byte[]{},199));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},204),Base64DecryptUtils.decrypt(new byte[]{},120));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},175),Base64DecryptUtils.decrypt(new byte[]{},237));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},41),HexDecryptUtils.decrypt(new byte[]{},125));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},93),HexDecryptUtils.decrypt(new byte[]{},35));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},233),Base64DecryptUtils.decrypt(new byte[]{},33));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},199),HexDecryptUtils.decrypt(new byte[]{},69));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},111),HexDecryptUtils.decrypt(new byte[]{},100));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},228),HexDecryptUtils.decrypt(new byte[]{},57));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},71),HexDecryptUtils.decrypt(new byte[]{},104));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},67),HexDecryptUtils.decrypt(new byte[]{},215));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},140),HexDecryptUtils.decrypt(new byte[]{},159));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},95),Base64DecryptUtils.decrypt(new byte[]{},111));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},237),HexDecryptUtils.decrypt(new byte[]{},107));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},202),Base64DecryptUtils.decrypt(new byte[]{},189));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},39),HexDecryptUtils.decrypt(new byte[]{},78));
		areacode.put(Base64DecryptUtils.decrypt(new byte[]{},83),Base64DecryptUtils.decrypt(new byte[]{},244));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},192),Base64DecryptUtils.decrypt(new byte[]{},237));
		areacode.put(HexDecryptUtils.decrypt(new byte[]{},109),Base64DecryptUtils.decrypt(new byte[]{},236));
		return areacode;
	}

	/**
	 * 用正则校验补全后的前17位号码
	 */
	public static boolean matchesIdBody(String idStr) {
		// The pattern is decoded and compiled on every call; matches() requires the whole string
		// to fit, not just a prefix.
		String bodyRegex = Base64DecryptUtils.decrypt(new byte[]{},24);
		Pattern p = Pattern.compile(bodyRegex);
		Matcher m = p.matcher(idStr);
		return m.matches() ? true : false;

	}

	/**
	 * 用正则校验拼接后的出生日期字符串
	 */
	public static boolean isBirthDateFormat(String idStr) {
		// Checks the joined year, separator, month, separator and day string built in
		// validateIdNumber, so this pattern and those separators must agree.
		String strYear = HexDecryptUtils.decrypt(new byte[]{},194);
		Pattern p = Pattern.compile(strYear);
		Matcher m = p.matcher(idStr);
		return m.matches() ? true : false;

	}

	/**
	 * 检验身份证号码
	 */
	public static String validateIdNumber(String iDcard) {

		// Stays empty only when the length check returns early, so every later step sees the
		// 17-character form built below.
		String idBody = "";
		String validateCodes[] = { HexDecryptUtils.decrypt(new byte[]{},164), Base64DecryptUtils.decrypt(new byte[]{},40), HexDecryptUtils.decrypt(new byte[]{},155),
				Base64DecryptUtils.decrypt(new byte[]{},182), Base64DecryptUtils.decrypt(new byte[]{},222), Base64DecryptUtils.decrypt(new byte[]{},211),
				Base64DecryptUtils.decrypt(new byte[]{},183), HexDecryptUtils.decrypt(new byte[]{},130), Base64DecryptUtils.decrypt(new byte[]{},248),
				HexDecryptUtils.decrypt(new byte[]{},49), Base64DecryptUtils.decrypt(new byte[]{},228) };
		// The 17 entries pair one-to-one with the 17 body characters in the checksum loop, and
		// each must parse as an integer there.
		String weightCodes[] = { Base64DecryptUtils.decrypt(new byte[]{},132), Base64DecryptUtils.decrypt(new byte[]{},177), HexDecryptUtils.decrypt(new byte[]{},91), HexDecryptUtils.decrypt(new byte[]{},60), Base64DecryptUtils.decrypt(new byte[]{},246), Base64DecryptUtils.decrypt(new byte[]{},67),
				HexDecryptUtils.decrypt(new byte[]{},79), Base64DecryptUtils.decrypt(new byte[]{},155), Base64DecryptUtils.decrypt(new byte[]{},79), Base64DecryptUtils.decrypt(new byte[]{},90), Base64DecryptUtils.decrypt(new byte[]{},128), Base64DecryptUtils.decrypt(new byte[]{},88), Base64DecryptUtils.decrypt(new byte[]{},123),
				HexDecryptUtils.decrypt(new byte[]{},183), Base64DecryptUtils.decrypt(new byte[]{},52), HexDecryptUtils.decrypt(new byte[]{},61), HexDecryptUtils.decrypt(new byte[]{},245) };

		try {
			// 不是15位或者18位，返回出错信息
			if (iDcard.length() != 15 && iDcard.length() != 18) {
				// Any length other than 15 or 18, including zero, fails here before any substring
				// is taken.
				return HexDecryptUtils.decrypt(new byte[]{},17);
			} else if (iDcard.length() == 18) {
				idBody = iDcard.substring(0, 17);
			} else if (iDcard.length() == 15) {
				// A 15-character number is widened by inserting a decoded string after the first 6
				// characters, ahead of the remaining 9, and has no check character of its own to
				// compare later.
				idBody = iDcard.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{},75) + iDcard.substring(6, 15);
			}
			// The regex must accept the body before the digit parsing below, since a non-digit
			// would otherwise throw NumberFormatException.
			if (!matchesIdBody(idBody)) {

				return HexDecryptUtils.decrypt(new byte[]{},236);

			} else {
				// Character positions 6–9 are the year, 10–11 the month and 12–13 the day; for
				// example a body whose positions 6–13 read 19900101 gives year 1990, month 01 and
				// day 01.
				String year = idBody.substring(6, 10);

				String month = idBody.substring(10, 12);
				String day = idBody.substring(12, 14);
				if (!isBirthDateFormat(year + Base64DecryptUtils.decrypt(new byte[]{},3) + month + HexDecryptUtils.decrypt(new byte[]{},155) + day)) {
					return Base64DecryptUtils.decrypt(new byte[]{},187);
				}
				// A date more than 150 years before the current year, or one later than now, is
				// rejected; s.parse can throw ParseException, which the catch below handles.
				GregorianCalendar gc = new GregorianCalendar();
				SimpleDateFormat s = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{},92));

				// 非法生日
				if ((gc.get(Calendar.YEAR) - Integer.parseInt(year)) > 150
						|| (gc.getTime().getTime() - s.parse(year + Base64DecryptUtils.decrypt(new byte[]{},58) + month + HexDecryptUtils.decrypt(new byte[]{},124) + day).getTime()) < 0) {
					return HexDecryptUtils.decrypt(new byte[]{},171);
				} else if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
					// Month 00 and 13 to 99 fail here; the 2-digit substring keeps the value at 99
					// or below.
					return HexDecryptUtils.decrypt(new byte[]{},95);
				} else if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
					return Base64DecryptUtils.decrypt(new byte[]{},16);
				}

				// Only the first two characters are looked up, and any non-null value counts as a
				// known region.
				if (getRegionCodes().get(idBody.substring(0, 2)) == null) {
					return Base64DecryptUtils.decrypt(new byte[]{},54);
				}

				// Each body digit is multiplied by its weight; for example, a total of 100 gives
				// 100 % 11 = 1, so validateCodes[1] becomes the check character.
				int sum = 0;
				for (int i = 0; i < 17; i++) {
					sum += Integer.parseInt(String.valueOf(idBody.charAt(i))) * Integer.parseInt(weightCodes[i]);
				}
				// Appending turns the body into the full expected 18-character number, which is
				// why the comparison below can use equals on the whole string.
				idBody += validateCodes[sum % 11];
				// A 15-character input skips this check because no check character was supplied to
				// compare against.
				if (iDcard.length() == 18 && !idBody.equals(iDcard)) {
					return Base64DecryptUtils.decrypt(new byte[]{},58);
				}
			}
		} catch (Exception ex) {
			// A null input, a bad parse or a thrown parse error lands here and then falls through
			// to the final return.
			ex.printStackTrace();
		}
		// Reached both when every check passes and after any caught exception, so these two cases
		// return the same string.
		return HexDecryptUtils.decrypt(new byte[]{},199);
	}
}
