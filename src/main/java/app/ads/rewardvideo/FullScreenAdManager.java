/*
 * Loads and shows full-screen interstitial ads through the mediation SDK for the agent's ad
 * requests. A load builds an SDK instance sized for the configured orientation and stores the
 * returned ad under the request id. A later show looks that ad up, attaches interaction callbacks
 * and displays it after a delay. The callbacks report shown, click and error events back to the
 * request. Closing, failing, destroying or releasing removes the ad from the shared map and
 * destroys it, so a new load is needed before the next show.
 */
package app.ads.rewardvideo;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ads.core.AppConfig;
import app.config3.PopupConfig;
import ads.mediation.base.AdHost;
import ads.mediation.base.AdLogger;
import ads.mediation.base.AdRequest;
import ads.mediation.base.TopActivityHost;
import ads.mediation.core.agent.InterstitialAgent;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.UiHandler;

public class FullScreenAdManager extends InterstitialAgent {
    /**
     * Holds loaded ads keyed by request id: entries are added only on load success and removed on
     * close, render failure, destroy and release.
     */
    public SparseArray<MMFullScreenInterstitialAd> adMap = new SparseArray<>();
    /**
     * One flag for the whole manager, not per request; it decides whether a close triggers a
     * reload.
     */
    public boolean reloadAfterClose;

    /**
     * Needs an earlier successful load for the same request id, or it ends in the error branch.
     */
    public void show(final AdRequest request, final AdHost host) {

        Logger2.log(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 233) + request.getRequestId());
        final MMFullScreenInterstitialAd ad = adMap.get(request.getRequestId());
        // Checked before the ad lookup result, so a missing activity is reported even when an ad
        // is stored.
        if (host.getActivity() == null) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 253));
            request.reportError(StringDecoder2.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 215), "", "");
            return;
        }
        if (ad != null && host.getActivity() != null) {
            // Cleared first so that a close arriving without a prior shown callback does not
            // reload.
            reloadAfterClose = false;
            //显示插屏广告前，设置交互回调
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

                @Override
                public void onAdShown(MMFullScreenInterstitialAd interstitialAd) {

                    Logger2.log(StringDecoder2.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 154) + request.getRequestId());
                    // Example: shown then closed gives a reload before reset; closed without being
                    // shown gives only the reset.
                    reloadAfterClose = true;
                    request.markShown();
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd interstitialAd) {

                    Logger2.log(StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 217));
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd interstitialAd) {

                    Logger2.log(StringDecoder2.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 88));
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd interstitialAd) {

                    Logger2.log(StringDecoder2.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 203));
                    request.markClicked();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd interstitialAd) {

                    Logger2.log(StringDecoder2.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 141));
                    if (reloadAfterClose) {
                        request.reload();
                    }
                    // Reset, removal and destroy run on every close, so the same id then has no ad
                    // and a repeated show reports the missing-ad error.
                    request.reset();
                    adMap.remove(request.getRequestId());
                    interstitialAd.onDestroy();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd interstitialAd, int code, String message) {

                    Logger2.log(StringDecoder.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 132) + code + StringDecoder2.decode(new byte[]{}, 213) + message);
                    // A render failure reports the SDK code and message and discards the ad, but
                    // never reloads.
                    request.reportError(StringDecoder2.decode(new byte[]{}, 59), "", code + "", message);
                    adMap.remove(request.getRequestId());
                    interstitialAd.onDestroy();
                }
            });
            // The activity is read again when the runnable runs after 500 ms, so it may differ
            // from the one checked above.
            UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    ad.showAd(host.getActivity());
                }
            }, 500L);
        } else {

            Logger2.log(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 86));
            request.reportError(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 122), "", "");
        }
    }

    /**
     * If no ad is stored, the lookup gives null and the resulting exception is swallowed; unlike
     * release, it neither resets the request nor reports to the logger.
     */
    public void destroy(AdRequest request) {

        try {
            int id = request.getRequestId();
            MMFullScreenInterstitialAd ad = adMap.get(id);
            adMap.remove(id);
            ad.onDestroy();
        } catch (Exception e) {
            // the ad may already be gone
        }
    }

    public void release(AdRequest request) {

        // A null request is ignored entirely, including the logger report.
        if (request != null) {

            // The reset happens before the map cleanup; the destroy runs only when an ad was
            // stored.
            request.reset();
            MMFullScreenInterstitialAd ad = adMap.get(request.getRequestId());
            adMap.remove(request.getRequestId());
            if (ad != null) {
                ad.onDestroy();
            }
            AdLogger.getInstance().report(request.getSlotId());
        }
    }

    /**
     * Accepts any arguments, including none.
     */
    public boolean isSupported(String... params) {
        return true;
    }

    public void load(final AdRequest request) {

        Logger2.log(StringDecoder2.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 115) + request.getRequestId());
        // Uses the app-wide top activity rather than an AdHost, and fails early without creating
        // any SDK object.
        Activity activity = AppConfig.getInstance().getTopActivity();
        if (activity == null) {
            Logger2.logWarn(StringDecoder2.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 155));
            request.reportError(StringDecoder2.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 95), "", "");
            return;
        }

        final MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.setInsertActivity(activity);
        // orientation 0 selects the landscape layout
        if (PopupConfig.getInstance().getOrientation() == 0) {
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            config.imageHeight = 1080;
            config.imageWidth = 1920;
            config.viewWidth = 1920;
            config.viewHeight = 1080;
        } else {
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            config.imageHeight = 1920;
            config.imageWidth = 1080;
            config.viewWidth = 1080;
            config.viewHeight = 1920;
        }

        // A new SDK instance is created per load from the application context and the request's ad
        // unit id; onCreate must run before load.
        final MMAdFullScreenInterstitial adInstance = new MMAdFullScreenInterstitial(AppConfig.getInstance().getApplication(), request.getAdUnitId());
        adInstance.onCreate();

        adInstance.load(config, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {

                Logger2.log(StringDecoder.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 194) + mmAdError.errorCode + StringDecoder2.decode(new byte[]{}, 39) + mmAdError.toString() + StringDecoder2.decode(new byte[]{}, 213) + mmAdError.errorMessage);
                // The load error leaves the map untouched, so an ad stored by an earlier load for
                // this id stays usable.
                request.reportError(StringDecoder.decode(new byte[]{}, 165), "", mmAdError.errorCode + "", StringDecoder.decode(new byte[]{}, 91) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 203) + mmAdError.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                Logger2.log(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 160) + request.getRequestId());
                // Stored before the request is notified, so a show triggered from the loaded
                // callback finds the ad; any entry already under this id is replaced.
                adMap.put(request.getRequestId(), mmFullScreenInterstitialAd);
                request.markLoaded();
                request.onLoaded();
            }
        });

    }

    @Override
    public void prepareAd(AdRequest request) {
        // Prepare and load behave identically.
        load(request);
    }

    @Override
    public void loadAd(AdRequest request) {
        load(request);
    }

    @Override
    public void playAd(AdRequest request) {
        // Each call shows through a fresh top-activity host.
        show(request, new TopActivityHost());
    }

    @Override
    public void showAd(AdRequest request) {
        show(request, new TopActivityHost());
    }

    @Override
    public void closeAd(AdRequest request) {
        // Close only destroys the stored ad, without reset or logger report.
        destroy(request);
    }

    @Override
    public void hideAd(AdRequest request) {
        // Hide does the fuller release: reset, destroy and report.
        release(request);
    }
}
