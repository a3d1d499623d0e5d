/*
 * Computes MD5 digests and renders them as lower-case hex; getHash is another name for
 * getHashString.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of byte arrays.
 */
public final class MD5 {
    private MD5() {
    }

    public static byte[] getDigest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so a missing algorithm is treated as an
            // impossible state.
            throw new IllegalStateException(e);
        }
    }

    // Lower-case hex of the digest.
    public static String getHashString(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : getDigest(data)) {
            // Two hex digits per byte, high nibble first, so 16 digest bytes give 32 characters.
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    public static String getHash(byte[] data) {
        return getHashString(data);
    }
}
