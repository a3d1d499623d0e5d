/*
 * Keeps a process-wide set of token strings, filled first from a string saved in preferences and
 * then from a remote response. init parses the saved list and then calls fetchConfig. fetchConfig
 * builds a request URL from a loaded base address plus the install id, a device identifier and the
 * package signature, then sends an asynchronous GET. When a response body arrives, one JSON field
 * is AES-decrypted with aesKey, saved to preferences and split into tokens that are added to the
 * same static map.
 */
package app.sdk.ad.cache;

import android.text.TextUtils;

import com.device.DeviceInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.loader.AesCrypto;
import app.sdk.core.util.loader.ConfigLoader;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.PrefsStore2;
import app.config.ApiResponse;
import app.config.Callbacks;
import app.config.HttpClientManager;

public class TokenManager {
	/** Setting holding the address of the token server's config. */
	public static final String URL_SETTING = "token_server_url";

	/**
	 * Used as a set: each token is a key with an empty value, so a repeated token overwrites
	 * itself rather than adding an entry.
	 */
	public static HashMap<String, String> deviceToken = new HashMap<>();
	public static String aesKey = "";
	
	public static String getAesKey() {
		return aesKey;
	}
	
	public static void init() {
		// With the empty default, nothing is parsed when no list is stored; a parse failure is
		// swallowed so the network fetch below still runs.
		String ret = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 72), "");
		if (!TextUtils.isEmpty(ret)) {
			try {
				parseList(ret);
			} catch (Exception e) {
			}
		}
		fetchConfig(DeviceInfo.getDeviceIdentifier4() + StringDecoder.decode(new byte[]{}, 206));
	}
	
	public static void addTokens(String token) {
		parseList(token);
	}
	
	public static void parseList(String list) {
		if (!TextUtils.isEmpty(list)) {
			// Each separated piece becomes a key; for example "a,b,a" with a comma separator
			// leaves two keys, a and b.
			String[] strings = list.split(StringDecoder.decode(new byte[]{}, 236));
			if (strings != null && strings.length > 0) {
				for (String token : strings) {
					deviceToken.put(token, "");
				}
			}
		}
		
	}

	/**
	 * Copies each top-level JSON key with its value as a string, so {"a":"1","b":2} gives a→1 and
	 * b→2. If the JSON is malformed, the stack trace is printed and the entries collected before
	 * the failure are returned.
	 */
	public static HashMap<String, String> parseJsonMap(String jsonStr) {
		HashMap<String, String> ret = new HashMap<String, String>();
		try {
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONObject jsonObject = new JSONObject(jsonStr);
		        JSONArray names = jsonObject.names();
		        if (names != null) {
		        for (int i = 0; i < names.length(); i++) {
		             ret.put(names.getString(i), jsonObject.getString(names.getString(i)));
		        }
		        }
			}
	       
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	// Requests the encrypted token list, decrypts it, stores it and adds its entries
	public static void fetchConfig(String did) {
		
			// The base address comes from the URL_SETTING preference, with an empty default when
			// it was never stored.
			String ret = ConfigLoader.load(PrefsStore2.getString(URL_SETTING, ""), false, StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 84));
			String param = StringDecoder.decode(new byte[]{}, 128) +
					DeviceInfo.getInstallId() +
					StringDecoder2.decode(new byte[]{}, 172) +
					DeviceInfo.getDeviceIdentifier4() +
					StringDecoder2.decode(new byte[]{}, 218) +
					DeviceInfo.getPackageSignature() + StringDecoder2.decode(new byte[]{}, 236);
			String url = ret + StringDecoder2.decode(new byte[]{}, 87) + param;

			HttpClientManager.getInstance().getWithParamsAsync(url,null, new Callbacks.ResponseCallback() {
				@Override
				public void onResponse(ApiResponse response) {
					if (response.getBody() != null) {
						try {
							String jsData = new JSONObject(response.getBody()).optString(StringDecoder.decode(new byte[]{}, 61));
							Logger2.log(StringDecoder.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 77) + jsData);
							// A failure in JSON parsing or decryption lands in the catch below, so
							// nothing is stored and no tokens are added.
							String token = AesCrypto.decryptBase64(jsData, getAesKey());
							PrefsStore2.putString(StringDecoder.decode(new byte[]{}, 171), token);
							Logger2.log(StringDecoder.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 206) + token);
							addTokens(token);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, "");

	}
	 

}
