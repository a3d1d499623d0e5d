/*
 * Abstract message-ad loader contract: load, preload, show, refresh and close per request, plus
 * AdAgent's timeout clearing.
 */
package ads.mediation.core.agent;

import ads.mediation.base.AdRequest;

public abstract class MsgAgent extends AdAgent {
    public abstract void loadAd(AdRequest request);

    public abstract void preloadAd(AdRequest request);

    public abstract void closeAd(AdRequest request);

    public abstract void showAd(AdRequest request);

    public abstract void refreshAd(AdRequest request);
}
