/*
 * Passes a list of entries to ConfigCache.persistEntries for the given store, logging the list
 * first when debug logging is on.
 */
package com.xiaomi.onetrack.store;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.strings.StringDecoder;

public class EventsInsertTask implements Runnable {
    public final ConfigCache store;
    public final ArrayList events;

    public EventsInsertTask(ConfigCache repository, ArrayList events) {
        store = repository;
        this.events = events;
    }

    @Override
    public void run() {
        // The check means the list's string form is built only when debug logging is enabled.
        if (Logger2.debugEnabled) {
            Logger2.debug(StringDecoder.timer(new byte[0], 177), StringDecoder.timer(new byte[0], 45) + events);
        }

        ConfigCache.persistEntries(store, events);
    }
}
