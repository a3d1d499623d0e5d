/*
 * Keeps one lazily created instance that reads and writes an id, a name and an index as strings in
 * PrefsStore2, each under its own key from the string decoders.
 */
package app.core.base.view;

import android.content.Context;

import app.config.loader.PrefsStore2;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class FullScreenAdManager {

    public static FullScreenAdManager instance;

    /**
     * The context argument is not used; the first call creates the instance and later calls return
     * that same one.
     */
    public static FullScreenAdManager getInstance(Context context) {
        if (instance == null) instance = new FullScreenAdManager();
        return instance;
    }

    public String getSavedId() {
        return PrefsStore2.getString(StringDecoder2.firstClassRef(new byte[]{}, 60), "");
    }

    public void saveIndex(int index) {
        PrefsStore2.putString(StringDecoder.timer(new byte[]{}, 39), index + "");
    }

    public String getSavedName() {
        return PrefsStore2.getString(StringDecoder2.firstClassRef(new byte[]{}, 132), "");
    }

    /**
     * Appending an empty string turns a null id into the text "null" rather than storing null, and
     * saveName behaves the same way.
     */
    public void saveId(String savedId) {
        PrefsStore2.putString(StringDecoder2.firstClassRef(new byte[]{}, 138), savedId + "");
    }

    public void saveName(String savedName) {
        PrefsStore2.putString(StringDecoder2.firstClassRef(new byte[]{}, 37), savedName + "");
    }
}
