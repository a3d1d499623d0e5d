/*
 * Runnable base that wraps the subclass's doWork between optional callback notifications; priority
 * is a plain field that does not affect scheduling here.
 */
package app.internal.task.exec;

public abstract class BaseTask implements Runnable {
    public int priority = 0;
    public TaskCallback callback;

    /**
     * Work done between the start and end callbacks.
     */
    public abstract void doWork();

    @Override
    public void run() {

        if (null != callback)
            this.callback.onTaskStart(this);

        // If doWork throws, onTaskEnd is skipped.
        doWork();

        if (null != callback)
            this.callback.onTaskEnd(this);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

}
