package sdk.core.ads.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.core.AppConfig;
import ads.mediation.base.AdHost;
import ads.mediation.base.AdRequest;
import ads.mediation.base.TopActivityHost;
import ads.mediation.base.config.SlotConfig;
import ads.mediation.base.slot.ChildViewCloseListener;
import ads.rewardvideo.PageManager;
import app.config.loader.UiHandler;
import app.core.util.device.Singleton.ServiceRegistry;
import app.ui.ads.nativead.NativeAdBase;
import com.xiaomi.onetrack.util.Logger2;

/**
 * The mediation manager under the ad controller: the configured slots and their requests, the network
 * that serves them (MiMo, through its PageManager), the lifecycle hooks it needs, and each request's events
 * handed on to the controller.
 */
public class AdManager3 extends ServiceRegistry implements AdRequest.Listener {
    public final HashMap<String, SlotConfig> slots = new HashMap<>();
    public final HashMap<String, List<AdRequest>> requests = new HashMap<>();
    public final HashMap<Integer, AdHost> pendingShows = new HashMap<>();
    public PageManager source = PageManager.getInstance();
    public Entry nativeEntry;

    public static AdManager3 getInstance() {
        return (AdManager3) ServiceRegistry.getInstance(AdManager3.class);
    }

    public void applicationAttachBaseContext(Application app, Context base) {
    }

    /** Starts the network with the app's version. */
    public void applicationOnCreate(Application app) {
        String version = "";
        try {
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger2.log(AdManager3.class.getSimpleName(), String.valueOf(e));
        }
        source.loadSource(version);
    }

    public void activityOnCreate(Activity activity) {
        source.bindActivity(activity);
    }

    public void activityOnStart(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
        source.bindActivity(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        if (source.activity == activity) source.bindActivity(null);
    }

    /** Registers a slot of the ad config and the request that serves it. */
    public void addSlot(SlotConfig slot) {
        slots.put(slot.key, slot);
        List<AdRequest> list = requests.get(slot.unitId);
        if (list == null) {
            list = new ArrayList<>();
            requests.put(slot.unitId, list);
        }
        AdRequest request = new AdRequest(slot);
        request.setListener(this);
        list.add(request);
        // the slot's listener holder, told by the controller of its request's events
        ChildViewCloseListener holder = new ChildViewCloseListener();
        holder.unitId = slot.key;
        holder.bind(request);
        AdManager2.getInstance().childListeners.add(holder);
    }

    public SlotConfig findSlot(String key) {
        return key == null ? null : slots.get(key);
    }

    /** The requests of a unit, or null when the config has none. */
    public List<AdRequest> getRequests(String adUnitId) {
        List<AdRequest> list = requests.get(adUnitId);
        return list == null || list.isEmpty() ? null : list;
    }

    /** Where the request's ad shows: the app's current activity. */
    public AdHost getRequestInfo(AdRequest request) {
        return new TopActivityHost();
    }

    /** Shows a loaded request, or a banner (it loads as it shows), at once; any other is loaded first and shown when it is in. */
    public void onRequestReady(AdRequest request, AdHost host) {
        if (request.getState() == AdRequest.STATE_LOADED || request.getFormat() == SlotConfig.FORMAT_BANNER) {
            source.showAd(request, host);
        } else {
            pendingShows.put(request.getId(), host);
            source.load(request);
        }
    }

    public void onRequestDone(AdRequest request) {
        pendingShows.remove(request.getId());
        request.reset();
    }

    public Activity findActivity() {
        return AppConfig.getInstance().getTopActivity();
    }

    public void onViewClick(View view, String result) {
        Logger2.log(AdManager3.class.getSimpleName(), result);
    }

    public void bindAd(NativeAdBase adBase, Entry entry) {
        nativeEntry = entry;
    }

    @Override
    public void onRequestEvent(final AdRequest request, int event) {
        AdManager2 controller = AdManager2.getInstance();
        switch (event) {
            case AdRequest.EVENT_LOADED:
                controller.dispatchLoaded(request);
                controller.notifyLoaded(request);
                final AdHost host = pendingShows.remove(request.getId());
                if (host != null) {
                    // after the loader has stored what it loaded
                    UiHandler.post(new Runnable() {
                        @Override public void run() { source.showAd(request, host); }
                    });
                }
                break;
            case AdRequest.EVENT_SHOW:
                controller.onAdRequestShown(request);
                controller.dispatchResult(request);
                controller.notifyAdEvent(1, 0);
                break;
            case AdRequest.EVENT_CLICK:
                controller.onAdRequestClick(request);
                controller.notifyAdEvent(2, 0);
                break;
            case AdRequest.EVENT_CLOSE:
                controller.dispatchResult(request);
                controller.notifyAdEvent(0, 0);
                controller.onRequestDone(request);
                break;
            case AdRequest.EVENT_REWARD:
                controller.onAdRequestDone(request);
                break;
            case AdRequest.EVENT_ERROR:
                pendingShows.remove(request.getId());
                controller.notifyAdEvent(3, parseCode(request.errorCode));
                break;
            case AdRequest.EVENT_RELOAD:
                source.load(request);
                break;
        }
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
