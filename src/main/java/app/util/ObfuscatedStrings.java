/*
 * Holds constant strings that are built once, when the class is first loaded, by running xorDecode
 * over byte arrays with a key for each string. Some decoded results are not stored in any field
 * and are discarded.
 */
package app.util;

public class ObfuscatedStrings {
    public static final String decodedString1;
    public static final String decodedString2;
    public static final String decodedString3;

    public static final String decodedString4;

    public static final String decodedString5;
    public static final String decodedString6;
    public static final String decodedString7;

    static {
        decodedString1 = new String(xorDecode(new byte[]{}, 0));
        decodedString2 = new String(xorDecode(new byte[]{}, 38));
        decodedString3 = new String(xorDecode(new byte[]{}, 159));

        new String(xorDecode(new byte[]{}, 132));

        decodedString4 = new String(xorDecode(new byte[]{}, 112));
        new String(xorDecode(new byte[]{}, 112));
        decodedString5 = new String(xorDecode(new byte[]{}, 46));

        decodedString6 = new String(xorDecode(new byte[]{}, 143));

        decodedString7 = new String(xorDecode(new byte[]{}, 84));

        new String(xorDecode(new byte[]{}, 90));
    }

    /**
     * Applies the same reverse chained XOR as KvStore, in place on the passed array. The early
     * return leaves an empty array untouched and avoids indexing bArr[0].
     */
    public static byte[] xorDecode(byte[] bArr, Integer num) {
        if (bArr.length == 0) return bArr;
        for (int length = bArr.length - 1; length > 0; length--) {
            bArr[length] = (byte) (bArr[length] ^ bArr[length - 1]);
        }
        bArr[0] = (byte) (bArr[0] ^ num.byteValue());
        return bArr;
    }
}
