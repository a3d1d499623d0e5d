/*
 * Computes message digests of strings and byte arrays and renders them as hex text. String inputs
 * are turned into bytes with a named charset by getBytesWithCharset, passed to one of three
 * MessageDigest instances looked up by algorithm name through getDigest, and hex-encoded with the
 * lowercase alphabet. digestHexString takes a separate path that formats the digest as a positive
 * BigInteger. Each call asks getDigest for a new MessageDigest, so no digest state is shared
 * between calls.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DigestUtils {
    private static final String placeholder = StringDecoder.decode(new byte[]{}, 58);
    private static final char[] HEX_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * An unknown algorithm name is rethrown as an unchecked RuntimeException carrying only the
     * message, so callers need no throws clause.
     */
    public static MessageDigest getDigest(String str) {
        try {
            return MessageDigest.getInstance(str);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] digestBytes(String str) {
        // A null string, or a charset the platform rejects, gives null bytes here instead of an
        // exception.
        return digestPrimary(getBytesWithCharset(str, StringDecoder.decode(new byte[]{}, 117)));
    }

    public static String digestHex(String str) {
        return toHex(digestBytes(str), true);
    }

    public static String digestHexSecondary(String str) {
        return toHex(digestBytesPrimary(str), true);
    }

    public static String digestHexTertiary(String str) {
        return toHex(digestBytesSecondary(str), true);
    }

    public static byte[] digestBytesSecondary(String str) {
        return digestSecondary(getBytesWithCharset(str, StringDecoder.decode(new byte[]{}, 64)));
    }

    public static byte[] digestBytesPrimary(String str) {
        return tertiaryDigest().digest(getBytesWithCharset(str, StringDecoder2.firstClassRef(new byte[]{}, 2)));
    }

    public static String digestString(String str) {
        // Null or empty input returns "" at once; otherwise the bytes come from the platform
        // default charset, unlike the other string methods, which name a charset.
        return TextUtils.isEmpty(str) ? "" : digestHexString(str.getBytes());
    }

    public static String digestHexOfBytes(byte[] data) {
        return toHex(digestPrimary(data), true);
    }

    private static MessageDigest tertiaryDigest() {
        return getDigest(StringDecoder2.firstClassRef(new byte[]{}, 105));
    }

    public static String digestHexSecondaryOfBytes(byte[] data) {
        return toHex(digestSecondary(data), true);
    }

    public static String digestHexString(byte[] data) {
        String format;
        if (data != null) {
            try {
                MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 90));
                instance.update(data);
                // Signum 1 makes the digest read as a non-negative number, so a first byte with
                // its high bit set yields no minus sign.
                format = String.format(StringDecoder.decode(new byte[]{}, 11), new Object[]{new BigInteger(1, instance.digest())});
            } catch (Exception e) {
                // Any failure while hashing or formatting is logged and turns into an empty
                // result.
                Logger2.error(StringDecoder.decode(new byte[]{}, 233), StringDecoder2.firstClassRef(new byte[]{}, 10) + e);
                format = "";
            }
        } else {
            format = "";
        }
        // Lowercasing runs on both the formatted and the empty result.
        return format.toLowerCase();
    }

    private static MessageDigest primaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 2));
    }

    private static MessageDigest secondaryDigest() {
        return getDigest(StringDecoder2.firstClassRef(new byte[]{}, 164));
    }

    public static byte[] digestSecondary(byte[] data) {
        return secondaryDigest().digest(data);
    }

    public static byte[] digestPrimary(byte[] data) {
        return primaryDigest().digest(data);
    }

    public static String toHex(byte[] data, boolean lowerCase) {
        // The flag only selects the alphabet: byte 0xAB gives "ab" when true and "AB" when false.
        return new String(encodeHex(data, lowerCase ? HEX_LOWER : HEX_UPPER));
    }

    // Each byte becomes two characters taken from the given alphabet, high nibble first.
    private static char[] encodeHex(byte[] data, char[] alphabet) {
        int length = data.length;
        // The output is exactly twice the input length, two characters per byte.
        char[] out = new char[(length << 1)];
        int pos = 0;
        for (int i = 0; i < length; i++) {
            int next = pos + 1;
            // Masking with 240 before the unsigned shift keeps negative bytes in range: byte -6
            // (0xFA) gives (0xFA & 240) >>> 4 = 15, so 'f'.
            out[pos] = alphabet[(data[i] & 240) >>> 4];
            pos = next + 1;
            // The low nibble of the same byte gives 0xFA & 15 = 10, so 'a'; pos has now advanced
            // by two.
            out[next] = alphabet[data[i] & 15];
        }
        return out;
    }

    /**
     * Returns null for a null string or an unsupported charset.
     */
    private static byte[] getBytesWithCharset(String str, String charset) {
        if (str == null) {
            return null;
        }
        try {
            return str.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
