/*
 * Runs upload work on a Handler thread: each message code triggers one ReportUploader batch
 * upload, and a failed upload puts the scheduler into a retry mode driven by a separate CHECK_WHAT
 * message. While that retry message is pending, scheduleMessage ignores new task requests. Retries
 * repeat with a delay that doubles up to a cap and resets after a success. The constructor
 * registers a ConnectivityReceiver whose broadcasts are handled on this handler, and start hands a
 * SchedulerStartTask to TaskExecutor.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.receiver.AppContext;
import com.xiaomi.onetrack.store.UploadConfig;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

import app.strings.u6b1au77d8u8975u8070u8070;
import app.strings.u8975u7e92u7e92u77d8u6b1a_2;

public class ReportScheduler extends Handler {
    private static final String TAG = null;

    private static final int INITIAL_DELAY_MS = 5000; // 5s

    private static final int MEDIUM_DELAY_MS = 15000; // 15s

    /**
     * Upper bound for the retry delay: 20 * 60 * 1000 = 1,200,000 ms.
     */
    private static final int MAX_DELAY_MS = 20 * 60 * 1000; // 20mins

    private final int CHECK_WHAT = 1000;

    private final int MIN_DELAY_MS = 10000; //10s

    /**
     * Retry delay shared by handleMessage and retryWithBackoff; it starts at 10 s and only the
     * backoff path changes it.
     */
    private int currentDelay = MIN_DELAY_MS;
    private final int maxDelay = MAX_DELAY_MS;

    private BroadcastReceiver receiver;

    /**
     * Flag exposed to other classes through getRunning; nothing in this class reads or sets it.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    public ReportScheduler(Looper looper) {
        super(looper);
        // The receiver must exist before registerReceiver runs, because that method registers this
        // field with the handler as the callback scheduler, so broadcasts are delivered on this
        // handler's looper.
        receiver = new ConnectivityReceiver(this);
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getRunning(ReportScheduler scheduler) {
        return scheduler.running;
    }

    /**
     * Retries only batch code 2. On failure the delay doubles before the next CHECK_WHAT is
     * posted, so from 10 s the waits are 20 s, 40 s, 80 s and so on up to 640 s, and then 1,280 s
     * is capped to 1,200 s. A success resets the delay to 10 s and posts nothing, which ends retry
     * mode.
     */
    private void retryWithBackoff() {
        boolean success = ReportUploader.getInstance().uploadBatch(2);
        if (!success) {
            // Clearing any queued CHECK_WHAT first keeps at most one retry pending.
            removeMessages(CHECK_WHAT);
            currentDelay *= 2;
            if (currentDelay > maxDelay) {
                currentDelay = maxDelay;
            }
            Logger2.log(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 6),
                    u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 177) + currentDelay);
            sendEmptyMessageDelayed(CHECK_WHAT, currentDelay);
        } else {
            currentDelay = MIN_DELAY_MS;
            Logger2.log(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 209),
                    u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 70));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 检查是否允许发送
        if (!UploadConfig.isConfigValid() || !UploadConfig.isSendAllowed() || UploadConfig.isDbEmpty()) {
            Logger2.log(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 249),
                    u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 21) + UploadConfig.isConfigValid()
                    + u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 66) + UploadConfig.isSendAllowed()
                    + u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 66) + UploadConfig.isDbEmpty());
            // Returning here drops the message, including a CHECK_WHAT retry, so the retry chain
            // stops until something schedules a new message.
            return;
        }

        // Retry messages take the backoff path instead of the generic upload below.
        if (msg.what == CHECK_WHAT) {
            retryWithBackoff();
            return;
        }

        int what = msg.what;
        // Any other message code is passed straight to uploadBatch as the batch code.
        boolean success = ReportUploader.getInstance().uploadBatch(what);
        Logger2.log(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 247),
                u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 13) + success
                + u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 249) + what);
        if (!success) {
            Logger2.log(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 88),
                    u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 109));
            // Enters retry mode only once: an already queued CHECK_WHAT keeps its delay. Otherwise
            // the current delay is used without doubling, so the first retry after a reset waits
            // 10 s.
            if (!hasMessages(CHECK_WHAT)) {
                sendEmptyMessageDelayed(CHECK_WHAT, currentDelay);
                Logger2.log(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 12),
                        u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 174) + currentDelay);
            }
        }
    }

    /**
     * Queues an upload for taskCode unless retry mode is active. An immediate request replaces any
     * pending message for the code and posts it with a 0 ms delay. A non-immediate request keeps
     * an existing pending message; if none is pending, it waits
     * UploadConfig.getInterval(taskCode).
     */
    public void scheduleMessage(int taskCode, boolean isImmediately) {
        // 场景：处于重试状态时，不处理当前任务
        if (hasMessages(CHECK_WHAT)) {
            Logger2.log(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 156),
                    u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 110) + taskCode);
            return;
        }

        if (isImmediately) {
            removeMessages(taskCode);
        }
        // 再处理定时任务
        if (!hasMessages(taskCode)) {
            long delayMills = isImmediately ? 0 : UploadConfig.getInterval(taskCode);
            Logger2.log(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 127),
                    u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 240) + taskCode
                    + u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 187) + delayMills);
            scheduleDelayed(taskCode, delayMills);
        }
    }

    /**
     * A null context or a failed registration leaves the receiver unregistered, and the failure is
     * only logged.
     */
    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 78));
            context.registerReceiver(receiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger2.log(u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 163),
                    u6b1au77d8u8975u8070u8070.欚矘襵聰聰(new byte[]{}, 19) + e);
        }
    }

    /**
     * Keeps at most one pending message per task code by removing any queued one before posting.
     */
    private void scheduleDelayed(int taskCode, long delayMillis) {
        // remove duplicate messages
        removeMessages(taskCode);
        Logger2.log(u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 163),
                u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 144) + taskCode
                + u8975u7e92u7e92u77d8u6b1a_2.欚矘襵聰聰(new byte[]{}, 222) + delayMillis);
        sendEmptyMessageDelayed(taskCode, delayMillis);
    }

    /**
     * Start-up work runs on TaskExecutor rather than on the caller's thread.
     */
    public void start() {
        TaskExecutor.execute(new SchedulerStartTask(this));
    }
}
