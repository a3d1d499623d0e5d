/*
 * Abstract splash loader contract; closeAd takes no request, openSplash starts a splash from ids
 * and keys, and initAgent holds another agent.
 */
package ads.mediation.core.agent;

import ads.mediation.base.AdHost;
import ads.mediation.base.AdRequest;

public abstract class SplashAgent extends AdAgent {
    public AdAgent initAgent;

    public abstract void loadAd(AdRequest request);

    public abstract void openAd(AdRequest request, AdHost host);

    public abstract void closeAd();

    public abstract void openSplash(String appId, String appKey, String tileName, String splashKey);
}
