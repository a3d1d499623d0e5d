/*
 * Loads and shows a full-screen splash ad through the MMAdSplash SDK, routing its lifecycle events
 * to an attached AdRequest or, when none is attached, to static AdRequest.log entries keyed by the
 * slot id. The entry points loadAd, openAd and openSplash all reach loadSplash. loadSplash picks
 * an Activity, builds an MMAdConfig, attaches a FrameLayout container either through the AdHost or
 * into an app container, then starts the load with a listener. Dismiss, skip, error and closeAd
 * all end in onRelease, which destroys the request and detaches the container. One shared instance
 * from getInstance holds the slot id, request and view between calls.
 */
package ads.rewardvideo;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ads.mediation.base.AdHost;
import ads.mediation.base.AdLogger;
import ads.mediation.base.AdRequest;
import ads.mediation.core.agent.SplashAgent;
import ads.core.AppConfig;
import com.xiaomi.onetrack.util.Logger2;
import app.config3.PopupConfig;
import ads.mediation.common.util.view.ViewUtil;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class SplashAdLoader extends SplashAgent {
    public String mSlotId ;
    /**
     * Set by both load overloads before loadSplash runs; openSplash leaves it unchanged.
     */
    public AdRequest mAdHolder;
    public String mLogPrefix = StringDecoder2.decode(new byte[]{}, 173);
    public static SplashAdLoader mInstance;
    /**
     * Replaced by a new FrameLayout each time loadSplash finds an Activity; onRelease removes it
     * from its parent.
     */
    public FrameLayout mSplashView;

    /**
     * Creates the instance on the first call and returns the same object afterwards, so every
     * caller shares its fields.
     */
    public static SplashAdLoader getInstance() {
        if (mInstance == null)
            mInstance = new SplashAdLoader();
        return mInstance;
    }


    /**
     * With a request attached, logs the release under its ad id and destroys it; without one, logs
     * a DESTROY event for the slot id. In both cases the splash view is detached.
     */
    public final void onRelease() {
        if (mAdHolder != null) {
            AdLogger.getInstance().logRelease(mAdHolder.getAdId());
            mAdHolder.destroy();
        } else {
            AdRequest.log(StringDecoder.decode(new byte[]{}, 133), AdRequest.EventType.DESTROY, mSlotId);
        }
        ViewUtil.removeFromParent(mSplashView);
    }

    public final void loadSplash(String rootSlotId, final AdHost adHost) {
        // Prefers the host's Activity and falls back to the current Activity known to AppConfig.
        final Activity activity =adHost!=null? adHost.getActivity():AppConfig.getInstance().getCurrentActivity() ;
        mSlotId = rootSlotId;
        // The SDK object needs an Activity, so without one the failure is reported and the loader
        // releases before returning.
        if (activity == null){
            if (mAdHolder != null)
            mAdHolder.reportError(StringDecoder.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 74),"","");
        else AdRequest.log(StringDecoder.decode(new byte[]{}, 36), AdRequest.EventType.ERROR, mSlotId);
        onRelease();
            return;
        }
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 5), mLogPrefix + StringDecoder.decode(new byte[]{}, 141) + mSlotId);
        final MMAdSplash mmAdSplash = new MMAdSplash(activity, mSlotId);

        MMAdConfig mmAdConfig = new MMAdConfig();
        // Asks for a portrait creative of 1080 wide by 1920 high.
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.splashAdTimeOut = 6000;
        mmAdConfig.setSplashActivity(activity);
        mSplashView = new FrameLayout(activity);
        try {
            // A host binds the container itself. Otherwise an optional view from PopupConfig fills
            // the container, and the container is added at full size to a container looked up
            // through AppConfig.
            if (adHost!= null){
                adHost.bindAdView(mSplashView, StringDecoder.decode(new byte[]{}, 174));
            }else {

                View slogan;
                slogan = PopupConfig.getInstance().createView(AppConfig.getInstance().getRootView(), false);

                if (slogan !=null){
                    mSplashView.addView(slogan,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                }

                AppConfig.getInstance().findContainer(StringDecoder.decode(new byte[]{}, 149)).addView(mSplashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // This runs only after the container is attached. If any step in the try throws, the
            // trace is printed and loading goes on without the container or slogan color set.
            mmAdConfig.setSplashContainer(mSplashView);
            mmAdConfig.sloganColor = Color.WHITE;

        }catch (Throwable e){
            e.printStackTrace();
        }

        Logger2.log(StringDecoder2.decode(new byte[]{}, 129), mLogPrefix + StringDecoder.decode(new byte[]{}, 12));

        // Callbacks read the shared fields when they fire, so they see the request stored at that
        // moment, not at load time.
        mmAdSplash.load(mmAdConfig,new MMAdSplash.SplashAdInteractionListener(){
            @Override
            public void onAdClicked() {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 20), mLogPrefix + StringDecoder2.decode(new byte[]{}, 33));
                if (mAdHolder != null)
                    mAdHolder.onClick();
                else AdRequest.log(StringDecoder2.decode(new byte[]{}, 5), AdRequest.EventType.CLICK, mSlotId);


            }

            @Override
            public void onAdDismissed() {
                Logger2.log(StringDecoder.decode(new byte[]{}, 36), mLogPrefix + StringDecoder.decode(new byte[]{}, 90));
                // Dismiss and skip are handled alike: notify close if a request exists, then
                // release.
                if (mAdHolder != null)
                    mAdHolder.onClose();
                onRelease();
            }

            @Override
            public void onAdSkip() {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 53), mLogPrefix + StringDecoder.decode(new byte[]{}, 23));
                if (mAdHolder != null)
                    mAdHolder.onClose();
                onRelease();
            }

            @Override
            public void onAdShow() {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 93), mLogPrefix + StringDecoder2.decode(new byte[]{}, 75));
                // Show is reported in two steps, onShow then reportShow; without a request, SHOW
                // and REPORT_SHOW are logged in that order.
                if (mAdHolder != null) {
                    mAdHolder.onShow();
                    mAdHolder.reportShow();
                }
                else {
                    AdRequest.log(StringDecoder2.decode(new byte[]{}, 67), AdRequest.EventType.SHOW, mSlotId);
                    AdRequest.log(StringDecoder2.decode(new byte[]{}, 252), AdRequest.EventType.REPORT_SHOW, mSlotId);
                }
            }

            @Override
            public void onError(MMAdError error) {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 19), mLogPrefix + StringDecoder.decode(new byte[]{}, 227) + error.errorCode + StringDecoder2.decode(new byte[]{}, 196)
                        + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 27) + error.errorMessage);
                // The error code goes in as a string, and the external code and message are joined
                // into the last argument.
                if (mAdHolder != null)
                    mAdHolder.reportError(StringDecoder2.decode(new byte[]{}, 158),
                            "",
                            String.valueOf(error.errorCode),
                            StringDecoder.decode(new byte[]{}, 164) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 85) + error.errorMessage);
                else AdRequest.log(StringDecoder2.decode(new byte[]{}, 160), AdRequest.EventType.ERROR, mSlotId);
                onRelease();
            }

        });

    }

    /**
     * The request is stored before loading so that the no-Activity path and the callbacks can
     * reach it.
     */
    public void load(AdRequest adRequest, AdHost adHost) {
        mAdHolder = adRequest;
        loadSplash(adRequest.getSlotId(), adHost);
    }

    public void load(AdRequest adRequest) {
        mAdHolder = adRequest;
        loadSplash(adRequest.getSlotId(),null);
    }



    /**
     * These static helpers take the loader explicitly and delegate to it or read its fields.
     */
    public static void release(SplashAdLoader splashAdLoader) {
        splashAdLoader.onRelease();
    }

    public void onRecycle(AdRequest adRequest) {
    }

    public static String getSlotId(SplashAdLoader splashAdLoader) {
        return splashAdLoader.mSlotId;
    }

    public static String getLogPrefix(SplashAdLoader splashAdLoader) {
        return splashAdLoader.mLogPrefix;
    }

    public static AdRequest getAdHolder(SplashAdLoader splashAdLoader) {
        return splashAdLoader.mAdHolder;
    }

    /**
     * loadAd loads without a host, openAd passes the host through, and closeAd releases.
     */
    @Override
    public void loadAd(AdRequest request) {
        load(request);
    }

    @Override
    public void openAd(AdRequest request, AdHost host) {
        load(request, host);
    }

    @Override
    public void closeAd() {
        onRelease();
    }

    /**
     * Only splashKey is used, as the slot id, with no host; the other three arguments are ignored.
     */
    @Override
    public void openSplash(String appId, String appKey, String tileName, String splashKey) {
        loadSplash(splashKey, null);
    }
}
