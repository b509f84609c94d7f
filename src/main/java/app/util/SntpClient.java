/*
 * Queries a time server once over SNTP and keeps the measured clock offset. requestTime builds a
 * 48-byte client packet, stamps the local send time, and reuses the same buffer for the reply. It
 * then decodes the server timestamps with readTimestamp, rejects bad replies through
 * validatePacket, and stores the offset, the corrected time and the elapsedRealtime reading
 * together. Those three fields change only on success, so after a failure they still hold the
 * previous sync or zero.
 */
package app.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class SntpClient {
    /**
     * Server-corrected wall time in ms at the moment the reply arrived. Paired with
     * lastElapsedRealtime, the current time can be estimated as cachedTime plus elapsedRealtime()
     * minus lastElapsedRealtime.
     */
    public long cachedTime;

    /**
     * 本机与服务器的时间差（毫秒）
     */
    public long clockOffset;

    /**
     * 最后一次同步时SystemClock.elapsedRealtime()记录的本地系统运行时长
     */
    public long lastElapsedRealtime;

    public long getClockOffset() {
        return clockOffset;
    }

    public long getCachedTime() {
        return cachedTime;
    }

    public long getLastElapsedRealtime() {
        return lastElapsedRealtime;
    }

    public static class SntpException extends Exception {
        public SntpException(String message) {
            super(message);
        }
    }

    /**
     * Returns false instead of throwing on any error, such as an unknown host, no reply within
     * timeout ms, or a rejected reply. The finally block closes the socket in every case.
     */
    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);

            byte[] buffer = new byte[48];
            // The port comes from the ntp.port system property and defaults to 123.
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, Integer.getInteger("ntp.port", 123));
            // 0x1b puts leap indicator 0, version 3 and mode 3 (client) into the first byte.
            buffer[0] = 0x1b;

            long startTime = System.currentTimeMillis();
            // elapsedRealtime is monotonic, so a delay measured with it is not skewed by
            // wall-clock changes during the request.
            long elapsedRealtimeBeforeSend = SystemClock.elapsedRealtime();

            // The server echoes this transmit timestamp back in the origin field at offset 24.
            writeTimestamp(buffer, 40, startTime);
            socket.send(request);

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            long elapsedRealtimeAfterReceive = SystemClock.elapsedRealtime();
            long networkDelay = elapsedRealtimeAfterReceive - elapsedRealtimeBeforeSend;
            long responseTimeLocal = startTime + networkDelay;

            byte leap = (byte) ((buffer[0] >> 6) & 0x3);
            byte mode = (byte) (buffer[0] & 0x7);
            int stratum = buffer[1] & 0xFF;

            long originTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);

            validatePacket(leap, mode, stratum, transmitTime);

            long processingDelay = transmitTime - receiveTime;
            long roundTripDelay = networkDelay - processingDelay;
            // This is the NTP offset formula. With origin 1000, server receive 1600, server
            // transmit 1610 and local receive 1200, the offset is (600 + 410) / 2 = 505 ms. A 200
            // ms networkDelay minus 10 ms of processing gives a 190 ms round trip.
            long clockOffset = ((receiveTime - originTime) + (transmitTime - responseTimeLocal)) / 2;

            LogUtils.info(AppConstants.LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 35)
                    + address.toString() + Base64DecryptUtils.decrypt(new byte[]{}, 88) + roundTripDelay);
            LogUtils.info(AppConstants.LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 107) + roundTripDelay
                    + Base64DecryptUtils.decrypt(new byte[]{}, 135)
                    + Base64DecryptUtils.decrypt(new byte[]{}, 91) + clockOffset
                    + Base64DecryptUtils.decrypt(new byte[]{}, 120));

            this.clockOffset = clockOffset;
            this.cachedTime = responseTimeLocal + clockOffset;
            this.lastElapsedRealtime = elapsedRealtimeAfterReceive;

            return true;
        } catch (Exception e) {
            LogUtils.info(AppConstants.LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 22) + host
                    + HexDecryptUtils.decrypt(new byte[]{}, 120) + e.getMessage());
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Rejects leap indicator 3 (clock not synchronized), any mode other than server (4) or
     * broadcast (5), stratum 0 or above 15, and a zero transmit timestamp.
     */
    public static void validatePacket(byte leap, byte mode, int stratum, long transmitTime) throws SntpException {
        if (leap == 3) {
            throw new SntpException(Base64DecryptUtils.decrypt(new byte[]{}, 106));
        }
        if (mode != 4 && mode != 5) {
            throw new SntpException(Base64DecryptUtils.decrypt(new byte[]{}, 191) + mode);
        }
        if (stratum == 0 || stratum > 15) {
            throw new SntpException(Base64DecryptUtils.decrypt(new byte[]{}, 3) + stratum);
        }
        if (transmitTime == 0) {
            throw new SntpException(HexDecryptUtils.decrypt(new byte[]{}, 123));
        }
    }

    /**
     * Reads four bytes big-endian as an unsigned 32-bit value. A byte with the high bit set is
     * mapped into 128..255, so (byte) 0xC8, which is -56, becomes 72 + 128 = 200.
     */
    public final long readUnsignedInt(byte[] buffer, int offset) {
        byte b0 = buffer[offset];
        byte b1 = buffer[offset + 1];
        byte b2 = buffer[offset + 2];
        byte b3 = buffer[offset + 3];

        int i0 = ((b0 & 0x80) == 0x80) ? (b0 & 0x7F) + 0x80 : b0;
        int i1 = ((b1 & 0x80) == 0x80) ? (b1 & 0x7F) + 0x80 : b1;
        int i2 = ((b2 & 0x80) == 0x80) ? (b2 & 0x7F) + 0x80 : b2;
        int i3 = ((b3 & 0x80) == 0x80) ? (b3 & 0x7F) + 0x80 : b3;

        return ((long) i0 << 24) + ((long) i1 << 16) + ((long) i2 << 8) + (long) i3;
    }

    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsignedInt(buffer, offset);
        long fraction = readUnsignedInt(buffer, offset + 4);

        // An all-zero timestamp means unset and stays 0, instead of turning into a large negative
        // time.
        if (seconds == 0L && fraction == 0L) {
            return 0L;
        }
        long ntpEpochOffset = 2208988800L * 1000;
        // NTP seconds count from 1900, so subtracting 2208988800 s moves them to the Unix epoch.
        // The 32-bit fraction is scaled to milliseconds, so 0x80000000 adds 500 ms.
        return (seconds * 1000) + ((fraction * 1000L) / 0x100000000L) - ntpEpochOffset;
    }

    /**
     * Inverse of readTimestamp for a Unix time in ms; a time of 0 writes eight zero bytes.
     */
    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        if (time == 0L) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0x00);
            return;
        }
        long ntpEpochOffset = 2208988800L;
        long seconds = time / 1000L;
        seconds += ntpEpochOffset;

        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        // The milliseconds past the second are scaled to a 32-bit fraction: for time 1234 the
        // remainder 234 gives 234 * 2^32 / 1000 = 1005022347.
        long fraction = ((time - ((time / 1000L) * 1000L)) * 0x100000000L) / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // The lowest fraction byte is replaced with a random value from 0 to 254, which changes
        // the stamp by less than 2^-24 of a second.
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
