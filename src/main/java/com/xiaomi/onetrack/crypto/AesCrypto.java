/*
 * Wraps symmetric encryption from javax.crypto. encrypt and decrypt take raw key bytes, while the
 * string helpers turn text and key strings into bytes, run encrypt or decryptWithKey, and carry
 * the ciphertext as URL-safe unwrapped Base64 or as hex. A single KeyGenerator built in the static
 * block is shared by generateKey. Algorithm and transformation names come from decoded strings at
 * each call. Every cipher operation builds a fresh Cipher, and on failure it logs and returns
 * null, so callers must check for null. sortAndHash is a separate helper that hashes a reordered
 * copy of its input.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AesCrypto {
    /**
     * Created once in the static block and shared by every generateKey call.
     */
    private static KeyGenerator keyGenerator;
    private static final String CONSTANT_ONE;
    private static final String CONSTANT_TWO;
    private static final String CONSTANT_THREE;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder.timer(new byte[]{}, 75));
            // Requests 128-bit keys from the shared generator.
            keyGenerator.init(128);
        } catch (Exception e) {
            // A failure is only logged, so class loading still completes and the constants below
            // are still assigned.
            Logger2.error(Logger2.formatTag(StringDecoder2.firstClassRef(new byte[]{}, 135)), StringDecoder2.firstClassRef(new byte[]{}, 17), e);
        }
        CONSTANT_ONE = StringDecoder2.firstClassRef(new byte[]{}, 63);
        CONSTANT_TWO = StringDecoder.timer(new byte[]{}, 223);
        CONSTANT_THREE = StringDecoder2.firstClassRef(new byte[]{}, 230);
    }

    public static byte[] generateKey() {
        // Each call draws a fresh key from the shared generator and returns its raw encoding, in
        // the form encrypt and decrypt take as their key.
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Decrypts the whole input in one doFinal call. Any exception, such as a key of unsupported
     * length, is caught, logged together with the input and key lengths, and turned into a null
     * result.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.timer(new byte[]{}, 153));
            Cipher cipher = Cipher.getInstance(StringDecoder2.firstClassRef(new byte[]{}, 211));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(StringDecoder.timer(new byte[]{}, 198), StringDecoder2.firstClassRef(new byte[]{}, 173), e);
            Logger2.error(StringDecoder.timer(new byte[]{}, 10), StringDecoder2.firstClassRef(new byte[]{}, 255) + data.length + StringDecoder2.firstClassRef(new byte[]{}, 181) + key.length);
            return null;
        }
    }

    // Parses a hex string into bytes, two characters per byte.
    static byte[] hexToBytes(String hex) {
        // Null or empty input yields null rather than an empty array.
        if (hex == null || hex.length() < 1) {
            return null;
        }
        // Odd-length input loses its last character because the division floors; for example "1f"
        // yields one byte, 1*16+15 = 31, and "1f2" yields the same single byte.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            int offset = i * 2;
            // Each character is parsed separately in base 16, so a non-hex character throws
            // NumberFormatException.
            bytes[i] = (byte) ((Integer.parseInt(hex.substring(offset, offset + 1), 16) * 16) + Integer.parseInt(hex.substring(offset + 1, offset + 2), 16));
        }
        return bytes;
    }

    public static String decryptFromBase64(String text, String key) {
        // URL_SAFE | NO_WRAP matches encryptToBase64, so that output can be passed back here with
        // the same key.
        byte[] plain = decryptWithKey(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP), key);
        // new String uses the platform default charset, the same one encryptString's getBytes
        // uses.
        return plain == null ? null : new String(plain);
    }

    /**
     * Same decryption as decrypt, but the key comes from the string's default-charset bytes via
     * toBytes, and no lengths are logged on failure.
     */
    private static byte[] decryptWithKey(byte[] data, String key) {
        try {
            byte[] keyBytes = toBytes(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringDecoder.timer(new byte[]{}, 222));
            Cipher cipher = Cipher.getInstance(StringDecoder2.firstClassRef(new byte[]{}, 188));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.formatTag(StringDecoder.timer(new byte[]{}, 155)), StringDecoder.timer(new byte[]{}, 48), e);
            return null;
        }
    }

    /**
     * Returns null for null input instead of throwing.
     */
    static byte[] toBytes(String text) {
        if (text != null) {
            return text.getBytes();
        }
        return null;
    }

    public static String encryptToBase64(String text, String key) {
        byte[] encrypted = encryptString(text, key);
        return encrypted == null ? null : Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private static byte[] encryptString(String text, String key) {
        // Both text and key are encoded with the default charset, so the key string must encode to
        // a length the cipher accepts. Null text or key throws here, outside encrypt's catch.
        return encrypt(text.getBytes(), key.getBytes());
    }

    /**
     * Counterpart of decrypt: one doFinal over the whole input, and null after logging on any
     * failure.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder2.firstClassRef(new byte[]{}, 35));
            Cipher cipher = Cipher.getInstance(StringDecoder2.firstClassRef(new byte[]{}, 219));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.formatTag(StringDecoder2.firstClassRef(new byte[]{}, 69)), StringDecoder.timer(new byte[]{}, 85), e);
            return null;
        }
    }

    public static String decryptFromHex(String text, String key) {
        // hexToBytes runs before decryptWithKey's try block, so an exception from malformed hex is
        // not caught there.
        byte[] plain = decryptWithKey(hexToBytes(text), key);
        return plain == null ? null : new String(plain);
    }

    public static String encryptToHex(String text, String key) {
        byte[] encrypted = encryptString(text, key);
        // Converts to hex only on success, so a failed encryption yields null.
        return encrypted == null ? null : IoUtils.toHexString(encrypted);
    }

    // Appends the shared suffix, reorders the characters and hashes the result.
    public static String sortAndHash(String str) {
        String result = "";
        try {
            char[] charArray = (str + KeyStoreRsa.emptyString).toCharArray();
            // Pairwise compare-and-swap for every i against every j below the last index: n*(n-1)
            // comparisons, for example 12 for a 4-character array.
            for (int i = 0; i < charArray.length; i++) {
                for (int j = 0; j < charArray.length - 1; j++) {
                    if (charArray[i] < charArray[j]) {
                        char temp = charArray[i];
                        charArray[i] = charArray[j];
                        charArray[j] = temp;
                    }
                }
            }
            // The digest of the reordered characters is the result; if anything throws, the
            // initial "" is returned instead.
            result = DigestUtils.digestString(new String(charArray));
        } catch (Exception e) {
            Logger2.error(StringDecoder.timer(new byte[]{}, 238), "" + StringDecoder.timer(new byte[]{}, 242));
        }
        return result;
    }
}
