/*
 * Abstract interstitial loader contract with separate prepare, load, play, show, close and hide
 * steps per request, plus AdAgent's timeout clearing.
 */
package ads.mediation.core.agent;

import ads.mediation.base.AdRequest;

public abstract class InterstitialAgent extends AdAgent {
    public abstract void prepareAd(AdRequest request);

    public abstract void loadAd(AdRequest request);

    public abstract void playAd(AdRequest request);

    public abstract void showAd(AdRequest request);

    public abstract void closeAd(AdRequest request);

    public abstract void hideAd(AdRequest request);
}
