/*
 * Performs one SNTP exchange over UDP and records how far the server's clock is from the device
 * clock. requestTime sends a 48-byte client request stamped with the local time and receives the
 * reply into the same buffer. It converts the reply's origin, receive and transmit timestamps to
 * Unix milliseconds with readTimestampMillis and stores the offset and round-trip delay in fields.
 * getClockOffset is meaningful only after requestTime returns true.
 */
package com.evnonix.family.utils;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class SntpClient {

    /**
     * These fields hold the last successful exchange and stay 0 until one succeeds.
     */
    private long ntpTime;
    private long elapsedAtResponse;
    private long roundTripDelay;
    private long clockOffset;

    public final boolean requestTime(String url) {
        DatagramSocket socket = null;

        try {
            socket = new DatagramSocket();
            // receive blocks for at most 10 seconds; a timeout throws, and requestTime returns
            // false.
            socket.setSoTimeout(10000);
            InetAddress address = InetAddress.getByName(url);
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length,
                    address, 123);

            // 0x1b sets leap indicator 0, version 3 and mode 3 (client) in the first byte.
            buffer[0] = 0x1b;

            long millisBeforeRequest = System.currentTimeMillis();
            // elapsedRealtime is monotonic, so the arrival time is computed as the send wall time
            // plus elapsed time and is not affected by wall-clock changes during the exchange.
            long elapsedBeforeRequest = SystemClock.elapsedRealtime();

            long second = millisBeforeRequest / 1000;
            // The leftover milliseconds become a 32-bit binary fraction: 500 ms gives 0x100000000
            // * 500 / 1000 = 0x80000000.
            long fraction = 0x100000000L * (millisBeforeRequest - second * 1000) / 1000;
            // Adds the seconds from 1900, the NTP epoch, to 1970, the Unix epoch.
            second += 2208988800L;
            buffer[40] = (byte) (second >> 24);
            buffer[41] = (byte) (second >> 16);
            buffer[42] = (byte) (second >> 8);
            buffer[43] = (byte) (second >> 0);
            buffer[44] = (byte) (fraction >> 24);
            buffer[45] = (byte) (fraction >> 16);
            buffer[46] = (byte) (fraction >> 8);
            // The lowest fraction byte is random instead of the clock value; it is worth about 60
            // nanoseconds, so no millisecond precision is lost.
            buffer[47] = (byte) (Math.random() * 255.0);

            socket.send(request);

            // The reply overwrites buffer in place; the server echoes the request's transmit time
            // back as the origin timestamp at offset 24.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            long elapsedAfterResponse = SystemClock.elapsedRealtime();
            long millisAfterResponse = millisBeforeRequest + (elapsedAfterResponse - elapsedBeforeRequest);

            long originMillis = readTimestampMillis(buffer, 24);
            long receiveMillis = readTimestampMillis(buffer, 32);
            long transmitMillis = readTimestampMillis(buffer, 40);
            // Offset is ((T2 - T1) + (T3 - T4)) / 2. Example: sent at 1000, received by the server
            // at 1600, replied at 1610, arrived at 1020, giving (600 + 590) / 2 = 595 ms.
            long offset = ((receiveMillis - originMillis) + (transmitMillis - millisAfterResponse)) / 2;

            this.ntpTime = millisAfterResponse + offset;
            this.elapsedAtResponse = elapsedAfterResponse;
            // Delay is the local round trip minus the server's processing time, T3 - T2.
            this.roundTripDelay = elapsedAfterResponse - elapsedBeforeRequest - (transmitMillis - receiveMillis);
            this.clockOffset = offset;

            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    public final long getClockOffset() {
        return this.clockOffset;
    }

    /**
     * Reads four bytes big-endian as an unsigned 32-bit value; each negative signed byte is lifted
     * into 128 to 255, so byte -1 (0xFF) becomes 0x7F + 0x80 = 255.
     */
    private static long readTimestamp(byte[] buffer, int offset) {
        int b1 = buffer[offset];
        if ((b1 & 0x80) == 0x80) {
            b1 = (b1 & 0x7f) + 0x80;
        }
        int b2 = buffer[offset + 1];
        if ((b2 & 0x80) == 0x80) {
            b2 = (b2 & 0x7f) + 0x80;
        }

        int b3 = buffer[offset + 2];
        if ((b3 & 0x80) == 0x80) {
            b3 = (b3 & 0x7f) + 0x80;
        }

        int b4 = buffer[offset + 3];
        if ((b4 & 0x80) == 0x80) {
            b4 = (b4 & 0x7f) + 0x80;
        }
        return (((long) b1) << 24) + (((long) b2) << 16) + (((long) b3) << 8) + ((long) b4);
    }

    /**
     * The seconds word is shifted to the Unix epoch and scaled to milliseconds; the fraction word
     * is scaled by 1000 / 2^32, so 0x80000000 adds 500 ms.
     */
    private static long readTimestampMillis(byte[] buffer, int offset) {
        return 1000L * (readTimestamp(buffer, offset) - 2208988800L)
                + (readTimestamp(buffer, offset + 4) * 1000L / 4294967296L);
    }
}
