/*
 * Runnable that forwards the wrapped dialog task's helper, context, update info and index to
 * UpdateDialogHelper.deferUpdate when run.
 */
package app.update.dialog;

public class DeferredUpdateTask implements Runnable {
    public final UpdateDialogRunnable updateTask;

    public DeferredUpdateTask(UpdateDialogRunnable updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public void run() {
        UpdateDialogHelper.deferUpdate(updateTask.helper, updateTask.context, updateTask.updateInfo, updateTask.index);
    }
}
