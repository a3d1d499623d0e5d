/*
 * Routes ad work for one mediation network by the request's format, through a single shared
 * instance. `loadSource` gives the app version string to four loaders and records in `initialized`
 * whether all four accepted it. `load`, `showAd` and `close` each switch on `request.getFormat()`
 * and forward to the matching field; splash requests go to the shared `SplashAdLoader` rather than
 * to a field. An unknown format fails the request in `load` and `showAd` but is ignored by
 * `close`. Across banner shows the class keeps `shownBanner`, and `activity` holds whatever
 * `bindActivity` last set.
 */
package ads.rewardvideo;

import android.app.Activity;

import ads.adapter.xiaomi.StringDecoder2;
import ads.core.AppConfig;
import ads.mediation.base.AdHost;
import ads.mediation.base.AdRequest;
import ads.mediation.base.config.SlotConfig;
import app.core.util.device.MainThreadDispatcher;
import ads.rewardvideo.template.ApiResponse;
import app.ads.rewardvideo.FullScreenAdManager;
import com.xiaomi.onetrack.util.Logger2;

/**
 * The MiMo network's side of the mediation: starts the network and hands each request to the loader of its
 * format (banner, reward video, splash, full-screen interstitial, template message).
 */
public class PageManager {
    /**
     * Created eagerly when the class loads, so `getInstance` needs no lock and never returns null.
     */
    private static final PageManager instance = new PageManager();

    public final StringDecoder2 banner = new StringDecoder2();
    public final RewardVideoLoader rewardVideo = new RewardVideoLoader();
    public final FullScreenAdManager interstitial = new FullScreenAdManager();
    public final ApiResponse template = new ApiResponse();
    public Activity activity;
    public AdRequest shownBanner;
    public boolean initialized;

    public static PageManager getInstance() {
        return instance;
    }

    /** Starts the network: every loader takes the app's settings; loads wait until then. */
    public void loadSource(String appVersion) {
        // The single `&` evaluates all four calls even after one returns false, so every loader
        // gets the version; `&&` would skip the loaders after the first false.
        initialized = banner.initSize(appVersion) & rewardVideo.isEnabled(appVersion)
                & interstitial.isSupported(appVersion) & template.isValid(appVersion);
        Logger2.log(PageManager.class.getSimpleName(), appVersion + " " + initialized);
    }

    /** The splash of the app's start, for the given splash unit. */
    public void sendRequest(String appId, String appKey, String tileName, String splashKey) {
        // Only the splash key reaches the loader, with null as its second argument; the other
        // three arguments are not read here.
        SplashAdLoader.getInstance().loadSplash(splashKey, null);
    }

    public void load(AdRequest request) {
        switch (request.getFormat()) {
            case SlotConfig.FORMAT_REWARD_VIDEO:
                rewardVideo.loadAd(request);
                break;
            case SlotConfig.FORMAT_INTERSTITIAL:
                interstitial.load(request);
                break;
            case SlotConfig.FORMAT_MSG:
                template.loadOnMainThread(request);
                break;
            case SlotConfig.FORMAT_BANNER:
                banner.loadAd(request);
                break;
            case SlotConfig.FORMAT_SPLASH:
                SplashAdLoader.getInstance().loadAd(request);
                break;
            default:
                // Fails with an empty first argument and the format number as text, e.g. format 9
                // becomes "9".
                request.fail("", String.valueOf(request.getFormat()));
        }
    }

    public void showAd(AdRequest request, AdHost host) {
        switch (request.getFormat()) {
            case SlotConfig.FORMAT_BANNER:
                // a new banner puts the one shown before away
                if (shownBanner != null && shownBanner != request) banner.putBanner(shownBanner);
                // Compared by reference, so showing the same request again does not put it away,
                // while any different banner request does.
                shownBanner = request;
                banner.openAd(request, host);
                break;
            case SlotConfig.FORMAT_SPLASH:
                SplashAdLoader.getInstance().load(request, host);
                break;
            case SlotConfig.FORMAT_REWARD_VIDEO:
                rewardVideo.showAd(request, host);
                break;
            case SlotConfig.FORMAT_INTERSTITIAL:
                interstitial.show(request, host);
                break;
            case SlotConfig.FORMAT_MSG:
                template.showAd(request, host);
                break;
            default:
                request.fail("", String.valueOf(request.getFormat()));
        }
    }

    /**
     * The reader argument is not used; this calls the one-argument `load`, unlike the two-argument
     * `load` that `showAd` uses.
     */
    public void showSplash(AdRequest request, String reader) {
        SplashAdLoader.getInstance().load(request);
    }

    /**
     * There is no default branch, so closing a request of an unknown format does nothing.
     */
    public void close(AdRequest request) {
        switch (request.getFormat()) {
            case SlotConfig.FORMAT_BANNER:
                banner.destroyBanner(request);
                break;
            case SlotConfig.FORMAT_SPLASH:
                SplashAdLoader.getInstance().onRelease();
                break;
            case SlotConfig.FORMAT_REWARD_VIDEO:
                rewardVideo.destroyAd(request);
                break;
            case SlotConfig.FORMAT_INTERSTITIAL:
                interstitial.destroy(request);
                break;
            case SlotConfig.FORMAT_MSG:
                template.release(request);
                break;
        }
    }

    public void clearTimeout(AdRequest request) {
        // Only a `Runnable` payload is removed from the main-thread queue; a null or any other
        // payload fails `instanceof` and is left alone.
        if (request.getPayload() instanceof Runnable) {
            MainThreadDispatcher.getInstance().removeCallbacks((Runnable) request.getPayload());
        }
    }

    public void bindActivity(Activity activity) {
        // A null argument falls back to the app's current top activity from `AppConfig`.
        this.activity = activity != null ? activity : AppConfig.getInstance().getTopActivity();
    }
}
