/*
 * When run, writes one category and value pair into RecordCache, so the write can be handed to an
 * executor.
 */
package com.xiaomi.onetrack.database;

public class AddRecordTask implements Runnable {
    public final String category;
    public final String value;

    public AddRecordTask(String category, String value) {
        this.category = category;
        this.value = value;
    }

    @Override
    public void run() {
        RecordCache.writeRecord(category, value);
    }
}
