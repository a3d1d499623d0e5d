/*
 * Routes ad requests to per-format agents according to the request's source name, which is
 * compared against decoded constant names. loadAD, openAD, closeAD and clearTimeOutAd each pick an
 * agent field by that name and forward the request to it; an unmatched name reports failure
 * through request.fail, while a matched name whose agent field is null is silently ignored.
 * Loading is held back until the init agent reports initialized, and can also be delayed by a
 * configurable number of seconds. Subclasses supply checkAD and getName and may override the
 * lifecycle hooks, which do nothing by default.
 */
package ads.mediation.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.mediation.core.agent.AdAgent;
import ads.mediation.core.agent.BannerAgent;
import ads.mediation.core.agent.InitAgent;
import ads.mediation.core.agent.InterstitialAgent;
import ads.mediation.core.agent.MsgAgent;
import ads.mediation.core.agent.RewardVideoAgent;
import ads.mediation.core.agent.SplashAgent;
import ads.mediation.base.AdHost;
import ads.mediation.base.AdRequest;
import ads.mediation.base.StringTable;
import app.ui.ads.nativead.NativeAdItem;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.UiHandler;

/**
 * Abstract base for one ad source; every dispatch method depends on the public agent fields below,
 * which start null.
 */
public abstract class AdSource {

    /**
     * Null means the source lacks that ad format; when baseInitAgent is set, its initialized flag
     * gates loadAD.
     */
    public InitAgent baseInitAgent;
    public SplashAgent baseSplashAgent;
    public InterstitialAgent baseIntersitialAgent;
    public BannerAgent baseBannerAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public MsgAgent baseMsgAgent;

    /**
     * Set during field initialization through the overridable getLogTag, so an override runs
     * before subclass fields are assigned and must not read them.
     */
    public String TAG = getLogTag();


    /**
     * Delay in seconds (loadAD multiplies it by 1000); 0 means load immediately once init is done.
     */
    private int delayLoadAdTime = 0;


