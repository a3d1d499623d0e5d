package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.storage.EventDatabase;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class EventUploader {
    private static final String TAG = null;

    public static void uploadEvents() {
        try {
            if (!canUpload()) {
                return;
            }

            Logger2.i(StringDecoder2.firstClassRef(new byte[]{}, 225), StringDecoder.timer(new byte[]{}, 127));
            // Sends batches until the last one is reached or the batch limit is hit.
            int count = 0;

            while (count <= 20) {
                EventDatabase.getInstance().deleteExpired();
                QueryResult result = EventDatabase.getInstance().loadEvents();
                if (result != null) {
                    ArrayList<EventRecord> records = result.records;
                    if (records != null && records.size() > 0) {
                        ArrayList<Integer> successIds = new ArrayList<>();
                        ArrayList<Integer> failureIds = new ArrayList<>();

                        for (EventRecord record : result.records) {
                            boolean isSuccess = HttpHelper.isReachable(record.getEventId());
                            int id = record.getType();
                            if (isSuccess) {
                                successIds.add(Integer.valueOf(id));
                            } else {
                                failureIds.add(Integer.valueOf(id));
                            }
                        }

                        if (successIds.size() > 0) {
                            EventDatabase.getInstance().deleteByIds(successIds);
                        }

                        if (failureIds.size() > 0) {
                            EventDatabase.getInstance().updateByIds(failureIds);
                        }

                        count++;
                        if (result.isLast) {
                            Logger2.i(StringDecoder.timer(new byte[]{}, 120), StringDecoder2.firstClassRef(new byte[]{}, 179));
                            return;
                        }
                        continue;
                    }
                }

                Logger2.i(StringDecoder2.firstClassRef(new byte[]{}, 117), StringDecoder2.firstClassRef(new byte[]{}, 11));
                return;
            }
            return;
        } catch (Throwable e) {
            String tag = StringDecoder.timer(new byte[]{}, 91);
            String message = StringDecoder.timer(new byte[]{}, 87);
            Logger2.i(tag, message + e.getMessage());
        }

    }

    private static boolean canUpload() {
        if (Checker.isDisabled(StringDecoder2.firstClassRef(new byte[]{}, 27))) {
            Logger2.i(StringDecoder2.firstClassRef(new byte[]{}, 145), StringDecoder.timer(new byte[]{}, 78));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.i(StringDecoder2.firstClassRef(new byte[]{}, 116), StringDecoder.timer(new byte[]{}, 3));
            return false;
        }
        if (EventDatabase.getInstance().countEvents() == 0L) {
            Logger2.i(StringDecoder2.firstClassRef(new byte[]{}, 109), StringDecoder2.firstClassRef(new byte[]{}, 48));
            return false;
        }
        return true;
    }
}
