package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.event.EventRecord;

import java.util.ArrayList;

/**
 * The tracking urls that are due, at most one batch.
 */
public class QueryResult {
    public final int count;
    public final ArrayList<EventRecord> records;
    public final boolean isLast;

    public QueryResult(int count, ArrayList<EventRecord> records, boolean isLast) {
        this.count = count;
        this.records = records;
        this.isLast = isLast;
    }
}
