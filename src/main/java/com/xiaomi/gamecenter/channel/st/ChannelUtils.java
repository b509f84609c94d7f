/*
 * Writes, reads, hashes and strips an encrypted channel string kept in the comment of a zip file's
 * end-of-central-directory (EOCD) record. The comment ends with the encrypted payload, then a
 * 2-byte little-endian payload length, then the 6 bytes of ChannelConstants.MAGIC. Every reader
 * finds the trailer the same way: it reads the last 6 bytes, checks them against MAGIC, and then
 * reads the length just before them. embedChannelString builds the payload with encrypt,
 * readEmbeddedString reverses it with decrypt, and both ciphers use a 16-byte key parsed by
 * hexToBytes. The four pair fields take part only in toString.
 */
package com.xiaomi.gamecenter.channel.st;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.st.qw.ApkFormatException;
import com.xiaomi.gamecenter.channel.st.qw.BufferUtils;
import com.xiaomi.gamecenter.channel.st.qw.ZipUtils;
import com.xiaomi.gamecenter.channel.st.st.HexEncoder;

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

public class ChannelUtils {
    /**
     * Public and never assigned within this class; only toString reads them.
     */
    public BufferOffsetPair firstPair;
    public BufferOffsetPair secondPair;
    public BufferOffsetPair thirdPair;
    public BufferOffsetPair fourthPair;

