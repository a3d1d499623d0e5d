/*
 * Sets the scheduler's running flag to true on whichever thread runs it, and starts no other work
 * itself.
 */
package com.xiaomi.onetrack.database;

/**
 * Marks the scheduler as running.
 */
public class SchedulerStartTask implements Runnable {
    public final ReportScheduler scheduler;

    public SchedulerStartTask(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        ReportScheduler.getRunning(scheduler).set(true);
    }
}
