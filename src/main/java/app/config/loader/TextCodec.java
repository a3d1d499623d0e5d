/*
 * Converts text to and from hex strings, using the platform default charset for the bytes;
 * decoding yields an empty string when the hex decoder returns null.
 */
package app.config.loader;

import com.xiaomi.onetrack.crypto.HexUtils;

public final class TextCodec {

    public static String decode(String data) {
        byte[] decoded = HexUtils.decode(data);
        return decoded != null ? new String(decoded) : "";
    }

    public static String encode(String data) {
        return HexUtils.encode(data.getBytes());
    }
}
