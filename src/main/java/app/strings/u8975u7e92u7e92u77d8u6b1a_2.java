package app.strings;

import java.nio.charset.StandardCharsets;

/**
 * Hidden-string decoder: gives back the stored bytes as a string, unchanged (no key, no table).
 */
public final class u8975u7e92u7e92u77d8u6b1a_2 {
    private u8975u7e92u7e92u77d8u6b1a_2() {
    }

    public static String 欚矘襵聰聰(byte[] bytes, int index) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
