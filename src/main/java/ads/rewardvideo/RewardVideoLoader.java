/*
 * Loads and shows rewarded video ads through a mediation SDK for a request-driven agent. loadAd
 * builds an ad config sized to the popup orientation, starts a load against the current activity,
 * and stores the loaded ad in the ads map under the request id. openAd and showAd later fetch the
 * ad by that id, attach an interaction listener and show it on the top activity. The shared
 * rewarded flag is cleared before each show, set by the completion or reward callbacks, and read
 * on close to report either a reward or an error. An ad must be loaded for a request before
 * showing it can succeed.
 */
package ads.rewardvideo;

import android.app.Activity;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ads.mediation.base.AdHost;
import ads.mediation.base.AdRequest;
import ads.mediation.base.TopActivityHost;
import ads.mediation.core.agent.RewardVideoAgent;
import ads.core.AppConfig;
import app.config3.PopupConfig;
import com.xiaomi.onetrack.util.Logger2;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoLoader extends RewardVideoAgent {
    public String tag = StringDecoder.decode(new byte[]{}, 198);

    /**
     * Holds loaded ads keyed by request id. Only a successful load callback adds an entry, and
     * destroyAd leaves the key mapped to null, so a later show for that id takes the no-ad error
     * path.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();
    /**
     * One flag for the whole loader, not one per ad: each show clears it and each close reads it,
     * so overlapping shows would share it.
     */
    public boolean rewarded;


    /**
     * Looks up the ad loaded for this request id and shows it on the current top activity. A
     * missing activity or a missing ad each report an error to the request and return without
     * showing anything.
     */
    public void showAd(AdRequest request, AdHost host) {


        MMRewardVideoAd ad = ads.get(request.getId());

        Activity activity = AppConfig.getInstance().getTopActivity();

        // This check runs before the lookup result is used, so a missing activity is reported even
        // when an ad is ready.
        if (activity == null) {
            String msg = tag + StringDecoder.decode(new byte[]{}, 129);
            Logger2.logError(StringDecoder.decode(new byte[]{}, 88), msg);
            request.reportError(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 72), "", "");
            return;
        }

        if (ad != null) {
            // Reset here so a reward from an earlier show cannot carry over into this one.
            rewarded = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    String msg = tag + StringDecoder2.decode(new byte[]{}, 152);
                    Logger2.logInfo(StringDecoder.decode(new byte[]{}, 197), msg);
                    request.markShown();
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    String msg = tag + StringDecoder.decode(new byte[]{}, 70);
                    Logger2.logInfo(StringDecoder.decode(new byte[]{}, 199), msg);
                    // Finishing the video counts as earning the reward, just like onAdReward, so
                    // either callback on its own leads to reportReward on close.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    String msg = tag + StringDecoder.decode(new byte[]{}, 191);
                    Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 176), msg);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    String msg = tag + StringDecoder2.decode(new byte[]{}, 180);
                    Logger2.logInfo(StringDecoder.decode(new byte[]{}, 207), msg);

                    // The reward outcome is settled and the ad is released here, at close.
                    handleAdClosed(request);

                }


                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    String msg = tag + StringDecoder2.decode(new byte[]{}, 36)
                            + error.errorCode + StringDecoder.decode(new byte[]{}, 162) + error.externalErrorCode +
                            StringDecoder.decode(new byte[]{}, 196) + error.errorMessage;
                    Logger2.logError(StringDecoder.decode(new byte[]{}, 4), msg);
                    // Playback errors put the error code in the third field, and the external code
                    // and message joined together in the fourth.
                    request.reportError(StringDecoder.decode(new byte[]{}, 3), "",
                            "" + error.errorCode, StringDecoder2.decode(new byte[]{}, 169) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 164) + error.errorMessage);
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward mmAdReward) {
                    String msg = tag + StringDecoder2.decode(new byte[]{}, 78);
                    Logger2.logInfo(StringDecoder.decode(new byte[]{}, 6), msg);
                    rewarded = true;
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    String msg = tag + StringDecoder.decode(new byte[]{}, 212);
                    Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 94), msg);
                    request.markClicked();
                }
            });
            ad.showAd(activity);

        } else {

            String msg = tag + StringDecoder2.decode(new byte[]{}, 236);
            Logger2.logError(StringDecoder.decode(new byte[]{}, 10), msg);
            request.reportError(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 29), "", "");


        }
    }

    /**
     * Does nothing for a null request. Otherwise it reports a reward or an error depending on the
     * flag, notifies the request that it closed, then removes each map entry whose key matches the
     * request id and destroys its ad.
     */
    public void handleAdClosed(AdRequest request) {
        if (request != null) {
            if (rewarded) {
                request.reportReward();
            } else {
                request.reportError(StringDecoder2.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 140), "", "");
            }
            String msg = tag + StringDecoder2.decode(new byte[]{}, 178) + rewarded;
            Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 192), msg);
            request.notifyClosed();

            if (ads != null && ads.size() > 0) {

                // Removal goes through the iterator so the map can change while the loop runs. A
                // null value, as left by destroyAd, is removed without a destroy call.
                for (Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = ads.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<Integer, MMRewardVideoAd> next = iterator.next();
                    if (next.getKey() == request.getId()) {
                        iterator.remove();
                        if (next.getValue() != null) {
                            next.getValue().destroy();
                        }
                    }
                }
            }

        }
    }

    /**
     * Releases the ad for this request id but keeps the key, mapped to null. Any exception,
     * including one from a null request, is caught and dropped, so this method never throws.
     */
    public void destroyAd(AdRequest request) {
        try {
            int requestId = request.getId();
            MMRewardVideoAd ad = ads.get(requestId);

            if (ad != null) {
                ads.put(requestId, null);
                ad.destroy();
            }

        } catch (Exception e) {

        }
    }


    /**
     * Starts an asynchronous load. The listener either stores the ad and marks the request loaded
     * and ready, or reports the load error. This uses getActivity, while showAd uses
     * getTopActivity.
     */
    public void loadAd(AdRequest request) {

        Activity activity = AppConfig.getInstance().getActivity();


        if (activity == null) {
            String msg = tag + StringDecoder.decode(new byte[]{}, 202);
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 197), msg);
            request.reportError(StringDecoder2.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 155), "", "");
            return;
        }

        // Uses the application context from the activity together with the request's unit id.
        MMAdRewardVideo rewardVideo = new MMAdRewardVideo(activity.getApplication(), request.getUnitId());

        String msg = tag + StringDecoder2.decode(new byte[]{}, 62);
        Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 36), msg);

        MMAdConfig adConfig = new MMAdConfig();
        // These portrait defaults are overwritten by both branches below.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecoder2.decode(new byte[]{}, 94);
        adConfig.userId = StringDecoder.decode(new byte[]{}, 209);
        // An orientation value of 0 selects landscape, where image and view become 1920 wide by
        // 1080 high. Any other value gives portrait at 1080 wide by 1920 high.
        boolean landScape = PopupConfig.getInstance().getOrientation() == 0;


        if (landScape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;


        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        adConfig.setRewardVideoActivity(activity);
        rewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                String msg = tag + StringDecoder.decode(new byte[]{}, 25);
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 122), msg);
                // The ad is put in the map before the request is marked ready, so it is already
                // there when readiness is signalled.
                ads.put(request.getId(), ad);
                request.markLoaded();
                request.markReady();

            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {

                String msg = tag + StringDecoder2.decode(new byte[]{}, 77)
                        + error.errorCode + StringDecoder2.decode(new byte[]{}, 81) + error.externalErrorCode
                        + StringDecoder2.decode(new byte[]{}, 136) + error.errorMessage;
                Logger2.logError(StringDecoder2.decode(new byte[]{}, 14), msg);
                request.reportError(StringDecoder.decode(new byte[]{}, 54), "", "" + error.errorCode, StringDecoder.decode(new byte[]{}, 144) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 22) + error.errorMessage);
            }

        });
    }

    /**
     * Always returns true, whatever arguments are passed.
     */
    public boolean isEnabled(String... args) {
        return true;
    }



    @Override
    public void openAd(AdRequest request) {
        // Passes a new TopActivityHost, but showAd takes the activity from AppConfig.
        showAd(request, new TopActivityHost());
    }

    @Override
    public void closeAd(AdRequest request) {
        // Destroys the ad without reporting a reward or notifying close. Those steps happen only
        // when the SDK fires onAdClosed.
        destroyAd(request);
    }
}
