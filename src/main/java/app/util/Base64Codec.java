/*
 * Encodes bytes to text and decodes text back with the standard Base64 alphabet and '=' padding. A
 * static block fills a 128-entry decode table, marking every non-alphabet character as -1, and a
 * 64-entry encode table in alphabet order; both directions index these tables. decode returns null
 * for null or malformed input, and encode returns null for null data and an empty string for empty
 * data.
 */
package app.util;

public final class Base64Codec {

    /**
     * Indexed by character code; entries outside the alphabet, including '=', stay -1, which
     * isBase64Char treats as rejection.
     */
    public static final byte[] DECODE_TABLE = new byte[128];

    /**
     * Maps a 6-bit value from 0 to 63 to its character: A-Z, a-z, 0-9, then '+' and '/'.
     */
    public static final char[] ENCODE_TABLE = new char[64];

    static {

        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int c = 'Z'; c >= 'A'; c--) {
            DECODE_TABLE[c] = (byte) (c - 'A');
        }
        for (int c = 'z'; c >= 'a'; c--) {
            DECODE_TABLE[c] = (byte) (c - 'a' + 26);
        }
        for (int c = '9'; c >= '0'; c--) {
            DECODE_TABLE[c] = (byte) (c - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        int c1 = 0;
        for (int c2 = 'A'; c2 <= 'Z'; c2++) {
            ENCODE_TABLE[c1++] = (char) c2;
        }
        for (int c2 = 'a'; c2 <= 'z'; c2++) {
            ENCODE_TABLE[c1++] = (char) c2;
        }
        for (int c2 = '0'; c2 <= '9'; c2++) {
            ENCODE_TABLE[c1++] = (char) c2;
        }
        ENCODE_TABLE[c1++] = '+';
        ENCODE_TABLE[c1++] = '/';
    }

    /**
     * Helper method to test the padding chars
     *
     * @param c the character to test
     *
     * @return true if the character is a padding (= char)
     */
    public static boolean isPadding(final char c) {
        return c == '=';
    }

    public static boolean isBase64Char(final char c) {
        // The c < 128 test keeps the table index in range before the lookup.
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    public static boolean isWhitespace(final char c) {
        return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
    }

    /**
     * Compacts the array in place by moving non-whitespace chars to the front and returns their
     * count; slots past that count keep stale characters, so callers read only up to it.
     */
    public static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        // count characters that's not whitespace
        int newSize = 0;
        final int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        char[] base64Data = encoded.toCharArray();

        int len = removeWhitespace(base64Data);
        // Input whose non-whitespace length isn't a multiple of 4 is rejected, and empty or
        // all-whitespace input decodes to an empty array.
        if (len % 4 != 0) {
            return null;
        }

        int numberQuadruple = len / 4;
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        // Sized for full quads; a padded final quad is copied into a shorter array below.
        byte decodedData[] = new byte[(numberQuadruple) * 3];
        char d0, d1, d2, d3;

        int dataIndex = 0;
        int i = 0;
        // Every quad but the last is decoded here, since only the last may carry padding.
        for (int quadruple = 0; quadruple < (numberQuadruple - 1); quadruple++) {
            d0 = base64Data[dataIndex++];
            d1 = base64Data[dataIndex++];
            d2 = base64Data[dataIndex++];
            d3 = base64Data[dataIndex++];
            if (!isBase64Char(d0) || !isBase64Char(d1) || !isBase64Char(d2) ||
                !isBase64Char(d3)) {
                return null;
            }
            byte b0 = DECODE_TABLE[d0];
            byte b1 = DECODE_TABLE[d1];
            byte b2 = DECODE_TABLE[d2];
            byte b3 = DECODE_TABLE[d3];
            // Four 6-bit values pack into three bytes: b0 with the top 2 bits of b1, the low 4 of
            // b1 with the top 4 of b2, and the low 2 of b2 with b3; the byte cast drops bits
            // shifted past 8.
            decodedData[i++] = (byte) (((b0 << 2) | (b1 >> 4)));
            decodedData[i++] = (byte) ((((b1 & 0xf) << 4) | (b2 >> 2 & 0xf)));
            decodedData[i++] = (byte) ((b2 << 6) | b3);
        }

        d0 = base64Data[dataIndex++];
        d1 = base64Data[dataIndex++];

        if (!isBase64Char(d0) || !isBase64Char(d1)) {
            return null;
        }

        byte b0 = DECODE_TABLE[d0];
        byte b1 = DECODE_TABLE[d1];

        d2 = base64Data[dataIndex++];
        d3 = base64Data[dataIndex++];
        // Example: "TWE=" gives b0 19, b1 22 and b2 4 and takes the one-pad branch, producing
        // 19<<2|22>>4 = 77 and (22&15)<<4|4>>2 = 97.
        if (!isBase64Char(d2) || !isBase64Char(d3)) {
            // With two pads only one byte remains, so the low 4 bits of b1 must be zero or the
            // input is rejected.
            if (isPadding(d2) && isPadding(d3)) {
                if ((b1 & 0xf) != 0) {
                    return null;
                }

                byte[] tmp = new byte[i + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i);
                tmp[i] = (byte) (b0 << 2 | b1 >> 4);
                return tmp;
            } else if (!isPadding(d2) && isPadding(d3)) {
                byte b2 = DECODE_TABLE[d2];
                // With one pad two bytes remain, and the low 2 bits of b2 must be zero.
                if ((b2 & 3) != 0) {
                    return null;
                }

                byte[] tmp = new byte[i + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i);
                tmp[i] = (byte) (b0 << 2 | b1 >> 4);
                tmp[i + 1] = (byte) ((b1 & 0xf) << 4 | ((b2 >> 2) & 0xf));
                return tmp;
            } else {
                return null;
            }
        } else {

            byte b2 = DECODE_TABLE[d2];
            byte b3 = DECODE_TABLE[d3];
            decodedData[i++] = (byte) ((b0 << 2) | (b1 >> 4));
            decodedData[i++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
            decodedData[i++] = (byte) (b3 | (b2 << 6));

        }
        return decodedData;

    }

    public static String encode(final byte[] data) {
        if (data == null) {
            return null;
        }

        // Works in bits: len % 24 is 0, 8 or 16 as 0, 1 or 2 bytes remain after whole triplets,
        // and each started triplet yields 4 chars; 5 bytes give 40 bits, one triplet plus mod 16,
        // so 8 chars.
        int len = data.length * 8;
        if (len == 0) {
            return "";
        }
        int mod = len % 24;
        int numTriplet = len / 24;

        char encodedData[] = new char[(mod != 0 ? (numTriplet + 1) : numTriplet) * 4];
        byte k, l, b1, b2, b3;
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < numTriplet; i++) {
            b1 = data[dataIndex++];
            b2 = data[dataIndex++];
            b3 = data[dataIndex++];

            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);
            // Shifting a negative byte sign-extends, so the XOR clears the copied sign bits: 0x80
            // shifts to -32, and -32 ^ 0xc0 narrowed to byte is 32, the same as an unsigned shift.
            byte val1 = ((b1 & 0x80) != 0) ? (byte) (b1 >> 2 ^ 0xc0) : (byte) (b1 >> 2);
            byte val2 = ((b2 & 0x80) != 0) ? (byte) (b2 >> 4 ^ 0xf0) : (byte) (b2 >> 4);
            byte val3 = ((b3 & 0x80) != 0) ? (byte) (b3 >> 6 ^ 0xfc) : (byte) (b3 >> 6);

            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            // k holds the low 2 bits of b1 and l the low 4 of b2, so every index stays within 0 to
            // 63.
            encodedData[encodedIndex++] = ENCODE_TABLE[(k << 4) | val2];
            encodedData[encodedIndex++] = ENCODE_TABLE[(l << 2) | val3];
            encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
        }

        // One leftover byte gives two chars and two pads, with its low 2 bits at the top of the
        // second 6-bit value.
        if (mod == 8) {
            b1 = data[dataIndex];
            k = (byte) (b1 & 0x03); // 最低2bit
            byte val1 = ((b1 & 0x80) != 0) ? (byte) (b1 >> 2 ^ 0xc0) : (byte) (b1 >> 2);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[k << 4];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex] = '=';
        } else if (mod == 16) {
            b1 = data[dataIndex++];
            b2 = data[dataIndex];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = ((b1 & 0x80) != 0) ? (byte) (b1 >> 2 ^ 0xc0) : (byte) (b1 >> 2);
            byte val2 = ((b2 & 0x80) != 0) ? (byte) (b2 >> 4 ^ 0xf0) : (byte) (b2 >> 4);

            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[(k << 4) | val2];
            encodedData[encodedIndex++] = ENCODE_TABLE[l << 2];
            encodedData[encodedIndex] = '=';
        }

        return new String(encodedData);
    }

}
