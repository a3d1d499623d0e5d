package com.xiaomi.onetrack.store;

import java.util.ArrayList;
import java.util.List;

/**
 * The delayed refresh of one event's config: clears its scheduled flag and fetches it.
 */
public class SaveRunnable implements Runnable {
    public final ConfigManager.ConfigHandler handler;
    public final String key;

    public SaveRunnable(ConfigManager.ConfigHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        ConfigManager.getCacheFlags().remove(key);
        List<String> tracks = new ArrayList<>();
        tracks.add(key);
        ConfigManager.fetchConfig(tracks);
    }
}
