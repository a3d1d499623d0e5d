/*
 * Saves each tracking record of an EventBatch, then asks EventScheduler for a check only when at
 * least one insert succeeded. Other event types and empty batches are ignored.
 */
package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.event.EventBatch;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.receiver.Event;
import com.xiaomi.onetrack.schedule.EventScheduler;

import java.util.List;

/**
 * Stores the tracking urls an event carries and schedules their requests.
 */
public class SaveTask implements Runnable {
    public final EventDatabase database;
    public final Event event;

    public SaveTask(EventDatabase database, Event event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        if (!(event instanceof EventBatch)) {
            return;
        }
        List<EventRecord> records = ((EventBatch) event).getRecords();
        if (records == null || records.isEmpty()) {
            return;
        }
        boolean saved = false;
        for (EventRecord record : records) {
            // A return of -1 counts as a failed insert. The |= keeps the loop going, so every
            // record is tried; for example, results -1 then 5 give saved true.
            saved |= EventDatabase.insertEventFor(database, record) != -1L;
        }
        if (saved) {
            EventScheduler.getInstance().scheduleCheck();
        }
    }
}
