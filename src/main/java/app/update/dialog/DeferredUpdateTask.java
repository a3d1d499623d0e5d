package app.update.dialog;

public class DeferredUpdateTask implements Runnable {
    public final UpdateDialogRunnable context;

    public DeferredUpdateTask(UpdateDialogRunnable context) {
        this.context = context;
    }

    @Override
    public void run() {
        UpdateDialogHelper.deferUpdate(context.helper, context.context, context.updateInfo, context.index);
    }
}
