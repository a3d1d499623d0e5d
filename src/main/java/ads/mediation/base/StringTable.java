/*
 * Holds a string map parsed from JSON and answers lookups from it. The app name and version are
 * read under fixed keys.
 */
package ads.mediation.base;

import app.sdk.ad.cache.TokenManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import java.util.HashMap;

public class StringTable {
    public HashMap<String, String> entries = null;

    // Keeps the parsed map only if it contains the required key.
    public boolean load(String str) {
        // A rejected map is thrown away, so a failed load keeps any map loaded earlier.
        HashMap<String, String> obj = TokenManager.parseJsonMap(str);
        if (obj.containsKey(StringDecoder.decode(new byte[]{},26))) {
            this.entries = obj;
            return true;
        }
        return false;
    }

    /**
     * Never returns null: it returns "" when nothing is loaded, the key is absent, or the key maps
     * to null.
     */
    public String get(String key) {
        String value;
        HashMap<String, String> hashMap = this.entries;
        if (hashMap != null) {
            value = hashMap.get(key);
        } else {
            value = null;
        }
        return value == null ? "" : value;
    }


    public String getAppName() {
        return get(StringDecoder2.decode(new byte[]{},23));
    }

    public String getAppVersion() {
        return get(StringDecoder.decode(new byte[]{},42));
    }
}
