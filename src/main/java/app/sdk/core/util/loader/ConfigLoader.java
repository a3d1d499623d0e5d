package app.sdk.core.util.loader;

import android.text.TextUtils;

import org.json.JSONObject;

import app.config.ApiResponse;
import app.config.HttpClientManager;

/** Reads one value of the JSON config served at an address (blocking: call it off the main thread). */
public class ConfigLoader {

    /** The value of key in the config at url (sent as a POST when post), or def when there is none. */
    public static String load(String url, boolean post, String key, String def) {
        if (TextUtils.isEmpty(url)) {
            return def;
        }
        ApiResponse res = post ? HttpClientManager.getInstance().postText(url, "") : HttpClientManager.getInstance().get(url);
        try {
            return new JSONObject(res.getBody()).optString(key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
