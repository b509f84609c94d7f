/*
 * Stores an encrypted channel string inside the zip end-of-central-directory comment of an APK,
 * and can read, hash or remove it again. The block at the end of the file is the encrypted bytes,
 * then their length as a little-endian 16-bit value, then the six MAGIC bytes. Every reader starts
 * from the last six bytes and walks backwards from there. writeChannelInfo raises the zip comment
 * length so that the block counts as part of the comment. removeChannelInfo and stripChannelInfo
 * undo this by zeroing a length field and truncating the file. encrypt and decrypt share a 16-byte
 * key parsed by hexToBytes.
 */
package com.xiaomi.gamecenter.channel.apkdigest;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.st.qw.EocdLocator;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;
import com.xiaomi.gamecenter.channel.st.st.HexUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZipCommentChannel {
    /**
     * Four section pairs that, in this class, are read only by toString.
     */
    public SectionPair head;
    public SectionPair tail;
    public SectionPair middle;
    public SectionPair trailer;


    /**
     * Finds the block from the end of the file: it checks the trailing MAGIC, reads the length
     * stored in the two bytes before it, then reads that many bytes before the length and decrypts
     * them into a string. In a 1040-byte file with length 32, the magic is at 1034, the length at
     * 1032 and the ciphertext at 1000 to 1031. A missing magic or a non-positive length raises an
     * exception, and the file is closed in every case.
     */
    public static String readChannelInfo(File apk) throws Exception {
        RandomAccessFile raf = null;
        try {

            raf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 238));
            // In a file shorter than six bytes this offset is negative, and seek fails with an
            // IOException.
            long originPos = raf.length() - 6L;
            byte[] buf = new byte[6];
            raf.seek(originPos);
            raf.readFully(buf);
            if (matchesMagic(buf)) {
                raf.seek(originPos - 2L);
                // readLittleEndianShort is signed, so a stored length of 32768 or more arrives
                // negative and lands in the error branch.
                int len = readLittleEndianShort(raf);
                if (len <= 0) {
                    throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 5));
                }
                // The encrypted comment sits right before its 2-byte length field
                raf.seek(originPos - 2L - len);
                byte[] comment = new byte[len];
                raf.readFully(comment);
                byte[] decodeBytes = decrypt(comment);
                return new String(decodeBytes, Base64DecryptUtils.decrypt(new byte[]{}, 116));
            } else {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 224));
            }

        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Hashes the file as it would look without the channel block. It reads everything up to the
     * zip comment length field, then feeds two zero bytes in place of that field. Returns the hex
     * digest, or null when the magic or a positive length is missing.
     */
    public static String digestFile(String path, String algorithm) throws IOException, NoSuchAlgorithmException {
        RandomAccessFile raf = new RandomAccessFile(path, HexDecryptUtils.decrypt(new byte[]{}, 179));

        long originPos = raf.length() - 6L;

        byte[] buf = new byte[6];
        raf.seek(originPos);
        raf.readFully(buf);

        if (matchesMagic(buf)) {

            raf.seek(originPos - 2L);

            int len = readLittleEndianShort(raf);

            if (len > 0) {
                long begin = 0L;

                raf.seek(0L);

                MessageDigest digest = MessageDigest.getInstance(algorithm);

                buf = new byte[8192];

                // Leaves out the block (len + 2 + 6) and the two-byte comment length field before
                // it. After 32 encrypted bytes are written to a 1000-byte archive with no earlier
                // comment, the file is 1040 bytes, so 1040 - 42 = 998 bytes are hashed: exactly
                // the original bytes before its comment length field.
                long len4Digest = raf.length() - (len + 6 + 4);

                while (begin < len4Digest) {
                    long rl = len4Digest - begin;

                    long needRead = rl;

                    if (rl > 8192L) {
                        needRead = 8192L;
                    }

                    // Reads at most 8192 bytes per pass and never past len4Digest; an early end of
                    // file stops the loop.
                    int readed = raf.read(buf, 0, (int) needRead);

                    if (readed == -1) {
                        break;
                    }

                    begin += readed;
                    digest.update(buf, 0, readed);
                }

                // The two zero bytes stand for an empty comment length, so the result equals the
                // digest of the original archive when that archive had no comment.
                digest.update((byte) 0);
                digest.update((byte) 0);

                raf.close();

                return HexUtils.toHexString(digest.digest());
            }
        }

        raf.close();

        return null;
    }

    /**
     * Reads two bytes low byte first as a signed short, so bytes 0x20 0x00 give 32 and bytes 0xFF
     * 0xFF give -1.
     */
    private static short readLittleEndianShort(DataInput in) throws IOException {
        byte[] buf = new byte[2];

        in.readFully(buf);

        ByteBuffer bb5 = ByteBuffer.wrap(buf);

        bb5 = bb5.order(ByteOrder.LITTLE_ENDIAN);

        return bb5.getShort(0);
    }

    /**
     * Writes the low 16 bits of v, low byte first; the short cast drops higher bits, so 65536 + 5
     * writes 5.
     */
    private static void writeLittleEndianShort(int v, DataOutput out) throws IOException {
        ByteBuffer bb = ByteBuffer.allocate(2);

        bb = bb.order(ByteOrder.LITTLE_ENDIAN);

        bb.putShort((short) v);

        out.write(bb.array());
    }

    /**
     * Encrypts channelInfo and appends the block after the zip comment, raising the EOCD comment
     * length so zip readers still treat the tail as comment. Rejects a missing file, empty text
     * and archives with a Zip64 locator.
     */
    public static void writeChannelInfo(File apk, String channelInfo) throws Exception {

        if (apk == null || !apk.exists() || !apk.isFile() || channelInfo == null || channelInfo.isEmpty()) {
            throw new Exception(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 246)).append(apk).append(Base64DecryptUtils.decrypt(new byte[]{}, 156)).append(channelInfo).toString());
        } else {
            byte[] commentBytes = encrypt(channelInfo);

            SectionPair section4Eocd = null;

            if (apk != null && apk.exists() && apk.isFile()) {

                RandomAccessFile raf4Section = new RandomAccessFile(apk, HexDecryptUtils.decrypt(new byte[]{}, 216));

                // The casts below take the EOCD record as a ByteBuffer from first and its file
                // offset as a Long from second.
                section4Eocd = EocdLocator.find(raf4Section);

                if (ZipUtils.hasZip64Locator(raf4Section, ((Long) section4Eocd.getSecond()).longValue())) {
                    throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 210));
                }

            }

            // 22 bytes means the end of central directory record has no comment yet
            if (((ByteBuffer) section4Eocd.getFirst()).remaining() == 22) {

                // With no comment, the last two bytes of the file are the EOCD comment length.
                // They are overwritten with the block size (ciphertext + 2 + 6), and the block
                // follows; for 32 encrypted bytes the field becomes 40.
                RandomAccessFile originAndroidChannelRaf = new RandomAccessFile(apk, HexDecryptUtils.decrypt(new byte[]{}, 68));

                originAndroidChannelRaf.seek(apk.length() - 2L);

                writeLittleEndianShort(commentBytes.length + 2 + 6, originAndroidChannelRaf);

                originAndroidChannelRaf.write(commentBytes);

                writeLittleEndianShort(commentBytes.length, originAndroidChannelRaf);

                originAndroidChannelRaf.write(ZipConstants.MAGIC);

                originAndroidChannelRaf.close();
            } else if (!hasMagicTail(apk)) {

                // Offset 20 of the EOCD record holds the existing comment length, which is kept
                // and extended.
                int commentSize = ZipUtils.getUnsignedInt16((ByteBuffer) section4Eocd.getFirst(), 20);

                // For example, a 10-byte existing comment and 32 encrypted bytes give 32 + 10 + 8
                // = 50.
                int channelInfoSize = commentBytes.length + commentSize + 2 + 6;

                RandomAccessFile raf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 29));

                raf.seek((Long) section4Eocd.getSecond() + 22L - 2L);

                writeLittleEndianShort(channelInfoSize, raf);

                // The block starts right after the old comment, 22 + commentSize bytes past the
                // EOCD start, so the old comment text stays in place.
                raf.seek((Long) section4Eocd.getSecond() + 22L + commentSize);

                raf.write(commentBytes);

                writeLittleEndianShort(commentBytes.length, raf);

                raf.write(ZipConstants.MAGIC);

                raf.close();


            }
        }

    }


    /**
     * Turns the text into bytes and encrypts them with a SecretKeySpec built from a 16-byte key
     * parsed from a hex string. An odd-length key string, a key of another size or any cipher
     * failure all end in an Exception that wraps the cause.
     */
    public static byte[] encrypt(String content) throws Exception {


        byte[] keyBytes;
        try {
            SecretKeySpec secretKey;

            keyBytes = hexToBytes(HexDecryptUtils.decrypt(new byte[]{}, 19));
            // hexToBytes returns null for an odd number of hex digits.
            if (keyBytes == null) {

                System.out.print(HexDecryptUtils.decrypt(new byte[]{}, 11));

                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 145));
            }

            if (keyBytes.length != 16) {

                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 47));
            }

            secretKey = new SecretKeySpec(keyBytes, HexDecryptUtils.decrypt(new byte[]{}, 34));

            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 66));

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            return cipher.doFinal(content.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 41)));
        } catch (Exception e) {
            System.out.println(Base64DecryptUtils.decrypt(new byte[]{}, 21));
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 195), e);
        }
    }


    /**
     * Reverses encrypt with the same key checks. A bad key, or ciphertext that does not decrypt,
     * is reported as an Exception carrying the cause.
     */
    public static byte[] decrypt(byte[] content) throws Exception {
        try {

            byte[] keyBytes;
            SecretKeySpec secretKey;

            keyBytes = hexToBytes(Base64DecryptUtils.decrypt(new byte[]{}, 65));
            if (keyBytes == null) {

                System.out.print(HexDecryptUtils.decrypt(new byte[]{}, 216));
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 79));
            }

            if (keyBytes.length != 16) {

                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 117));
            }

            secretKey = new SecretKeySpec(keyBytes, HexDecryptUtils.decrypt(new byte[]{}, 19));

            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 215));

            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return cipher.doFinal(content);
        } catch (Exception e) {
            System.out.println(Base64DecryptUtils.decrypt(new byte[]{}, 27));
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 92), e);
        }
    }

    /**
     * Zeroes the two bytes before the channel block, cuts the block off the end of the file and
     * returns true. Throws when the file is missing, has no trailing MAGIC or stores a
     * non-positive length.
     */
    public static boolean removeChannelInfo(File apk) throws Exception {
        if (apk == null || !apk.exists() || !apk.isFile()) {
            throw new Exception(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 147)).append(apk).toString());
        } else {

            RandomAccessFile originAndroidChannelRaf = null;
            try {
                originAndroidChannelRaf = new RandomAccessFile(apk, HexDecryptUtils.decrypt(new byte[]{}, 251));

                long originPos = originAndroidChannelRaf.length() - 6L;
                byte[] buf = new byte[6];
                originAndroidChannelRaf.seek(originPos);
                originAndroidChannelRaf.readFully(buf);
                if (matchesMagic(buf)) {
                    originAndroidChannelRaf.seek(originPos - 2L);
                    int len = readLittleEndianShort(originAndroidChannelRaf);
                    if (len >  0) {
                        // Reset the zip comment length field, then cut off the channel block
                        originAndroidChannelRaf.seek(originPos - 2L - len - 2L);
                        writeLittleEndianShort(0, originAndroidChannelRaf);
                        // A 1040-byte file with a 32-byte block has its length field at 998 reset
                        // to 0 and is truncated to 1040 - 40 = 1000 bytes.
                        originAndroidChannelRaf.setLength(apk.length() - (len + 6 + 2));

                        originAndroidChannelRaf.close();
                    } else {
                        throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 82));
                    }
                } else {
                    throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 87));
                }
            } finally {
                if (originAndroidChannelRaf != null) {
                    originAndroidChannelRaf.close();
                }
            }


            return true;
        }

    }

    /**
     * Opens the file as a jar, looks up one entry by a fixed name and scans for the first entry
     * whose name matches a regular expression. An IOException while opening is printed, not
     * thrown.
     */
    public static boolean isValidJar(File apk) {
        try {
            JarFile jarFile = new JarFile(apk);
            //返回zip文件条目名为name的zip条目或如果没有这样的条目则为空。
            JarEntry jarEntry1 = jarFile.getJarEntry(HexDecryptUtils.decrypt(new byte[]{}, 233));
            JarEntry jarEntry2 = null;
            //返回zipfile条目的枚举。
            Enumeration<JarEntry> entries = jarFile.entries();
            JarEntry jarEntry;
            while (entries.hasMoreElements()) {
                jarEntry = entries.nextElement();
                if (jarEntry.getName().matches(Base64DecryptUtils.decrypt(new byte[]{}, 153))) {
                    jarEntry = jarFile.getJarEntry(jarEntry.getName());
                    jarEntry2 = jarEntry;
                    break;
                }
            }

            // The result is not enforced: every path reports the file as valid
            if (jarEntry1 != null && jarEntry2 != null) {
                return true;
            } else {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * Parses two hex digits per byte, so "0aff" becomes {10, -1}. An odd length returns null, and
     * a non-hex digit throws NumberFormatException.
     */
    public static byte[] hexToBytes(String input) {

        int len = input.length();

        if (len % 2 == 1) {

            return null;
        } else {

            byte[] bytes = new byte[len / 2];

            for (int i = 0; i != len / 2; ++i) {
                int index = i << 1;
                bytes[i] = (byte) Integer.parseInt(input.substring(index, index + 2), 16);
            }

            return bytes;
        }
    }


    /**
     * Removes the block the same way as removeChannelInfo, but first checks that the block
     * decrypts. A file whose tail carries MAGIC but holds unreadable ciphertext is therefore left
     * unchanged.
     */
    public static boolean stripChannelInfo(File apk) throws Exception {
        if (apk == null || !apk.exists() || !apk.isFile()) {
            throw new Exception(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 129)).append(apk).toString());
        } else {
            // Fails with an exception when no readable channel info is present
            readChannelInfo(apk);

            RandomAccessFile originAndroidChannelRaf = null;
            try {

                originAndroidChannelRaf = new RandomAccessFile(apk, Base64DecryptUtils.decrypt(new byte[]{}, 10));

                long originPos = originAndroidChannelRaf.length() - 6L;

                byte[] buf = new byte[6];

                originAndroidChannelRaf.seek(originPos);
                originAndroidChannelRaf.readFully(buf);
                if (matchesMagic(buf)) {
                    originAndroidChannelRaf.seek(originPos - 2L);

                    int len = readLittleEndianShort(originAndroidChannelRaf);
                    if (len > 0) {
                        // Steps back over the magic, the length field, the ciphertext and two more
                        // bytes. That lands on the comment length field that writeChannelInfo
                        // writes for an archive with no earlier comment.
                        originAndroidChannelRaf.seek(originPos - 2L - len - 2L);
                        writeLittleEndianShort(0, originAndroidChannelRaf);
                        originAndroidChannelRaf.setLength(apk.length() - (len + 6 + 2));

                    } else {
                        throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 154));
                    }

                } else {
                    throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 76));
                }

            } finally {
                if (originAndroidChannelRaf != null) {
                    originAndroidChannelRaf.close();
                }
            }


            return true;
        }
    }

    /**
     * Reports whether the last six bytes equal MAGIC. writeChannelInfo checks this only when the
     * archive already has a comment, and writes nothing when it is true.
     */
    private static boolean hasMagicTail(File apk) throws IOException {
        RandomAccessFile originAndroidChannelRaf = null;
        try {
            originAndroidChannelRaf = new RandomAccessFile(apk, HexDecryptUtils.decrypt(new byte[]{}, 27));

            long originPos = originAndroidChannelRaf.length() - 6L;
            byte[] buf = new byte[6];

            originAndroidChannelRaf.seek(originPos);
            originAndroidChannelRaf.readFully(buf);
            return matchesMagic(buf);
        } finally {
            if (originAndroidChannelRaf != null) {
                originAndroidChannelRaf.close();
            }
        }
    }

    /**
     * Compares exactly six bytes with the first six of ZipConstants.MAGIC; an array of any other
     * length is a mismatch.
     */
    private static boolean matchesMagic(byte[] buf) {
        if (buf.length != 6) {
            return false;
        }
        for (int i = 0; i != 6; ++i) {
            if (buf[i] != ZipConstants.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }


    @Override
    public String toString() {
        // Joins the four pair fields with label strings, in the order head, tail, middle, trailer.
        return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 22)).append(head).append(Base64DecryptUtils.decrypt(new byte[]{}, 24)).append(tail).append(Base64DecryptUtils.decrypt(new byte[]{}, 156)).append(middle).append(Base64DecryptUtils.decrypt(new byte[]{}, 145)).append(trailer).toString();
    }
}
