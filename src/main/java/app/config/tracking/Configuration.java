package app.config.tracking;

import android.content.Context;

import java.util.HashMap;

/**
 * The tracker the app's events are handed to; none until one is set.
 */
public class Configuration {

    public static Tracker tracker;

    public interface Tracker {
        void track(Context context, String event, HashMap<String, String> params);
    }
}
