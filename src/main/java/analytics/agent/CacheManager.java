/*
 * Lazily created singleton that hands event tracking, key lists and the listener to the
 * EventReporter singleton. It also reads typed values from PrefsStore2 under keys built by putting
 * a decoded prefix in front of the caller's key. Each reader uses its own prefix and its own
 * default: false, 0, 0 or -1.
 */
package analytics.agent;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.loader.PrefsStore2;

public class CacheManager {
    public static CacheManager instance;

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public interface EventCallback {
        void onEvent(String eventId, HashMap<String, String> params);
    }

    public void recordEvent(String eventName, java.util.HashMap<String, String> params) {
        EventReporter.getInstance().trackEvent(eventName, params);
    }

    public boolean readBoolean(String key) {
        return PrefsStore2.getBoolean(StringDecoder.decode(new byte[]{}, 26) + key, false);
    }

    public void recordEvents(java.util.ArrayList<String> eventList) {
        EventReporter.getInstance().setKeyList(eventList);
    }

    public int readInt(String key) {
        return PrefsStore2.getInt(StringDecoder2.decode(new byte[]{}, 20) + key, 0);
    }

    public int readCounter(String key) {
        return PrefsStore2.getInt(StringDecoder.decode(new byte[]{}, 3) + key, 0);
    }

    public long readTimestamp(String key) {
        // The -1 default lets callers tell a missing timestamp apart from a stored zero.
        return PrefsStore2.getLong(StringDecoder.decode(new byte[]{}, 235) + key, -1);
    }

    public void registerCallback(EventCallback callback) {
        EventReporter.getInstance().setListener(callback);
    }
}
