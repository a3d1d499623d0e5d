package app.cache;

import android.content.Context;

import java.util.HashMap;

/**
 * Keeps the ids read from the id providers, one per type; a change of a provider asks again.
 */
public class CacheManager {
    public final ContentQuerier querier;
    private final HashMap<Integer, String> values = new HashMap<>();

    public CacheManager(Context context) {
        this.querier = new ContentQuerier(context);
    }

    // Reads the id of this type from its provider now and keeps it.
    public String requestAndWait(int type, String key) {
        String value = querier.query(type, key);
        synchronized (values) {
            values.put(type, value);
        }
        return value;
    }

    public String get(int type, String key) {
        synchronized (values) {
            if (values.get(type) != null) {
                return values.get(type);
            }
        }
        return requestAndWait(type, key);
    }
}
