package app.strings;

import java.nio.charset.StandardCharsets;

/**
 * Hidden-string decoder: gives back the stored bytes as a string, unchanged (no key, no table).
 */
public final class u6b1au77d8u8975u8070u8070 {
    private u6b1au77d8u8975u8070u8070() {
    }

    public static String 欚矘襵聰聰(byte[] bytes, int index) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
