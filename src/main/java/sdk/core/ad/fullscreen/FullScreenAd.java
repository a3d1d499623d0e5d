package sdk.core.ad.fullscreen;

import sdk.core.ads.mediation.AdManager2;

/**
 * The full-screen ad shown when the game comes back to the front: hands on to the ad controller's resume rule.
 */
public class FullScreenAd {
    private static FullScreenAd instance;

    public static synchronized FullScreenAd getInstance() {
        if (instance == null) {
            instance = new FullScreenAd();
        }
        return instance;
    }

    public void show() {
        AdManager2.getInstance().checkPendingShow();
    }
}
