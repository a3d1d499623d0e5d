/*
 * Encrypts and decrypts strings with a symmetric cipher whose algorithm and transformation names
 * come from StringDecoder and StringDecoder2 at call time. Every call derives a 16-byte key from
 * the password through padKey and reuses those same bytes as the IV, so decryption only recovers
 * text encrypted with the same password. The Base64 wrappers sit on top of the byte methods and
 * turn failures into an empty string instead of an exception.
 */
package app.config.loader;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AesCrypto {
    /**
     * Charset used for the password bytes in padKey and the plaintext bytes in encrypt; it is
     * resolved once, at class load, from a decoded name.
     */
    public static Charset charset=Charset.forName(StringDecoder2.decodeBytes(new byte[] {}, 161));

    static {
        StringDecoder.decodeBytes(new byte[] {}, 233);
        StringDecoder2.decodeBytes(new byte[] {}, 255);
    }

    /**
     * Always returns exactly 16 bytes: the password's first 16 bytes, cut off if longer, otherwise
     * filled with ASCII '0'; for example "abc" gives 'a','b','c' followed by thirteen '0' bytes.
     */
    public static byte[] padKey(String key){
        byte[] keyBytes=key.getBytes(charset);
        byte[] result=new byte[16];
        for (int i=0;i<16;i++){
            if (keyBytes.length>i){
                result[i]=keyBytes[i];
            }else{
                result[i]=(byte)'0';
            }
        }
        return result;
    }

    /**
     * 加密
     */
    public static byte[] encrypt(String content, String password) {
        try{
            byte[] key= padKey(password);
            SecretKeySpec skeySpec= new SecretKeySpec(key,StringDecoder.decodeBytes(new byte[] {}, 207));
            Cipher cipher= Cipher.getInstance(StringDecoder2.decodeBytes(new byte[] {}, 106));
            // The padded key doubles as the IV, so a given password always yields the same IV.
            IvParameterSpec ivp= new IvParameterSpec(key);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivp);
            return cipher.doFinal(content.getBytes(charset));
        }catch(Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密
     */
    public static String encryptBase64(String content, String password) {
        byte[] encrypted= encrypt(content, password);
        if (encrypted!=null){
            return new String(Base64.encode(encrypted,Base64.NO_WRAP));
        }else{
            return "";
        }
    }

    /**
     * 解密
     */
    public static byte[] decrypt(byte[] content, String password){
        try{
            byte[] key=padKey(password);
            SecretKeySpec skeySpec= new SecretKeySpec(key,StringDecoder2.decodeBytes(new byte[] {}, 20));
            Cipher cipher= Cipher.getInstance(StringDecoder.decodeBytes(new byte[] {}, 189));
            IvParameterSpec ivp= new IvParameterSpec(key);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec,ivp);
            return cipher.doFinal(content);
        }catch(Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     */
    public static String decryptBase64(String contentBase64Encoded, String password) {
        if (TextUtils.isEmpty(contentBase64Encoded)) {
            return "";
        }
        String result = "";
        try {
            // Bad Base64, a null result from decrypt or any exception all leave result as "", so
            // callers cannot tell a failure from an empty plaintext.
            byte[] content = Base64.decode(contentBase64Encoded.getBytes(), Base64.NO_WRAP);
            if (content != null) {
                byte[] decryptedData = decrypt(content, password);
                if (decryptedData != null) {
                    result = new String(decryptedData);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
