/*
 * Writes one event to storage off the caller's thread, then asks ReportUploader to schedule an
 * upload for that event's type.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.receiver.Event;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.u6b1au77d8u8975u8070u8070;
import app.strings.u8975u7e92u7e92u77d8u6b1a_2;

/**
 * 用于保存事件数据到数据库
 */
public class EventSaveTask implements Runnable {
    public final EventDatabase owner;
    public final Event event;

    public EventSaveTask(EventDatabase db, Event event) {
        this.owner = db;
        this.event = event;
    }

    @Override
    public void run() {
        // The event is written first through the static EventDatabase.insertEvent with the owning
        // instance, then through the storage package's EventDatabase singleton. Any exception from
        // either write, the log line or the scheduling is caught and logged here, so a failure
        // skips the remaining steps.
        try {
            EventDatabase.insertEvent(owner, event);
            com.xiaomi.onetrack.storage.EventDatabase.getInstance().saveEvent(event);
            Logger2.debug(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 53),
                    u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 238) + event.getEventName()
                    + u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 219)
                    + event.getPayload().toString());
            // Runs only after both writes succeed, passing the event's own type and false.
            ReportUploader.getInstance().scheduleUpload(event.getEventType(), false);
        } catch (Exception e) {
            Logger2.error(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 206),
                    u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 232), e);
        }
    }
}