    /**
     * Tests the decoded names in order and the first match wins. The message agent handles several
     * operations (load, preload, close, show, refresh) depending on the name, and the interstitial
     * agent gets either prepareAd or loadAd.
     */
    private void dispatchLoad(String sourceName, AdRequest request) {
        if (sourceName.equals(StringDecoder2.decode(new byte[]{}, 215))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.loadAd(request);
            }
        } else if (sourceName.equals(StringDecoder.decode(new byte[]{}, 172))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.loadAd(request);
            }
        } else if (sourceName.equals(StringDecoder.decode(new byte[]{}, 92))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.prepareAd(request);
            }
        } else if (sourceName.equals(StringDecoder.decode(new byte[]{}, 224))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.loadAd(request);
            }
        } else if (sourceName.equals(StringDecoder.decode(new byte[]{}, 239))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.preloadAd(request);
            }
        } else if (sourceName.equals(StringDecoder2.decode(new byte[]{}, 66))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.closeAd(request);
            }
        } else if (sourceName.equals(StringDecoder.decode(new byte[]{}, 116))
                || sourceName.equals(StringDecoder.decode(new byte[]{}, 225))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.showAd(request);
            }
        } else if (sourceName.equals(StringDecoder.decode(new byte[]{}, 102))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.loadAd(request);
            }
        } else if (sourceName.equals(StringDecoder2.decode(new byte[]{}, 3))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.refreshAd(request);
            }
        } else if (sourceName.equals(StringDecoder2.decode(new byte[]{}, 154))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.loadAd(request);
            }
        } else {
            // Only a name matching no branch fails; a matched name with a null agent returns
            // without notifying the request.
            request.fail("", StringDecoder2.decode(new byte[]{}, 57));
        }
    }

    /**
     * Default reports success without doing any setup.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public abstract void checkAD(final AdRequest request);

    public abstract String getName();

    /**
     * Entry point for loading; it either dispatches now or reposts itself or the dispatch on the
     * UI handler.
     */
    public void loadAD(final AdRequest request) {
        Logger2.logInfo(TAG, StringDecoder.decode(new byte[]{}, 126) + request.getSourceName());
        // Held in a final local so the anonymous Runnable below can capture it.
        final String sourceName = request.getSourceName();
        // Defers when init is still pending or a load delay is configured; the init check takes
        // priority in both ternaries below.
        if ((baseInitAgent != null && !baseInitAgent.initialized) || delayLoadAdTime != 0) {
            Logger2.logInfo(TAG, request.getLogPrefix() + StringDecoder.decode(new byte[]{}, 251) + request.getSourceName());
            // While init is pending it re-runs loadAD every 2000 ms, polling until initialized.
            // Once initialized, a nonzero delay schedules one more dispatch: with delayLoadAdTime
            // 3, the total wait is the polling time plus 3000 ms. The delay branch calls
            // dispatchLoad directly and does not recheck init.
            UiHandler.postDelayed((baseInitAgent != null && !baseInitAgent.initialized) ? new Runnable() {
                @Override
                public void run() {
                    loadAD(request);
                }
            } : new Runnable() {
                @Override
                public void run() {
                    dispatchLoad(sourceName, request);
                }
            }, (baseInitAgent != null && !baseInitAgent.initialized) ? 2000L : delayLoadAdTime * 1000);
            return;
        }
        dispatchLoad(sourceName, request);
    }

    /**
     * Default does nothing; subclasses that support combined load-and-show override it.
     */
    public void loadAndShowAD(AdRequest request) {
    }

    /**
     * Same first-match routing as dispatchLoad but for showing. Banner and splash agents also
     * receive the host, and interstitials use playAd or showAd depending on the name.
     */
    public void openAD(AdRequest request, AdHost host) {
        Logger2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 248) + request.getSourceName());
        String sourceName = request.getSourceName();
        // This name is accepted, so it is not sent to request.fail.
        if (sourceName.equals(StringDecoder.decode(new byte[]{}, 166))) {
            // known source with nothing to open
        } else if (sourceName.equals(StringDecoder.decode(new byte[]{}, 6))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.openAd(request, host);
            }
        } else if (sourceName.equals(StringDecoder.decode(new byte[]{}, 99))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.playAd(request);
            }
        } else if (sourceName.equals(StringDecoder.decode(new byte[]{}, 104))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.openAd(request, host);
            }
        } else if (sourceName.equals(StringDecoder2.decode(new byte[]{}, 126))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.openAd(request);
            }
        } else if (sourceName.equals(StringDecoder2.decode(new byte[]{}, 133))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.showAd(request);
            }
        } else {
            request.fail("", StringDecoder.decode(new byte[]{}, 208));
        }
    }

    /**
     * Routes hiding or closing by name, with the same silent skip for null agents and fail for
     * unknown names.
     */
    public void closeAD(final AdRequest request) {
        Logger2.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 87) + request.getSourceName());
        String sourceName = request.getSourceName();
        if (sourceName.equals(StringDecoder2.decode(new byte[]{}, 19))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.closeAd(request);
            }
        } else if (sourceName.equals(StringDecoder.decode(new byte[]{}, 186))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.closeAd(request);
            }
        } else if (sourceName.equals(StringDecoder.decode(new byte[]{}, 107))) {
            if (baseSplashAgent != null) {
                // The splash agent's close takes no request.
                baseSplashAgent.closeAd();
            }
        } else if (sourceName.equals(StringDecoder.decode(new byte[]{}, 122))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.closeAd(request);
            }
        } else if (sourceName.equals(StringDecoder2.decode(new byte[]{}, 99))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.hideAd(request);
            }
        } else {
            request.fail("", StringDecoder2.decode(new byte[]{}, 194));
        }

    }


    /**
     * Selects the agent through the shared AdAgent type so that a single clearTimeout call covers
     * all formats. The agent receives the request's payload, not the request itself.
     */
    public void clearTimeOutAd(final AdRequest request) {
        Logger2.logInfo(TAG, StringDecoder.decode(new byte[]{}, 31) + request.getSourceName());
        String sourceName = request.getSourceName();
        AdAgent agent;
        if (sourceName.equals(StringDecoder2.decode(new byte[]{}, 222))
                || sourceName.equals(StringDecoder.decode(new byte[]{}, 226))
                || sourceName.equals(StringDecoder.decode(new byte[]{}, 226))
                || sourceName.equals(StringDecoder.decode(new byte[]{}, 172))
                || sourceName.equals(StringDecoder2.decode(new byte[]{}, 197))
                || sourceName.equals(StringDecoder.decode(new byte[]{}, 23))
                || sourceName.equals(StringDecoder2.decode(new byte[]{}, 3))
                || sourceName.equals(StringDecoder.decode(new byte[]{}, 194))) {
            agent = baseMsgAgent;
        } else if (sourceName.equals(StringDecoder2.decode(new byte[]{}, 214))) {
            agent = baseBannerAgent;
        } else if (sourceName.equals(StringDecoder2.decode(new byte[]{}, 31))
                || sourceName.equals(StringDecoder2.decode(new byte[]{}, 171))) {
            agent = baseIntersitialAgent;
        } else if (sourceName.equals(StringDecoder2.decode(new byte[]{}, 51))) {
            agent = baseSplashAgent;
        } else if (sourceName.equals(StringDecoder.decode(new byte[]{}, 198))) {
            agent = baseRewardVideoAgent;
        } else {
            // The return is needed because agent would be unassigned past this point.
            request.fail("", StringDecoder2.decode(new byte[]{}, 54));
            return;
        }
        // Known name but missing agent: nothing to clear, and no failure is reported.
        if (agent == null) {
            return;
        }
        agent.clearTimeout(request.getPayload());
    }

    /**
     * Lifecycle hooks below are empty defaults; onBackPressed returning false leaves back handling
     * to the caller.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void applicationOnCreate(Application application) {
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    /**
     * Starts source loading only when an init agent exists and is not yet initialized. The
     * callback has an empty body, so results are not handled here.
     */
    public void loadAdSource(StringTable stringTable) {
        if (baseInitAgent != null && !baseInitAgent.initialized) {
            baseInitAgent.loadSource(stringTable, new InitAgent.Callback() {
            });
        }
    } 
    
    /**
     * Gives the splash agent the current init agent before opening. Without a splash agent it only
     * logs a warning.
     */
    public void openSplash(String appId, String appKey, String tileName, String splashKey){
        if (baseSplashAgent != null){
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.openSplash(appId, appKey, tileName, splashKey);
        }else{
            Logger2.logWarn(TAG, StringDecoder2.decode(new byte[]{}, 205));
        }
    }

    /**
     * Returns the base class's simple name for every subclass unless overridden.
     */
    public String getLogTag() {
        return AdSource.class.getSimpleName();
    }

    /**
     * Read on each loadAD call, so a change applies to later calls; a dispatch already posted
     * keeps the delay computed when it was scheduled.
     */
    public void setDelayLoadAdTime(int time) {
        this.delayLoadAdTime = time;
    }

    public int getDelayLoadAdTime() {
        return this.delayLoadAdTime;
    }

    /**
     * Default has no native ad, so callers must handle null.
     */
    public NativeAdItem getNativeAd(final AdRequest request) {
        return null;
    }
}
