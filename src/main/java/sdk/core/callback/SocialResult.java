package sdk.core.callback;

import java.util.HashMap;

/**
 * What a social agent answers: its fields, handed on to the game as a map.
 */
public class SocialResult {
    private final HashMap<String, String> fields = new HashMap<String, String>();

    public SocialResult put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    /** Copies the answer into {@code out} and returns it. */
    public HashMap<String, String> reply(HashMap<String, String> out) {
        out.putAll(fields);
        return out;
    }

    /** The answer as a new map. */
    public HashMap<String, String> cancel() {
        return reply(new HashMap<String, String>());
    }
}
