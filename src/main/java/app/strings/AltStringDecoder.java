package app.strings;

import java.nio.charset.StandardCharsets;

/**
 * Hidden-string decoder: gives back the stored bytes as a string, unchanged (no key, no table).
 */
public final class AltStringDecoder {
    private AltStringDecoder() {
    }

    public static String decode(byte[] bytes, int index) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
