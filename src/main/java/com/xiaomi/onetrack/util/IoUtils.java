/*
 * Static I/O helpers with no state. They close streams and HTTP connections while swallowing any
 * error, read a stream to its end into a byte array, and hex-encode bytes through HexUtils.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.crypto.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }

    public static void disconnectQuietly(HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }

    /**
     * Reads in chunks of up to 4096 bytes until read returns -1, so a 10,000-byte stream takes at
     * least three reads. The stream stays open for the caller to close, for example with
     * closeQuietly.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String toHexString(byte[] data) {
        return HexUtils.encode(data);
    }
}