    /**
     * Reverses embedChannelString. It checks the magic, takes the payload length stored before it,
     * reads that many bytes before the length, decrypts them and decodes the text with the named
     * charset. For example, in a 1040-byte file the magic sits at 1034 and the length at 1032; a
     * stored length of 32 puts the payload at 1000 to 1031. Missing magic or a non-positive length
     * throws, and the finally block closes the file on every path.
     */
    public static String readEmbeddedString(File file) throws Exception {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 245));
            // A file shorter than 6 bytes gives a negative offset, so seek throws an IOException.
            long magicOffset = randomAccessFile.length() - 6;
            byte[] trailer = new byte[6];
            randomAccessFile.seek(magicOffset);
            randomAccessFile.readFully(trailer);
            if (!hasMagicBytes(trailer)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 232));
            }
            long lengthOffset = magicOffset - 2;
            randomAccessFile.seek(lengthOffset);
            short payloadLength = readLittleEndianShort(randomAccessFile);
            // The length is a signed short, so a stored value above 32767 reads as negative and
            // ends in the exception below.
            if (payloadLength > 0) {
                randomAccessFile.seek(lengthOffset - payloadLength);
                byte[] payload = new byte[payloadLength];
                randomAccessFile.readFully(payload);
                byte[] decrypted = decrypt(payload);
                return new String(decrypted, HexDecryptUtils.decrypt(new byte[]{}, 219));
            }
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 78));
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    /**
     * Returns a hex digest of the file as it would be with the channel comment removed, or null
     * when there is no magic or the length is not positive. The bytes hashed stop before the
     * 2-byte comment length field, and two zero bytes are fed in after them. Example: a 1000-byte
     * zip with an empty comment gets a 32-byte payload and grows to 1040 bytes; 1040 - 42 = 998
     * bytes are hashed, and adding the two zeros rebuilds the original 1000 bytes. This only
     * matches the original when the comment held nothing but the trailer.
     */
    public static String computeFileDigest(String path, String algorithm) throws IOException, NoSuchAlgorithmException {
        String result;
        RandomAccessFile randomAccessFile = new RandomAccessFile(path, Base64DecryptUtils.decrypt(new byte[]{}, 149));
        long magicOffset = randomAccessFile.length() - 6;
        byte[] trailer = new byte[6];
        randomAccessFile.seek(magicOffset);
        randomAccessFile.readFully(trailer);
        if (hasMagicBytes(trailer)) {
            randomAccessFile.seek(magicOffset - 2);
            short payloadLength = readLittleEndianShort(randomAccessFile);
            if (payloadLength > 0) {
                randomAccessFile.seek(0);
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                byte[] buffer = new byte[8192];
                // Hash everything before the zip comment length field and the appended trailer
                long length = randomAccessFile.length() - (6 + payloadLength + 4);
                long position = 0;
                // Reads in chunks of at most 8192 bytes, cut short to what remains, and stops
                // early if read reports end of file.
                while (position < length) {
                    long chunkLength = (long) buffer.length;
                    if (length - position < chunkLength) {
                        chunkLength = length - position;
                    }
                    int read = randomAccessFile.read(buffer, 0, (int) chunkLength);
                    if (read == -1) {
                        break;
                    }
                    position += (long) read;
                    digest.update(buffer, 0, read);
                }
                // Stand-in for a zero comment length
                digest.update((byte) 0);
                digest.update((byte) 0);
                randomAccessFile.close();
                return HexEncoder.encode(digest.digest());
            }
        }
        randomAccessFile.close();
        result = null;
        return result;
    }

    /**
     * Zip fields are little-endian; for example, the bytes 0x20 0x00 give 32.
     */
    private static short readLittleEndianShort(DataInput dataInput) throws IOException {
        byte[] bytes = new byte[2];
        dataInput.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Keeps only the low 16 bits of value; for example, 40 is written as 0x28 0x00.
     */
    private static void writeLittleEndianShort(int value, DataOutput dataOutput) throws IOException {
        ByteBuffer order = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        order.putShort((short) value);
        dataOutput.write(order.array());
    }

    /**
     * Appends the encrypted channel to the EOCD comment and raises the comment length field to
     * match. A file with a ZIP64 locator is rejected. If the file already ends with the magic and
     * has a comment, nothing is written.
     */
    public static void embedChannelString(File file, String channel) throws Exception {
        if (file == null || !file.exists() || !file.isFile() || channel == null || channel.isEmpty()) {
            throw new Exception(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 125)).append(file).append(HexDecryptUtils.decrypt(new byte[]{}, 86)).append(channel).toString());
        }
        byte[] encrypted = encrypt(channel);
        BufferOffsetPair eocd;
        if (file != null && file.exists() && file.isFile()) {
            RandomAccessFile eocdFile = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 169));
            eocd = BufferUtils.findEndOfCentralDirectory(eocdFile);
            if (ZipUtils.isZip64EndOfCentralDirectoryLocatorPresent(eocdFile, eocd.getSecond().longValue())) {
                throw new ApkFormatException(HexDecryptUtils.decrypt(new byte[]{}, 58));
            }
        } else {
            eocd = null;
        }
        // Layout appended as zip comment: payload, payload length, magic
        if (eocd.getFirst().remaining() == 22) {
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 64));
            randomAccessFile.seek(file.length() - 2);
            int length = encrypted.length + 2;
            byte[] magic = ChannelConstants.MAGIC;
            writeLittleEndianShort(length + 6, randomAccessFile);
            randomAccessFile.write(encrypted);
            writeLittleEndianShort(encrypted.length, randomAccessFile);
            randomAccessFile.write(magic);
            randomAccessFile.close();
        } else if (!hasChannelTrailer(file)) {
            // Offset 20 in the EOCD record holds the existing comment length. The new trailer goes
            // after that comment, and the field is raised by payload + 8.
            int commentLength = ZipUtils.getUnsignedInt16(eocd.getFirst(), 20);
            int totalLength = encrypted.length + commentLength + 2;
            byte[] magic = ChannelConstants.MAGIC;
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 91));
            long eocdOffset = eocd.getSecond().longValue();
            // The comment length field sits 2 bytes before the end of the fixed 22-byte record, at
            // EOCD offset + 20.
            randomAccessFile.seek((eocdOffset + 22) - 2);
            writeLittleEndianShort(totalLength + 6, randomAccessFile);
            randomAccessFile.seek(eocd.getSecond().longValue() + 22 + ((long) commentLength));
            randomAccessFile.write(encrypted);
            writeLittleEndianShort(encrypted.length, randomAccessFile);
            randomAccessFile.write(magic);
            randomAccessFile.close();
        }
    }

    /**
     * Encrypts the string's bytes, encoded with the named charset, using the named transformation;
     * mode 1 is Cipher.ENCRYPT_MODE. hexToBytes must yield exactly 16 bytes: an odd-length string
     * gives null and any other length is refused. Every failure is rethrown as a new Exception
     * that keeps the first one as its cause.
     */
    public static byte[] encrypt(String text) throws Exception {
        try {
            byte[] key = hexToBytes(HexDecryptUtils.decrypt(new byte[]{}, 89));
            if (key == null) {
                System.out.print(HexDecryptUtils.decrypt(new byte[]{}, 253));
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 7));
            } else if (key.length == 16) {
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, HexDecryptUtils.decrypt(new byte[]{}, 144));
                Cipher instance = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 253));
                instance.init(1, secretKeySpec);
                return instance.doFinal(text.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 19)));
            } else {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 195));
            }
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 231));
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 145), e);
        }
    }

    /**
     * Mirror of encrypt for payloads read by readEmbeddedString; mode 2 is Cipher.DECRYPT_MODE.
     * The key checks and the wrapping of failures are the same as in encrypt.
     */
    public static byte[] decrypt(byte[] data) throws Exception {
        try {
            byte[] key = hexToBytes(HexDecryptUtils.decrypt(new byte[]{}, 181));
            if (key == null) {
                System.out.print(Base64DecryptUtils.decrypt(new byte[]{}, 129));
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 227));
            } else if (key.length == 16) {
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, Base64DecryptUtils.decrypt(new byte[]{}, 255));
                Cipher instance = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 123));
                instance.init(2, secretKeySpec);
                return instance.doFinal(data);
            } else {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 123));
            }
        } catch (Exception e) {
            System.out.println(Base64DecryptUtils.decrypt(new byte[]{}, 148));
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 38), e);
        }
    }

    /**
     * Locates the trailer as readEmbeddedString does, without decrypting it, and then removes it.
     */
    public static boolean removeChannelTrailer(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 102)).append(file).toString());
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 43));
            long magicOffset = randomAccessFile.length() - 6;
            byte[] trailer = new byte[6];
            randomAccessFile.seek(magicOffset);
            randomAccessFile.readFully(trailer);
            if (!hasMagicBytes(trailer)) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 238));
            }
            long lengthOffset = magicOffset - 2;
            randomAccessFile.seek(lengthOffset);
            short payloadLength = readLittleEndianShort(randomAccessFile);
            if (payloadLength > 0) {
                // Reset the zip comment length, then cut off payload, length and magic
                randomAccessFile.seek((lengthOffset - payloadLength) - 2);
                writeLittleEndianShort(0, randomAccessFile);
                randomAccessFile.setLength(file.length() - (((long) payloadLength) + 6 + 2));
                randomAccessFile.close();
                return true;
            }
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 81));
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    /**
     * Compares every byte against MAGIC; an array of a different length fails at once.
     */
    private static boolean hasMagicBytes(byte[] bytes) {
        if (bytes.length != ChannelConstants.MAGIC.length) {
            return false;
        }
        int i = 0;
        while (true) {
            byte[] magic = ChannelConstants.MAGIC;
            if (i >= magic.length) {
                return true;
            }
            if (bytes[i] != magic[i]) {
                return false;
            }
            i++;
        }
    }

    /**
     * Parses each pair of characters in base 16; for example, "0aff" gives {10, -1}. An odd length
     * returns null, an empty string gives an empty array, and a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        if (length % 2 == 1) {
            return null;
        }
        int count = length / 2;
        byte[] bytes = new byte[count];
        for (int i = 0; i != count; i++) {
            int start = i << 1;
            bytes[i] = (byte) Integer.parseInt(hex.substring(start, start + 2), 16);
        }
        return bytes;
    }

    /**
     * Like removeChannelTrailer, but first calls readEmbeddedString and discards its result. A
     * payload that fails to decrypt throws before the file is changed.
     */
    public static boolean removeChannelTrailerChecked(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 220)).append(file).toString());
        }
        readEmbeddedString(file);
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 116));
            long magicOffset = randomAccessFile.length() - 6;
            byte[] trailer = new byte[6];
            randomAccessFile.seek(magicOffset);
            randomAccessFile.readFully(trailer);
            if (!hasMagicBytes(trailer)) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 24));
            }
            long lengthOffset = magicOffset - 2;
            randomAccessFile.seek(lengthOffset);
            short payloadLength = readLittleEndianShort(randomAccessFile);
            if (payloadLength > 0) {
                randomAccessFile.seek((lengthOffset - payloadLength) - 2);
                writeLittleEndianShort(0, randomAccessFile);
                randomAccessFile.setLength(file.length() - (((long) payloadLength) + 6 + 2));
                randomAccessFile.close();
                return true;
            }
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 106));
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    /**
     * Looks up one named entry and then the first entry whose name matches a pattern. It returns
     * true on every path, including when opening the JarFile throws an IOException.
     */
    public static boolean isValidJar(File file) {
        try {
            JarFile jarFile = new JarFile(file);
            JarEntry jarEntry = jarFile.getJarEntry(HexDecryptUtils.decrypt(new byte[]{}, 247));
            Enumeration<JarEntry> entries = jarFile.entries();
            JarEntry matchedEntry = null;
            while (true) {
                if (!entries.hasMoreElements()) {
                    break;
                }
                JarEntry nextElement = entries.nextElement();
                if (nextElement.getName().matches(Base64DecryptUtils.decrypt(new byte[]{}, 196))) {
                    matchedEntry = jarFile.getJarEntry(nextElement.getName());
                    break;
                }
            }
            if (jarEntry == null || matchedEntry == null) {
                return true;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * True when the last 6 bytes equal MAGIC. embedChannelString uses it so that a file with a
     * comment does not get a second trailer.
     */
    private static boolean hasChannelTrailer(File file) throws IOException {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 151));
            byte[] trailer = new byte[6];
            randomAccessFile.seek(randomAccessFile.length() - 6);
            randomAccessFile.readFully(trailer);
            return hasMagicBytes(trailer);
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    /**
     * Joins the four pair fields with fixed separator strings; fields that were never set print as
     * "null".
     */
    @Override
    public String toString() {
        return new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 234)).append(this.firstPair).append(Base64DecryptUtils.decrypt(new byte[]{}, 211)).append(this.secondPair).append(HexDecryptUtils.decrypt(new byte[]{}, 72)).append(this.thirdPair).append(Base64DecryptUtils.decrypt(new byte[]{}, 179)).append(this.fourthPair).toString();
    }
}
