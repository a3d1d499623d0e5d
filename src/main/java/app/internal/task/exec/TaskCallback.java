/*
 * Hooks BaseTask.run calls on its worker thread around doWork.
 */
package app.internal.task.exec;

public interface TaskCallback {
    void onTaskStart(BaseTask task);

    void onTaskEnd(BaseTask task);
}
