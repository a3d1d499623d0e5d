/*
 * Stream helpers: readBytes drains an InputStream into a byte array, bytesToHex renders bytes as
 * lowercase hex, and closeQuietly closes any Closeable while swallowing errors, which readBytes
 * uses to release both its streams.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import app.strings.StringDecoder2;

public final class IoUtils {

    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        final int BUFFER_SIZE = 1024 * 8;
        byte[] data = new byte[BUFFER_SIZE];
        int count = -1;

        try {
            // Reads 8 KB chunks until read returns zero or -1; the input stream is closed in
            // finally even on success, and any exception yields null.
            while ((count = inputStream.read(data, 0, BUFFER_SIZE)) > 0) {
                outStream.write(data, 0, count);
            }

            return outStream.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outStream);
        }

        return null;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        StringBuilder hexString = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF maps a signed byte to 0–255, so -1 becomes 255 and prints as ff,
            // while a value such as 10 prints as a and gets the decoded prefix prepended until it
            // reaches two characters.
            String hex = Integer.toHexString(0xFF & aByte);
            while (hex.length() < 2) {
                hex = StringDecoder2.firstClassRef(new byte[]{122}, 74) + hex;
            }
            hexString.append(hex);
        }

        return hexString.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }
}
