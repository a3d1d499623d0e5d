/*
 * Encrypts and decrypts strings with an asymmetric key pair held in a platform key store, which it
 * loads afresh on each call. encrypt and decrypt each load the store, call ensureKeyPair to create
 * the pair on first use, then use the certificate's public key or the private key. Both are
 * synchronized on the class, so the check-and-generate step in ensureKeyPair never runs in two
 * threads at once. Key generation takes one of two paths by API level: a KeyPairGeneratorSpec on
 * API 18 to 22, and reflection on API 23 and up. Ciphertext travels as default Base64.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class KeyStoreRsa {
    /**
     * Computed once at class load and appended by AesCrypto.sortAndHash, so changing it changes
     * every hash that method produces.
     */
    public static final String emptyString = createEmptyString();
    private static final String CONSTANT_ONE = StringDecoder.timer(new byte[]{}, 195);
    private static final String CONSTANT_TWO = StringDecoder2.firstClassRef(new byte[]{}, 219);
    private static final String CONSTANT_THREE = StringDecoder2.firstClassRef(new byte[]{}, 23);
    private static final String CONSTANT_FOUR = StringDecoder.timer(new byte[]{}, 113);

    // Creates the key pair on first use; below API 18 nothing is generated.
    private static void ensureKeyPair(Context context, KeyStore store) {
        try {
            // Generation runs only when the alias is absent, so an existing pair is reused across
            // calls.
            if (!store.containsAlias(StringDecoder.timer(new byte[]{}, 40))) {
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 18 nothing is created, so encrypt then finds no certificate and
                // returns null.
                if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return;
                }
                if (sdkInt < Build.VERSION_CODES.M) {
                    generateKeyPairApi18(context);
                } else {
                    generateKeyPairApi23();
                }
            }
        } catch (Throwable e) {
            // Any Throwable, including a LinkageError from the reflective path, is logged and
            // swallowed; the caller then goes on with whatever the store already holds.
            Logger2.error(StringDecoder2.firstClassRef(new byte[]{}, 105), StringDecoder.timer(new byte[]{}, 224), e);
        }
    }

    private static String createEmptyString() {
        String result;
        try {
            // If decoding with the named charset throws, the message is logged and the literal ""
            // is used instead.
            result = new String(new byte[]{}, StringDecoder.timer(new byte[]{}, 75));
        } catch (Exception e) {
            Logger2.error(StringDecoder.timer(new byte[]{}, 87), e.getMessage());
            result = "";
        }
        return result;
    }

    public static synchronized String encrypt(Context context, String str) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.timer(new byte[]{}, 240));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.timer(new byte[]{}, 96));
        // A KeyStore must be loaded before any lookup; passing null loads it without a stream or
        // password.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        Certificate certificate = keyStore.getCertificate(StringDecoder.timer(new byte[]{}, 137));
        // Returns null when no certificate is stored under the alias, for example after generation
        // was skipped or failed.
        if (certificate != null) {
            cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            // Base64.DEFAULT wraps long output across lines; decrypt decodes with the same flag.
            return Base64.encodeToString(cipher.doFinal(str.getBytes(StringDecoder2.firstClassRef(new byte[]{}, 242))), Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Nothing is caught here, so a missing key or bad ciphertext surfaces as an exception, and a
     * returned value is never null.
     */
    public static synchronized String decrypt(Context context, String str) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.timer(new byte[]{}, 192));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder2.firstClassRef(new byte[]{}, 238));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) keyStore.getKey(StringDecoder.timer(new byte[]{}, 248), null));
        // Input must be Base64 as encrypt produces it; the decrypted bytes are then decoded with
        // the named charset.
        byte[] decrypted = cipher.doFinal(Base64.decode(str, Base64.DEFAULT));
        return new String(decrypted, StringDecoder2.firstClassRef(new byte[]{}, 228));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar calendar = new GregorianCalendar();
        Calendar endCalendar = new GregorianCalendar();
        // Certificate validity runs from the current time to one year later.
        endCalendar.add(Calendar.YEAR, 1);
        // The serial number 1337 is fixed, so every certificate generated on this path carries the
        // same serial.
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder.timer(new byte[]{}, 80)).setSubject(new X500Principal(StringDecoder2.firstClassRef(new byte[]{}, 196))).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(calendar.getTime()).setEndDate(endCalendar.getTime()).build();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(StringDecoder2.firstClassRef(new byte[]{}, 117), StringDecoder2.firstClassRef(new byte[]{}, 71));
        keyPairGenerator.initialize(spec);
        // The returned pair is discarded; encrypt and decrypt reach it only through the key store.
        keyPairGenerator.generateKeyPair();
    }

    // Builds the key spec and generator through reflection.
    private static void generateKeyPairApi23() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Each type, method and field here is resolved by a decoded name at run time. Any mismatch
        // throws one of the declared exceptions up to ensureKeyPair, which logs it.
        Class builderClass = Class.forName(StringDecoder2.firstClassRef(new byte[]{}, 52));
        if (builderClass != null) {
            Constructor constructor = builderClass.getConstructor(String.class, int.class);
            Class<?> constantsClass = Class.forName(StringDecoder2.firstClassRef(new byte[]{}, 217));
            int firstFlag = constantsClass.getDeclaredField(StringDecoder.timer(new byte[]{}, 62)).getInt(null);
            int secondFlag = constantsClass.getDeclaredField(StringDecoder2.firstClassRef(new byte[]{}, 162)).getInt(null);
            // The builder is constructed with a decoded string and the bitwise OR of the two
            // integer flags read above.
            Object builder = constructor.newInstance(StringDecoder.timer(new byte[]{}, 62), firstFlag | secondFlag);
            // Each of these two calls passes a String[] built from static String fields of the
            // constants class: two values here, and one in the next call.
            builderClass.getMethod(StringDecoder.timer(new byte[]{}, 55), String[].class).invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(StringDecoder2.firstClassRef(new byte[]{}, 240)).get(null), (String) constantsClass.getDeclaredField(StringDecoder2.firstClassRef(new byte[]{}, 97)).get(null)}});
            builderClass.getMethod(StringDecoder.timer(new byte[]{}, 195), String[].class).invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(StringDecoder.timer(new byte[]{}, 246)).get(null)}});
            // The no-argument method returns the finished spec, which is passed untyped to the
            // generator's initializing method below.
            Object spec = builderClass.getMethod(StringDecoder2.firstClassRef(new byte[]{}, 24), new Class[0]).invoke(builder, new Object[0]);
            Class generatorClass = Class.forName(StringDecoder.timer(new byte[]{}, 76));
            if (generatorClass != null) {
                // A static factory taking two Strings is invoked on the generator class with a
                // null receiver, and its result is cast to KeyPairGenerator.
                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) generatorClass.getMethod(StringDecoder.timer(new byte[]{}, 41), String.class, String.class).invoke(null, StringDecoder.timer(new byte[]{}, 219), StringDecoder.timer(new byte[]{}, 195));
                generatorClass.getMethod(StringDecoder.timer(new byte[]{}, 113), AlgorithmParameterSpec.class).invoke(keyPairGenerator, spec);
                // As on the API 18 path, the pair is kept only in the key store.
                keyPairGenerator.generateKeyPair();
            }
        }
    }
}
