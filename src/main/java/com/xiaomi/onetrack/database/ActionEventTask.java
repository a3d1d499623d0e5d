/*
 * Reacts to a broadcast Intent by comparing its action with two fixed action strings. On a match
 * it asks ReportUploader to schedule an upload and EventScheduler to schedule a check. Any other
 * action does nothing.
 */
package com.xiaomi.onetrack.database;

import android.content.Intent;

import com.xiaomi.onetrack.schedule.EventScheduler;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.u6b1au77d8u8975u8070u8070;
import app.strings.u8975u7e92u7e92u77d8u6b1a_2;

public class ActionEventTask implements Runnable {
    public final EventReceiver callback;
    public final Intent intent;

    public ActionEventTask(EventReceiver callback, Intent intent) {
        this.callback = callback;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 39))
                || action.equals(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 168))) {
            Logger2.debug(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 174),
                    u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 78));
            // Type 0 is chosen only when the action equals this constant, and every other matched
            // action gets type 2; false is passed unchanged to scheduleUpload.
            int type = action.equals(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 43)) ? 0 : 2;
            ReportUploader.getInstance().scheduleUpload(type, false);
            EventScheduler.getInstance().scheduleCheck();
        }
    }
}
