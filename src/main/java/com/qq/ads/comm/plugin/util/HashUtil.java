/*
 * Turns bytes into hex-style text and hashes strings or files with a MessageDigest whose algorithm
 * name comes from Base64DecryptUtils or HexDecryptUtils. The string and file hash methods both
 * feed the digest result through toHexString, which maps each byte through byteToHex and the
 * shared sixteen-entry HEX_DIGITS table.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class HashUtil {

	/**
	 * Lookup table indexed 0 to 15 by byteToHex, so it must keep exactly sixteen entries or higher
	 * nibbles would index past its end.
	 */
	public static final String[] HEX_DIGITS = { HexDecryptUtils.decrypt(new byte[]{}, 196),
            Base64DecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 164),
            HexDecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 121),
            Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 135),
            HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 66),
            HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 138),
            Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 254),
            Base64DecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 253),
            HexDecryptUtils.decrypt(new byte[]{}, 238) };
	
	public static String byteToHex(byte b) {
		int nb = b;
		// Java bytes are signed, so negatives are shifted into 0..255 first; for example -1
		// becomes 255, giving d1 = 15 and d2 = 15.
		if (nb < 0) {
			nb = 256 + nb;
		}
		int d1 = nb / 16;
		int d2 = nb % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}

	/**
	 * If digesting throws, the caught exception leaves sTemp as the copy of s, so the input itself
	 * comes back instead of a hash; a null s makes the copy throw and null is returned.
	 */
	public static String getStringHash(String s) {
		String sTemp = null;
		try {
			sTemp = new String(s);
			MessageDigest aDigest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 128));
            aDigest.update(sTemp.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 59)));
			byte[] resultByte = aDigest.digest();
			sTemp = toHexString(resultByte);
		} catch (Exception e) {
			// falls back to the last value of sTemp
		}
		return sTemp;
	}

	public static String toHexString(byte[] b) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			buffer.append(byteToHex(b[i]));
		}
		return buffer.toString();
	}

	/**
	 * Returns "" for a null or missing file and for any read or digest failure, so callers cannot
	 * tell those cases apart from the return value.
	 */
	public static String getFileHash(File file) {
		if (file == null || !file.exists()) {
			return "";
		}

		FileInputStream fis = null;
		String hashValue = "";
		try {
			byte[] buffer = new byte[16 * 1024];
			MessageDigest digest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 32));
			fis = new FileInputStream(file);
			int length = 0;
			// Reads 16 KB chunks until read returns -1 at end of file, updating the digest only
			// with the bytes actually read.
			while ((length = fis.read(buffer)) > 0) {
				digest.update(buffer, 0, length);
			}
			byte[] byteArray = digest.digest();
			hashValue = toHexString(byteArray);
		} catch (Exception e) {
			return "";
		} finally {
			// The stream is closed on every path, and close errors are ignored so they cannot
			// replace the computed result.
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
		return hashValue;
	}
}
