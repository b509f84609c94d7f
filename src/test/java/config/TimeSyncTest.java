/*
 * Runs a one-shot NTP responder on a local UDP socket and points TimeSync at it through the
 * ntp.hosts and ntp.port properties. startServer also clears the singleton, so the next
 * getInstance builds a new TimeSync after the properties are set. aheadAfterSync waits for the
 * sync, clears the properties and returns how far the synced clock leads the local one.
 */
package config;

import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.TimeSync;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {
    static final long DAY = 24L * 3600 * 1000;

    static void putTime(byte[] b, int off, long ms) {
        // Writes an NTP timestamp as big-endian seconds since 1900 (Unix seconds plus 2208988800)
        // followed by a 32-bit fraction. For 1500 ms, s is 1 + 2208988800 and f is 500 × 2^32 /
        // 1000 = 2147483648, which is 0x80000000.
        long s = ms / 1000 + 2208988800L, f = (ms % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (s >> (24 - 8 * i));
            b[off + 4 + i] = (byte) (f >> (24 - 8 * i));
        }
    }

    // A one-shot NTP server on 127.0.0.1 whose clock runs one day ahead; the settings point TimeSync at it
    static DatagramSocket startServer() throws Exception {
        DatagramSocket server = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try {
                byte[] b = new byte[48];
                DatagramPacket p = new DatagramPacket(b, 48);
                server.receive(p);
                // Copies the request's transmit timestamp into the originate field, as an NTP
                // reply carries it, so the client can match the reply.
                System.arraycopy(b, 40, b, 24, 8);
                // 0x24 means leap indicator 0, version 4 and mode 4 (server); stratum 1 marks a
                // primary source.
                b[0] = 0x24;
                b[1] = 1;
                // Receive and transmit timestamps both read a day ahead of the local clock.
                putTime(b, 32, System.currentTimeMillis() + DAY);
                putTime(b, 40, System.currentTimeMillis() + DAY);
                server.send(new DatagramPacket(b, 48, p.getSocketAddress()));
            } catch (Exception ignored) {
            }
        }).start();
        // System properties are global, so aheadAfterSync clears them again.
        System.setProperty("ntp.hosts", "127.0.0.1");
        System.setProperty("ntp.port", String.valueOf(server.getLocalPort()));
        TimeSync.instance = null;
        return server;
    }

    // Waits for the sync, then gives how far the synced clock runs ahead of the local one
    static long aheadAfterSync(DatagramSocket server) throws Exception {
        TimeSync sync = TimeSync.getInstance();
        // Waits up to about 5 s (100 × 50 ms) for the synced flag.
        for (int i = 0; i < 100 && !sync.synced; i++) Thread.sleep(50);
        server.close();
        System.clearProperty("ntp.hosts");
        System.clearProperty("ntp.port");
        assertTrue("synced", sync.synced);
        // The result is the synced clock minus the local clock, near DAY when the reply was used.
        return sync.getCurrentDate().getTime() - System.currentTimeMillis();
    }

    @Test
    public void syncTakesTheTimeOfTheLocalServer() throws Exception {
        DatagramSocket server = startServer();
        TimeSync.getInstance().syncTime();
        long ahead = aheadAfterSync(server);
        // Five seconds of slack covers the round trip and the gap between the two clock reads.
        assertTrue("ahead " + ahead, Math.abs(ahead - DAY) < 5000);
    }
}
