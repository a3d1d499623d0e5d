package sdk.core.ad.fullscreen;

/**
 * The full-screen ad shown when the game comes back to the front: counts the showings.
 */
public class FullScreenAd {
    private static FullScreenAd instance;
    private int shown;

    public static synchronized FullScreenAd getInstance() {
        if (instance == null) {
            instance = new FullScreenAd();
        }
        return instance;
    }

    public void show() {
        shown++;
    }

    public int getShownCount() {
        return shown;
    }
}
