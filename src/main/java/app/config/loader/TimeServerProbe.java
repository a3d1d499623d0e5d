/*
 * An SNTP client that sends one request to one time server and checks the reply. From the reply it
 * works out the offset between the local wall clock and the server. On success it stores the
 * offset, the server time at the moment of the reply, and the `elapsedRealtime` tick count of that
 * moment. The getters return 0 until the first success, and a failed probe leaves the earlier
 * values, since all three are assigned only at the end.
 */
package app.config.loader;

import android.os.SystemClock;

import com.xiaomi.onetrack.util.Logger2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * SNTP client (RFC 4330): asks one time server for its time and keeps the answer against the elapsed-time clock.
 * A host is "name" (port 123) or "name:port".
 */
public class TimeServerProbe {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_MODE_SERVER = 4;
    private static final int NTP_VERSION = 3;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    // seconds from 1900 (NTP) to 1970 (Unix)
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private long serverTime;
    private long elapsedBase;
    private long clockOffset;

    public boolean probeHost(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            String name = host;
            int port = NTP_PORT;
            // "host:1234" gives port 1234; a colon at index 0 is not split, and a non-numeric port
            // throws, which is caught and returns false.
            int colon = host.lastIndexOf(':');
            if (colon > 0) {
                name = host.substring(0, colon);
                port = Integer.parseInt(host.substring(colon + 1));
            }
            InetAddress address = InetAddress.getByName(name);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // Mode 3 fills the low three bits and version 3 sits in bits 3 to 5: 3 | 24 = 27, with
            // leap indicator 0.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);
            long requestTime = System.currentTimeMillis();
            // Tick counts from `elapsedRealtime` measure the round trip, so a wall-clock change
            // during the wait cannot distort it.
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            // Keeps the 8 transmit bytes (offsets 40 to 47) to compare with the reply's originate
            // field.
            byte[] sent = Arrays.copyOfRange(buffer, TRANSMIT_TIME_OFFSET, NTP_PACKET_SIZE);
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));

            // The reply is read into the same buffer, overwriting the request.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // Derived from ticks rather than read again from the wall clock, so `responseTime` and
            // `requestTime` stay on one timeline.
            long responseTime = requestTime + (responseTicks - requestTicks);

            int mode = buffer[0] & 0x7;
            int stratum = buffer[1] & 0xff;
            // A short reply, a non-server mode, stratum 0 (a kiss-of-death reply) or a stratum
            // above 15 is rejected.
            if (response.getLength() < NTP_PACKET_SIZE || mode != NTP_MODE_SERVER || stratum < 1 || stratum > 15) {
                return false;
            }
            // the server sends our transmit time back as its originate time
            if (!Arrays.equals(sent, Arrays.copyOfRange(buffer, ORIGINATE_TIME_OFFSET, RECEIVE_TIME_OFFSET))) {
                return false;
            }
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // ((T2 - T1) + (T3 - T4)) / 2: e.g. request 1000, server receive 1600, server transmit
            // 1610, reply 1020 gives (600 + 590) / 2 = 595, so `serverTime` is 1615.
            clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            serverTime = responseTime + clockOffset;
            // Pairs the server time with the tick count of the same moment; the ticks that pass
            // after this can be added to it.
            elapsedBase = responseTicks;
            return true;
        } catch (Exception e) {
            Logger2.log(TimeSyncManager.logTag, host + " " + e);
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getElapsedBase() {
        return elapsedBase;
    }

    public long getClockOffset() {
        return clockOffset;
    }

    private static long read32(byte[] buffer, int offset) {
        // Masking with 0xffL stops bytes of 0x80 or more from sign-extending into the upper bits.
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // The fraction counts units of 1/2^32 of a second; times 1000 then shifted down gives ms,
        // e.g. 0x80000000 becomes 500 ms, and the product fits in a long.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) >>> 32);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) seconds;
        // Inverse of the read: 500 ms becomes 2^31 = 0x80000000.
        long fraction = (milliseconds << 32) / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset] = (byte) fraction;
    }
}
