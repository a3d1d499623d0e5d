package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.ConfigPrefs;

import java.security.SecureRandom;

public class HexUtils {
    public static String encode(byte[] data) {
        return DigestUtils.toHex(data, true);
    }

    public static byte[] decode(String hex) {
        return AesCrypto.hexToBytes(hex);
    }

    public static byte[] toBytes(String text) {
        return AesCrypto.toBytes(text);
    }

    // The key for the SDK's local data (rows and cache files): made once per install and kept.
    public static synchronized byte[] getKey() {
        String saved = ConfigPrefs.getLocalKey();
        if (TextUtils.isEmpty(saved)) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            saved = encode(key);
            ConfigPrefs.setLocalKey(saved);
        }
        return decode(saved);
    }
}
