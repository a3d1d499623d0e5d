/*
 * Encrypts small byte arrays with an RSA public key given in X.509 encoding. encryptWithPublicKey
 * uses a built-in hex key parsed by loadPublicKey and a cipher from a named provider.
 * encryptWithKey takes the caller's raw key bytes and the default provider. Both log any failure
 * and return null instead of throwing.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class RsaUtils {
    private static final String cipherName = null;
    public static final String publicKey = null;
    private static final String privateKey = null;
    private static final String keySeed = null;
    private static final String keyAlgorithm = null;

    /**
     * Every exception inside is caught, logged and turned into a null result.
     */
    public static byte[] encryptWithPublicKey(byte[] data) throws Exception {
        byte[] result;
        try {
            RSAPublicKey rsaPublicKey = loadPublicKey(StringDecoder.decode(new byte[]{}, 144));
            Cipher cipher = Cipher.getInstance(StringDecoder2.firstClassRef(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 99));
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.errorWithThrowable(Logger2.formatTag(StringDecoder.decode(new byte[]{}, 215)), StringDecoder2.firstClassRef(new byte[]{}, 197), e);
            result = null;
        }
        return result;
    }

    private static RSAPublicKey parseRsaPublicKey(byte[] keyBytes) throws Exception {
        // keyBytes must be an X.509 SubjectPublicKeyInfo encoding; a non-RSA key fails the cast,
        // and encryptWithKey catches that failure.
        return (RSAPublicKey) KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 184)).generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public static byte[] encryptWithKey(byte[] keyBytes, byte[] data) {
        byte[] result = null;
        try {
            RSAPublicKey publicKey = parseRsaPublicKey(keyBytes);
            // No provider is named here, unlike encryptWithPublicKey.
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 143));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.errorWithThrowable(StringDecoder2.firstClassRef(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 67), e);
        }
        return result;
    }

    private static RSAPublicKey loadPublicKey(String hexKey) throws Exception {
        // On Android P and later the KeyFactory is looked up without a provider, while older
        // versions name one; the hex string is decoded to X.509 bytes before parsing.
        return (RSAPublicKey) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? KeyFactory.getInstance(StringDecoder2.firstClassRef(new byte[]{}, 201)) : KeyFactory.getInstance(StringDecoder2.firstClassRef(new byte[]{}, 57), StringDecoder2.firstClassRef(new byte[]{}, 77))).generatePublic(new X509EncodedKeySpec(HexUtils.decode(hexKey)));
    }
}
