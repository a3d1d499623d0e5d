package app.ui.task.model;

/**
 * Holds what the game's exit runs (set by the channel plug-in).
 */
public class FullScreenAdManager {
    private static final FullScreenAdManager instance = new FullScreenAdManager();
    private Runnable openExitGameCallback;

    public static FullScreenAdManager getInstance() {
        return instance;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        this.openExitGameCallback = callback;
    }

    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }
}
