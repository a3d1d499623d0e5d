/*
 * Walks an array of per-key entries in the given config and checks each non-empty key. A key is
 * scheduled only when its cloud interval is positive and larger than the one in ConfigCache,
 * ConfigManager reports its pending state expired, and it is not already flagged. For such a key
 * it posts a message with what 0 and the key to ConfigManager's handler after a random delay, then
 * flags the key.
 */
package com.xiaomi.onetrack.store;

import app.strings.StringDecoder2;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;

public final class DelayedSendTask implements Runnable {

    public final JSONObject config;

    public DelayedSendTask(JSONObject config) {
        this.config = config;
    }

    @Override
    public void run() {
        Logger2.debug(StringDecoder.timer(new byte[0], 120), StringDecoder.timer(new byte[0], 4));
        JSONArray configsArray = config.optJSONArray(StringDecoder.timer(new byte[0], 52));
        // Without the array the task does nothing.
        if (configsArray != null) {
            for (int i = 0, configsArrayLength = configsArray.length(); i < configsArrayLength; i++) {
                JSONObject eachConfig = configsArray.optJSONObject(i);
                // A null entry gives an empty key, and the check below skips it.
                String eachKey = (eachConfig == null) ? "" : eachConfig.optString(StringDecoder.timer(new byte[0], 141));
                Logger2.debug(StringDecoder.timer(new byte[0], 122), StringDecoder2.firstClassRef(new byte[0], 31) + eachKey);
                if (!TextUtils.isEmpty(eachKey)) {
                    int cloudInterval = (eachConfig == null) ? 0 : eachConfig.optInt(StringDecoder2.firstClassRef(new byte[0], 186));
                    int localInterval = ConfigCache.getInstance().getEntryInt(eachKey);
                    boolean needsUpdate = ConfigManager.isPendingExpired(eachKey);
                    // The containsKey test comes first so that a missing key gives false rather
                    // than unboxing null.
                    boolean alreadyScheduled = ConfigManager.getCacheFlags().containsKey(eachKey) && ConfigManager.getCacheFlags().get(eachKey);
                    Logger2.debug(StringDecoder.timer(new byte[0], 112), StringDecoder2.firstClassRef(new byte[0], 238) + localInterval + StringDecoder2.firstClassRef(new byte[0], 67) + cloudInterval + StringDecoder.timer(new byte[0], 27) + needsUpdate + StringDecoder2.firstClassRef(new byte[0], 95) + alreadyScheduled);
                    // Example: a local interval of 60 and a cloud interval of 120 qualify. A cloud
                    // value that is missing, and so 0, never does.
                    if ((cloudInterval > 0 && cloudInterval > localInterval) && needsUpdate && !alreadyScheduled) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = eachKey;
                        // Math.random() is in [0, 1), so the delay runs from 0 up to just under
                        // 1,800,000 ms (30 minutes).
                        long delay = (long) (Math.random() * 1800000);
                        Logger2.debug(StringDecoder.timer(new byte[0], 73), StringDecoder2.firstClassRef(new byte[0], 75) + delay + StringDecoder2.firstClassRef(new byte[0], 104));
                        ConfigManager.getHandler().sendMessageDelayed(msg, delay);
                        // Set after posting, so later runs skip this key while its flag stays
                        // true.
                        ConfigManager.getCacheFlags().put(eachKey, true);
                    }
                }
            }
        }
    }
}
