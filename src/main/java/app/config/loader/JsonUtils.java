package app.config.loader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON parsing helper utility class
 */
public final class JsonUtils {

    /**
     * Get integer value from JSON with default fallback
     * @param jsonObject JSON object to read from
     * @param key Key to search for
     * @param defaultValue Default value if key not found or parsing fails
     * @return Integer value or default
     */
    public static int getIntOrDefault(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject.has(key)) {
            try {
                return jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Get string value from JSON with default fallback
     * @param jsonObject JSON object to read from
     * @param key Key to search for
     * @param defaultValue Default value if key not found or parsing fails
     * @return String value or default
     */
    public static String getStringOrDefault(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject.has(key)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

}
