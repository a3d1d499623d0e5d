package app.ads.nativead;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** A flat JSON object as a map of strings; empty when the text is no JSON object. */
public final class MapParser {
    public static HashMap<String, String> parse(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException | NullPointerException e) {
            return map;
        }
        return map;
    }
}
