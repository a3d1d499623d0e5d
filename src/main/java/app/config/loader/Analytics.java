/*
 * Reports an event to a shared tracker when one has been set, sending the event name and its 1/0
 * check result as a two-entry map under a fixed event key.
 */
package app.config.loader;

import android.content.Context;

import app.config.tracking.Configuration;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.checker.EventChecker;

import java.util.HashMap;

public class Analytics {

    public static void reportEvent(Context context, String eventName) {
        // The check result is sent as the string "1" or "0". When no tracker is set, nothing is
        // sent, but the check still runs.
        int response = EventChecker.check(eventName) ? 1 : 0;
        if (Configuration.tracker != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(new byte[]{}, 127), eventName);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 176), "" + response);
            Configuration.tracker.track(context, StringDecoder.decode(new byte[]{}, 36), hashMap);
        }
    }
}
