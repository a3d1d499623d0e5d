/*
 * Loads and shows banner ads from the Xiaomi mediation SDK for a mediation agent. openAd posts
 * loadBanner to the UI handler after delayMs. loadBanner builds a bottom-centred container, binds
 * it to the host, sizes the banner from screenShortSide and starts the load. On success it shows
 * the first ad, and the show listener relays SDK events to the request. Three SparseArrays keyed
 * by request id are shared between loading, showing and teardown; initSize must run before
 * loading, or screenShortSide is still 0.
 */
package ads.adapter.xiaomi;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import ads.mediation.base.AdHost;
import ads.mediation.base.AdRequest;
import ads.mediation.core.agent.BannerAgent;
import ads.core.AppConfig;
import ads.mediation.common.util.view.ViewUtil;
import app.config.loader.UiHandler;
import app.config.loader.DeviceIds;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.Size;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class StringDecoder2 extends BannerAgent {

    /**
     * Filled after each load is started and emptied by destroyAll, destroyBanner and putBanner;
     * put on an id that is already present replaces its entry.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    /**
     * Requests parked by putBanner, keyed by id; onAdShow reads this array and then clears it.
     */
    public SparseArray<AdRequest> pendingAds = new SparseArray<>();

    public int screenShortSide;
    /**
     * Delay passed to UiHandler.postDelayed by scheduleLoad; 0 runs the load on the next pass of
     * the handler.
     */
    public int delayMs = 0;

    public void releaseRequest(AdRequest request) {
        request.close();
    }

    public void loadBanner(final AdRequest request, AdHost host) {
        Activity activity = host.getActivity();
        // Returns before any container or banner exists, so nothing is stored for this request.
        if (activity == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 101));
            request.reportError(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 200), "", "");
            return;
        }
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 157));

        MMAdConfig adConfig = new MMAdConfig();
        final FrameLayout bannerContainer = new FrameLayout(activity);
        // Full width and content height, pinned to the bottom centre of its parent.
        android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        bannerContainer.setLayoutParams(params);

        // The same container is kept in layouts so teardown can detach it from its parent later.
        host.bindAdView(bannerContainer, StringDecoder.decode(new byte[]{}, 162));

        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        // Worked example: a width of 720 gives a height of 720 * 54 / 360 = 108, and 701 gives 105
        // because integer division truncates.
        adConfig.viewWidth = ViewUtil.getAdWidth(activity, screenShortSide);
        // Banner view keeps a 360:54 aspect ratio
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(bannerContainer);
        adConfig.setBannerActivity(activity);
        MMAdBanner adBanner = new MMAdBanner(activity, request.getSlotId());
        adBanner.onCreate();
        adBanner.load(adConfig, new MMAdBanner.BannerAdListener() {

            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {

                // Joins errorCode, externalErrorCode and errorMessage with decoded separators for
                // the log.
                String errMsg = StringDecoder.decode(new byte[]{}, 57) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 193) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 5) + mmAdError.errorMessage;
                Logger2.logError(TextDecoder.decode(new byte[]{}, 211), errMsg);
                request.reportError(TextDecoder.decode(new byte[]{}, 116), "", "" + mmAdError.errorCode, TextDecoder.decode(new byte[]{}, 130) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 222) + mmAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // onLoad runs before the state check; if the request did not move to STATE_LOADED,
                // the ads are reported as an error and never shown.
                request.onLoad();
                if (request.getState() != AdRequest.STATE_LOADED) {
                    request.reportError(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 74), "", "");
                    return;
                }
                // Only the first ad in the list is shown, and any others are ignored.
                if (ads == null || ads.size() <= 0) {
                    Logger2.logError(TextDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 233));
                    request.reportError(TextDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 255), "", "");
                    return;
                }
                Logger2.logInfo(TextDecoder.decode(new byte[]{}, 170), TextDecoder.decode(new byte[]{}, 162));
                showBanner(request, ads.get(0));
            }
        });
        // These puts run right after load is called, before any callback runs, so teardown can
        // find them.
        banners.put(request.getId(), adBanner);
        layouts.put(request.getId(), bannerContainer);
    }

    // Stores the shorter screen side for sizing the banner
    public boolean initSize(String... settings) {
        // Keeps the shorter side whatever the orientation: 1080x2340 and 2340x1080 both give 1080.
        // The settings argument is not used, and the result is always true.
        Size screenSize = DeviceIds.getScreenSize(AppConfig.getInstance().getApplication());
        screenShortSide = screenSize.getWidth();
        int height = screenSize.getHeight();
        screenShortSide = screenShortSide > height ? height : screenShortSide;
        return true;
    }

    public void scheduleLoad(final AdRequest request, final AdHost host) {
        Logger2.logInfo(TextDecoder.decode(new byte[]{}, 72), TextDecoder.decode(new byte[]{}, 121));
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(request, host);
            }
        }, delayMs);
    }

    public void destroyAll() {
        // Walks backwards so each removal does not shift the indexes still to be visited. Layouts
        // whose id has no banner entry, and pendingAds, are left as they are.
        for (int i = banners.size() - 1; i >= 0; i--) {
            int key = banners.keyAt(i);
            banners.remove(key);
            FrameLayout layout = layouts.get(key);
            if (layout != null) {
                ViewUtil.removeFromParent(layout);
                layouts.remove(key);
            }
        }
    }

    public void destroyBanner(AdRequest request) {
        // Any exception is swallowed, so closeAd returns normally even if teardown fails.
        try {
            int key = request.getId();
            banners.remove(key);
            FrameLayout layout = layouts.get(key);
            if (layout != null) {
                ViewUtil.removeFromParent(layout);
                layouts.remove(key);
            }
            // Unlike destroyAll, this also drops the request's pending entry.
            pendingAds.remove(key);
        } catch (Exception e) {
        }
    }

    public final void showBanner(final AdRequest request, MMBannerAd ad) {
        ad.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                request.onShow();
                // Replace any other banner that is shown for the same request
                for (int i = 0; i < StringDecoder2.getPendingAds(StringDecoder2.this).size(); i++) {
                    int slotKey = StringDecoder2.getPendingAds(StringDecoder2.this).keyAt(i);
                    AdRequest pendingRequest = (AdRequest) StringDecoder2.getPendingAds(StringDecoder2.this).get(slotKey);
                    if (pendingRequest.getId() == request.getId()) {
                        String msg = StringDecoder.decode(new byte[]{}, 198) + slotKey;
                        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 5), msg);
                        putBanner(pendingRequest);
                    }
                }
                StringDecoder2.getPendingAds(StringDecoder2.this).clear();
                request.onShowEnd();
            }

            @Override
            public void onAdRenderFail(int code, String message) {
                Logger2.logError(TextDecoder.decode(new byte[]{}, 3), TextDecoder.decode(new byte[]{}, 189));
                // The SDK code is passed as a string and the message as given, and then the
                // request is dismissed.
                request.reportError(StringDecoder.decode(new byte[]{}, 222), "", "" + code, message);
                request.onDismiss();
            }

            @Override
            public void onAdClicked() {
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 114), TextDecoder.decode(new byte[]{}, 3));
                request.onClick();
            }

            @Override
            public void onAdDismissed() {
                Logger2.logInfo(TextDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 211));
                request.onDismiss();
            }
        });
    }

    public void putBanner(AdRequest request) {
        // Runs even for a null request, so a null argument only removes the stored banners and
        // layouts.
        destroyAll();
        if (request != null) {
            if (banners.get(request.getId()) != null) {
                banners.remove(request.getId());
            }
            // The request is parked by id and then dismissed.
            pendingAds.put(request.getId(), request);
            request.onDismiss();
        }
    }

    /**
     * Returns the raw SparseArray, so callers cast its values, as onAdShow does.
     */
    public static SparseArray getPendingAds(StringDecoder2 agent) {
        return agent.pendingAds;
    }

    public static void attachBanner(StringDecoder2 agent, AdRequest request, MMBannerAd ad) {
        agent.showBanner(request, ad);
    }

    // A banner loads as it shows.
    @Override
    public void loadAd(AdRequest request) {
    }

    @Override
    public void openAd(AdRequest request, AdHost host) {
        scheduleLoad(request, host);
    }

    @Override
    public void closeAd(AdRequest request) {
        destroyBanner(request);
    }
}
