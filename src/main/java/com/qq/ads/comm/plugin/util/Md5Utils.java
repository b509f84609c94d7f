/*
 * Turns a file's contents or a string's bytes into a message digest and renders that digest as
 * text through a sixteen-entry lookup table. fileMd5 and stringMd5 each get a MessageDigest by an
 * algorithm name decoded at run time and feed it bytes. Each then hands the digest to bytesToHex,
 * which calls byteToHex for every byte in order, so each byte becomes two table entries.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Utils {
    /**
     * Indexed by a nibble value from 0 to 15 in byteToHex, so it must keep exactly sixteen entries
     * in this order; each entry is decoded once, when the class loads.
     */
    public static final String[] hexDigits = {HexDecryptUtils.decrypt(new byte[]{}, 190),
            HexDecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 43),
            HexDecryptUtils.decrypt(new byte[]{}, 70),
            Base64DecryptUtils.decrypt(new byte[]{}, 133),
            Base64DecryptUtils.decrypt(new byte[]{}, 34),
            HexDecryptUtils.decrypt(new byte[]{}, 236),
            Base64DecryptUtils.decrypt(new byte[]{}, 145),
            Base64DecryptUtils.decrypt(new byte[]{}, 99),
            HexDecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 64),
            HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 74),
            HexDecryptUtils.decrypt(new byte[]{}, 2),
            Base64DecryptUtils.decrypt(new byte[]{}, 58),
            Base64DecryptUtils.decrypt(new byte[]{}, 24)};

    /**
     * Returns an empty string for a null or missing file and also for any failure while reading or
     * hashing, so callers cannot tell these cases apart.
     */
    public static String fileMd5(File f) {
        if ((f == null) || !f.exists()) {
            return "";
        }
        FileInputStream in = null;
        try {
            MessageDigest grossesEncryptioncole = MessageDigest.getInstance(HexDecryptUtils.decrypt(
              new byte[]{}, 99));
            in = new FileInputStream(f);
            // Reads in 16 KB chunks and digests only the count actually read; the loop ends at the
            // end-of-stream result of -1, or at any other non-positive count.
            byte[] buff = new byte[16384];
            int i = 0;
            do {
                i = in.read(buff);
                if (i > 0) {
                    grossesEncryptioncole.update(buff, 0, i);
                } else {
                    break;
                }
            } while (true);
            return bytesToHex(grossesEncryptioncole.digest());
        } catch (Exception e) {
            return "";
        } finally {
            // Any close failure is swallowed, including the case where the stream was never opened
            // because getInstance or the open threw first.
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    public static String stringMd5(String text) {
        try {
            text = new String(text);
            MessageDigest messagedigest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(
              new byte[]{}, 85));
            // The text's bytes, encoded in the decoded charset, are digested and then converted by
            // bytesToHex, so this variable holds the hex text.
            String base64 = bytesToHex(messagedigest.digest(text.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 140))));
            return base64;
        } catch (Exception e) {
            // falls back to the copied input (null if the input was null)
            return text;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            buffer.append(byteToHex(bytes[i]));
        }
        return buffer.toString();
    }

    /**
     * Example: byte -1 becomes i = 255, so d1 = 15 and d2 = 15 and the result is hexDigits[15]
     * twice; byte 10 gives hexDigits[0] followed by hexDigits[10].
     */
    public static String byteToHex(byte b) {
        int i = b;
        // Adding 256 maps a negative signed byte into 0 to 255, so both digit indexes stay within
        // the sixteen-entry table.
        if (i < 0) {
            i += 256;
        }
        int d1 = i / 16;
        int d2 = i % 16;
        return hexDigits[d1] + hexDigits[d2];
    }
}
