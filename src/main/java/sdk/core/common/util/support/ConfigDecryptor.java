/*
 * Decrypts a Base64 cipher text into UTF-8 text, taking the key, the cipher transformation and the
 * key algorithm from three StringDecoder entries; any failure is logged and turns into "".
 */
package sdk.core.common.util.support;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.strings.StringDecoder;
import com.xiaomi.onetrack.util.Logger2;

/** Decrypts the ad config (Base64 of the cipher text); "" when it can't. */
public final class ConfigDecryptor {
    public static String decrypt(String text) {
        try {
            byte[] key = StringDecoder.decode(new byte[]{}, 0).getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 1));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 2)));
            // The input is Base64-decoded before doFinal, and the plain bytes are read back as
            // UTF-8.
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            Logger2.log(ConfigDecryptor.class.getSimpleName(), String.valueOf(e));
            return "";
        }
    }
}
