/*
 * Abstract reward-video loader contract: load, open and close one request.
 */
package ads.mediation.core.agent;

import ads.mediation.base.AdRequest;

public abstract class RewardVideoAgent extends AdAgent {
    public abstract void loadAd(AdRequest request);

    public abstract void openAd(AdRequest request);

    public abstract void closeAd(AdRequest request);
}
