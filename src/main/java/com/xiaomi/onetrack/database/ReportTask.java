/*
 * Runnable built from a ConnectivityReceiver that starts the receiver's scheduler. When the
 * network is connected, it also makes sure batch codes 0, 1 and 2 each have a pending upload
 * message at their configured interval.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.store.UploadConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import app.strings.u6b1au77d8u8975u8070u8070;
import app.strings.u8975u7e92u7e92u77d8u6b1a_2;

public class ReportTask implements Runnable {

    public ReportTask(ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    public final ConnectivityReceiver receiver;

    @Override
    public void run() {
        // start() runs before the network check, so it happens even when offline or when the check
        // throws.
        receiver.scheduler.start();
        try {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
            byte[] tagBytes = {113, 100, 109, 49, 50, 114, 118, 102, 105, 43, 75, 80, 54, 112, 103, 61, 10};
            Logger2.log(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(tagBytes, 252),
                    u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 90) + isNetworkConnected);
            if (isNetworkConnected) {
                final int[] codes = {0, 1, 2};
                for (int code: codes) {
                    int interval = UploadConfig.getInterval(code);
                    // Codes that already have a pending message are skipped, so repeated runs do
                    // not reset that code's timer. Unlike scheduleMessage, this does not check for
                    // a pending retry.
                    if (!receiver.scheduler.hasMessages(code)) {
                        receiver.scheduler.sendEmptyMessageDelayed(code, interval);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the check or scheduling is logged and swallowed, so the runnable
            // simply ends.
            Logger2.log(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 89),
                    u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 125) + e);
        }
    }
}
