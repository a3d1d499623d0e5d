/*
 * Provides, as a singleton, a small config obtained from a server and kept in encrypted form in
 * preferences. getIds calls loadConfig, which uses the in-memory copy first, then the stored copy
 * decrypted by KeyStoreRsa, and only then fetchConfig over the network. fetchConfig creates an AES
 * key, sends it RSA-encrypted, and decrypts one field of the reply with that same key. A
 * successful reply is stored in cachedConfig and also persisted, re-encrypted with KeyStoreRsa, in
 * ConfigPrefs together with the update time.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.receiver.AppContext;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.ConfigManager;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class RemoteConfig {


    /**
     * Returned by fetchConfig when the Checker reports the feature disabled; lookups on it yield
     * "".
     */
    public static final JSONObject emptyConfig = new JSONObject();
    private static final String cacheKey = StringDecoder2.firstClassRef(new byte[]{}, 224);
    private static final String paramKey = StringDecoder2.firstClassRef(new byte[]{}, 44);
    private static final String urlKey = StringDecoder2.firstClassRef(new byte[]{}, 231);
    private static final String cipherKey = StringDecoder2.firstClassRef(new byte[]{}, 217);
    private JSONObject cachedConfig = null;
    /**
     * The same array is overwritten and returned on every getIds call, so a caller holding an
     * earlier result sees later values.
     */
    private String[] ids = new String[2];
    /**
     * Captured once at construction and used for KeyStoreRsa encryption and decryption.
     */
    private Context context = AppContext.getContext();

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        // The holder class is initialized on first access, which the JVM performs once, so
        // INSTANCE is created lazily and only once.
        return RemoteConfig.InstanceHolder.getInstance();
    }

    /**
     * Runs only with debug logging on and reports whether both ids are non-empty.
     */
    private void logIdStatus() {
        if (Logger2.debugEnabled) {
            if (TextUtils.isEmpty(this.ids[0]) || TextUtils.isEmpty(this.ids[1])) {
                Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 207));
            } else {
                Logger2.debug(StringDecoder2.firstClassRef(new byte[]{}, 175), StringDecoder2.firstClassRef(new byte[]{}, 59));
            }
        }
    }

    private JSONObject loadConfig() {
        JSONObject cached = this.cachedConfig;
        if (cached == null) {
            cached = this.readCachedConfig();
            // Only a successful read is memoized, so a failed read is retried on the next call.
            if (cached != null) {
                this.cachedConfig = cached;
            }
        }

        // With nothing cached, a network fetch runs; it can return null when the request fails and
        // nothing was stored before.
        return cached == null ? this.fetchConfig() : cached;
    }

    private JSONObject readCachedConfig() {
        try {
            String readcache = ConfigPrefs.getEncryptedConfig();
            if (TextUtils.isEmpty(readcache)) {
                return null;
            }
            // Decryption failures and malformed JSON are caught below and give null.
            readcache = KeyStoreRsa.decrypt(this.context, readcache);
            return new JSONObject(readcache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The lock serializes loading, which may block on the network, and the overwriting of the
     * shared ids array.
     */
    public synchronized String[] getIds() {
        JSONObject config = loadConfig();
        // A null config gives "" for both ids.
        ids[0] = config != null ? config.optString(StringDecoder.decode(new byte[]{}, 121)) : "";
        ids[1] = config != null ? config.optString(StringDecoder.decode(new byte[]{}, 132)) : "";
        logIdStatus();
        return ids;
    }

    // Requests the config with a fresh AES key sent RSA-encrypted, then caches the decrypted answer.
    public JSONObject fetchConfig() {
        try {
            byte[] flagBytes = {-1, -102, -7, -117, -18, -102, -47, -76, -51, -128, -31, -113, -18, -119, -20, -98};
            // When the check reports disabled, no request is made and the cache is left untouched.
            if (Checker.isDisabled(StringDecoder2.firstClassRef(flagBytes, 172))) {
                return emptyConfig;
            }
            // A new key per request: only this key can decrypt the reply, and it is sent only
            // after RSA encryption.
            byte[] key = AesCrypto.generateKey();
            String keyParam = HexUtils.encode(RsaUtils.encryptWithPublicKey(key));
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 173), keyParam);
            String response = HttpHelper.postForm(ConfigManager.getInstance().getConfigUrl(), params, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                // optInt returns 0 for a missing code, so an absent code counts as success.
                int errorCode = responseJson.optInt(StringDecoder2.firstClassRef(new byte[]{}, 143));
                JSONObject data = responseJson.optJSONObject(StringDecoder.decode(new byte[]{}, 71));
                if (errorCode == 0 && data != null) {
                    String encryptedField = data.optString(StringDecoder2.firstClassRef(new byte[]{}, 153));
                    String plainField = data.optString(StringDecoder2.firstClassRef(new byte[]{}, 173));
                    // Both fields must be non-empty; otherwise the cache stays unchanged and the
                    // previous cachedConfig is returned.
                    if (!TextUtils.isEmpty(encryptedField) && !TextUtils.isEmpty(plainField)) {
                        byte[] encrypted = HexUtils.decode(encryptedField);
                        // The decrypted bytes are kept hex-encoded, not as text.
                        String configDecrypted = HexUtils.encode(AesCrypto.decrypt(encrypted, key));
                        JSONObject config = new JSONObject();
                        config.put(StringDecoder2.firstClassRef(new byte[]{}, 72), configDecrypted);
                        config.put(StringDecoder2.firstClassRef(new byte[]{}, 46), plainField);
                        // Memory is updated before persisting, so if persisting throws, the new
                        // in-memory copy remains and the error is logged.
                        this.cachedConfig = config;
                        ConfigPrefs.setEncryptedConfig(KeyStoreRsa.encrypt(this.context, config.toString()));
                        ConfigPrefs.setConfigUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.firstClassRef(new byte[]{}, 247), StringDecoder2.firstClassRef(new byte[]{}, 192) + e.toString());
        }

        // Returns the new config on success; otherwise the earlier value, which may be null.
        return this.cachedConfig;
    }

    public static final class InstanceHolder {
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private InstanceHolder() {
        }

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }


    }
}
