/*
 * Abstract banner loader contract: load a request, show it in an AdHost, and close it.
 */
package ads.mediation.core.agent;

import ads.mediation.base.AdHost;
import ads.mediation.base.AdRequest;

public abstract class BannerAgent extends AdAgent {
    public abstract void loadAd(AdRequest request);

    public abstract void openAd(AdRequest request, AdHost host);

    public abstract void closeAd(AdRequest request);
}
