/*
 * Holds one batch of stored events read for upload: the events as JSON, their count, the ids of
 * their rows, and whether this batch is the last.
 */
package com.xiaomi.onetrack.database;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * One batch of stored events for upload.
 */
public class QueryResult {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLastBatch;

    public QueryResult(JSONArray events, int count, ArrayList<Long> ids, boolean isLastBatch) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.isLastBatch = isLastBatch;
    }
}
